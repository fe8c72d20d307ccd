/*
 * Creates a new non-cancellable progress dialog on the main activity with the processing message
 * and shows it. The dialog is stored in the editor so DismissProgressRunnable can close it, and
 * each run replaces the stored reference.
 */
package com.ralderia.module.editor;

import android.app.ProgressDialog;

import com.ralderia.app.AppContext;
import com.foxit.mobile.pdf.edit.R;

/********************************
 * 进度弹出框
 ********************************/
class ShowProgressRunnable implements Runnable {
    final EditTxtImgTool editor;

    ShowProgressRunnable(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void run() {
        editor.progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
        editor.progressDialog.setCancelable(false);
        editor.progressDialog.setIndeterminate(false);
        editor.progressDialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
        editor.progressDialog.show();
    }
}
