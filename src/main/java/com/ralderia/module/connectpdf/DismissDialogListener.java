/*
 * Click handler that closes the UIMatchDialog it was built with, whichever view was clicked, so it
 * can be attached to any button inside that dialog.
 */
package com.ralderia.module.connectpdf;

import android.view.View;

import com.ralderia.view.dialog.match.UIMatchDialog;

class DismissDialogListener implements View.OnClickListener {
    final UIMatchDialog dialog;
    final ConnectPdfTool tool;

    DismissDialogListener(ConnectPdfTool tool, UIMatchDialog uIMatchDialog) {
        this.tool = tool;
        this.dialog = uIMatchDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
