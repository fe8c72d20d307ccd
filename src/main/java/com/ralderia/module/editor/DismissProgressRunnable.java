/*
 * Dismisses the editor's progress dialog only when one exists and is showing, so extra calls do
 * nothing.
 */
package com.ralderia.module.editor;

class DismissProgressRunnable implements Runnable {
    final EditTxtImgTool editor;

    DismissProgressRunnable(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void run() {
        if (editor.progressDialog != null && editor.progressDialog.isShowing()) {
            editor.progressDialog.dismiss();
        }
    }
}
