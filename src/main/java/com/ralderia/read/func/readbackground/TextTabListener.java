/*
 * Click handler that switches the given dialog to mode 2 and does nothing when the dialog is
 * already in that mode.
 */
package com.ralderia.read.func.readbackground;

import android.view.View;

class TextTabListener implements View.OnClickListener {
    final RD_CustomDialog dialog;

    TextTabListener(RD_CustomDialog rd_customDialog) {
        dialog = rd_customDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.mode == 2) {
            return;
        }
        dialog.setMode(2);
    }
}
