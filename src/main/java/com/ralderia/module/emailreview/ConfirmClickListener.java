/*
 * Click handler for a manager dialog's confirm button: marks the manager ready and closes the
 * dialog, and when built with dismissAfter also closes the reader's top document.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.view.dialog.UIDialog;

class ConfirmClickListener implements View.OnClickListener {
    final EmailReviewManager owner;
    final UIDialog dialog;
    final boolean dismissAfter;

    ConfirmClickListener(EmailReviewManager emailReviewManager, UIDialog dialog, boolean dismissAfter) {
        this.owner = emailReviewManager;
        this.dialog = dialog;
        this.dismissAfter = dismissAfter;
    }

    @Override
    public void onClick(View view) {
        this.owner.ready = true;
        this.dialog.dismiss();
        if (this.dismissAfter) {
            // Runs after dismiss, so the dialog is gone before the document closes.
            this.owner.reader.closeTopDocument();
        }
    }
}
