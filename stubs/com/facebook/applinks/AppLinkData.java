// Stand-in for the Facebook SDK's AppLinkData: the deferred app link the app was installed from is
// device.appLink (a URI); without it the handler gets null. Answered on the main thread.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        String link = System.getProperty("device.appLink");
        AppLinkData data = link == null ? null : new AppLinkData() {
            @Override
            public Uri getTargetUri() {
                return Uri.parse(link);
            }

            @Override
            public Bundle getArgumentBundle() {
                return new Bundle();
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.onDeferredAppLinkDataFetched(data));
    }

    public abstract Uri getTargetUri();

    public abstract Bundle getArgumentBundle();
}
