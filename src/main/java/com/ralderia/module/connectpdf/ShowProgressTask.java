/*
 * Posted to the main thread by ServiceConfig to show a non-cancelable, indeterminate-off
 * processing dialog over the reader's activity, or over the home view's host activity when the
 * reader has none.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

class ShowProgressTask implements Runnable {
    final ServiceConfig owner;

    ShowProgressTask(ServiceConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A dialog is built only when none exists or the existing one is hidden, so repeated posts
        // while it is visible don't stack dialogs; a hidden dialog is replaced, not reused.
        if (owner.progressDialog == null || (owner.progressDialog != null && !owner.progressDialog.isShowing())) {
            Activity act = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
            if (act == null) {
                act = AppContext.getInstance().getHomeController().getView().getHostActivity();
            }
            owner.progressDialog = new ProgressDialog(act);
            // Not cancelable, so the user can't close it; HideProgressTask dismisses it.
            owner.progressDialog.setCancelable(false);
            owner.progressDialog.setIndeterminate(false);
            owner.progressDialog.setMessage(AppContext.getInstance().getApplicationContext()
                    .getString(R.string.fm_processing));
            owner.progressDialog.show();
        }
    }
}
