/*
 * Button handler for the identity dialog; it reads the name and email that the dialog's text
 * watchers keep on the dialog.
 */
package com.ralderia.module.emailreview;

import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Handles the identity dialog buttons: OK saves the name and email, cancel cancels.
 */
class IdentityDialogListener implements MatchDialog.DialogListener {
    final ER_IdentityDialogFragment dialog;


    @Override
    public void onBackClick() {
    }

    IdentityDialogListener(ER_IdentityDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(long btnId) {
        // The email is trimmed before the check. An invalid one only shows a toast and returns, so
        // the dialog stays open for correction.
        if (btnId == MatchDialog.DIALOG_OK) {
            this.dialog.email = this.dialog.email.trim();
            boolean isEmail = this.dialog.isValidEmail(this.dialog.email);
            if (!isEmail) {
                AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_toast_emailstring", R.string.rv_sharereview_toast_emailstring), Toast.LENGTH_SHORT);
                return;
            }
            // Both values are saved under the ShareReviewModule settings keys before the dialog is
            // dismissed and the optional listener is told.
            AppContext.getInstance().getSettings().putString("ShareReviewModule", "ReviewerID", this.dialog.name);
            AppContext.getInstance().getSettings().putString("ShareReviewModule", "ReviewEmail", this.dialog.email);
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onConfirm();
            }

        } else if (btnId == MatchDialog.DIALOG_CANCEL) {
            // Cancel dismisses the dialog and notifies the listener if one is set; other button
            // ids and back do nothing.
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.onCancel();
            }
        }
    }
}
