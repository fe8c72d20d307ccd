/*
 * Forwards a button tap to onCancelClick of the dialog given at construction.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final CTPDRM_RegisterNewVersionDialog dialog;

    DialogCancelListener(CTPDRM_RegisterNewVersionDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.onCancelClick();
    }
}
