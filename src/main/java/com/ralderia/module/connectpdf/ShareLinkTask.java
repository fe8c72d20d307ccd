/*
 * Download callback for ShareLinkClickListener: whatever thread reports the result, it hands the
 * outcome and the saved file path to ShareLinkCleanup on the UI thread.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class ShareLinkTask extends SimpleCallback<Object, Void, Void> {
    final ShareLinkClickListener parent;
    final String accessUrl;

    ShareLinkTask(ShareLinkClickListener listener, String url) {
        parent = listener;
        accessUrl = url;
    }

    @Override
    public void onResult(boolean success, Object result, Void p2, Void p3) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new ShareLinkCleanup(this, success));
    }
}
