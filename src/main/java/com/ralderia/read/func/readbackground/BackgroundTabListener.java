/*
 * Click handler that switches the given dialog to mode 1 and does nothing when the dialog is
 * already in that mode.
 */
package com.ralderia.read.func.readbackground;

import android.view.View;

class BackgroundTabListener implements View.OnClickListener {
    final RD_CustomDialog dialog;

    BackgroundTabListener(RD_CustomDialog rd_customDialog) {
        dialog = rd_customDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.mode == 1) {
            return;
        }
        dialog.setMode(1);
    }
}
