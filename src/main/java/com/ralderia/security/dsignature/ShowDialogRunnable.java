/*
 * Shows a prepared dialog when run, so a caller can hand dialog.show() to the UI thread, as the
 * verify listener does through runOnUiThread.
 */
package com.ralderia.security.dsignature;

import android.app.Dialog;

class ShowDialogRunnable implements Runnable {

    final VerifyResultListener parent;
    final Dialog dialog;
    
    ShowDialogRunnable(VerifyResultListener parent,Dialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void run() {
        dialog.show();
    }

}
