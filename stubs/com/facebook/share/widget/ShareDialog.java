// Stand-in for the Facebook SDK's ShareDialog: no dialog shows; the shared content is kept in
// lastShown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    /** The content last shared, for a test to read. */
    public static ShareLinkContent lastShown;

    public ShareDialog(Activity activity) {
    }

    /**
     * Always true here, whatever the content type, unlike the SDK.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
    }
}
