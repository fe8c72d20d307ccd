/*
 * Main-thread result of a retry. It always hides the progress dialog. It dismisses the DRM dialog,
 * which also removes the overlay, only when the fetch returned a non-empty value and the dialog is
 * still showing.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.util.StringUtil2;

class RetryFetchResult implements Runnable {
    final RetryFetchTask task;
    final String userName;

    RetryFetchResult(RetryFetchTask fetchTask, String name) {
        task = fetchTask;
        userName = name;
    }

    @Override
    public void run() {
        task.owner.owner.hideProgress();
        if (!StringUtil2.isEmpty((CharSequence) userName) &&
                task.owner.owner.drmDialog != null && task.owner.owner.drmDialog.isShowing()) {
            task.owner.owner.drmDialog.dismiss();
        }
    }
}
