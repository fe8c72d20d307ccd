/*
 * Closes the match dialog passed in at construction whenever the view this listener is attached to
 * is clicked.
 */
package com.ralderia.module.browser;

import android.view.View;

import com.ralderia.view.dialog.match.UIMatchDialog;

class DialogDismissListener implements View.OnClickListener {
    final CreatePdfPanel owner;
    final UIMatchDialog dialog;

    DialogDismissListener(CreatePdfPanel owner, UIMatchDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
