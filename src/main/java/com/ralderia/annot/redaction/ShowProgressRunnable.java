/*
 * Runnable that creates and shows a processing dialog on the main activity and stores it in the
 * panel's progressDialog, where DismissProgressRunnable finds it. A dialog that is already showing
 * is kept, and no second one is made.
 */
package com.ralderia.annot.redaction;

import android.app.ProgressDialog;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

class ShowProgressRunnable implements Runnable {
    final RedactionModule panel;

    ShowProgressRunnable(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.progressDialog == null || !panel.progressDialog.isShowing()) {
        	panel.progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
        	// Not cancelable, so it stays open until something calls dismiss, such as
        	// DismissProgressRunnable.
        	panel.progressDialog.setCancelable(false);
        	panel.progressDialog.setIndeterminate(false);
        	panel.progressDialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
        	panel.progressDialog.show();
        }
    }
}
