/*
 * Download callback for the update notification's download action; it posts the success flag and
 * the saved file path to UpdateLinkCleanup on the UI thread.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class UpdateLinkTask extends SimpleCallback<Object, Void, Void> {
    final UpdateResultTask owner;
    final String accessUrl;

    UpdateLinkTask(UpdateResultTask notifier, String url) {
        owner = notifier;
        accessUrl = url;
    }

    @Override
    public void onResult(boolean success, Object result, Void p2, Void p3) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new UpdateLinkCleanup(this, success));
    }
}
