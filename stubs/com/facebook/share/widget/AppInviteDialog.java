// Stand-in for the Facebook SDK's AppInviteDialog: no dialog shows; the invite is kept in
// lastShown and reported sent on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static class Result {
    }

    /** The invite last sent, for a test to read. */
    public static AppInviteContent lastShown;
    private FacebookCallback<Result> callback;

    public AppInviteDialog(Activity activity) {
    }

    /**
     * Always true here; the SDK answers false where the dialog cannot show.
     */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        lastShown = content;
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Result()));
    }
}
