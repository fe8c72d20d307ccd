package com.ralderia.module.sharedreview;

import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * The identity dialog's buttons: OK stores the reviewer's name, e-mail, title and organisation
 * and tells the callback; cancel and back tell the listener.
 */
class IdentitySubmitListener implements MatchDialog.DialogListener {
    final SR_DialogFragment dialog;
    final EditText titleText;
    final EditText orgNameText;
    final EditText orgUnitText;

    IdentitySubmitListener(SR_DialogFragment dialog, EditText titleText, EditText orgNameText, EditText orgUnitText) {
        this.dialog = dialog;
        this.titleText = titleText;
        this.orgNameText = orgNameText;
        this.orgUnitText = orgUnitText;
    }

    @Override
    public void onResult(long buttonType) {
        if (buttonType != MatchDialog.DIALOG_OK) {
            cancel();
            return;
        }
        dialog.reviewTitle = titleText.getText().toString().trim();
        dialog.reviewOrgName = orgNameText.getText().toString().trim();
        dialog.reviewOrgUnit = orgUnitText.getText().toString().trim();
        AppSettings settings = AppContext.getInstance().getSettings();
        settings.putString("ShareReviewModule", "ReviewerID", dialog.reviewerId);
        settings.putString("ShareReviewModule", "ReviewEmail", dialog.reviewEmail);
        settings.putString("ShareReviewModule", "ReviewTitle", dialog.reviewTitle);
        settings.putString("ShareReviewModule", "ReviewOName", dialog.reviewOrgName);
        settings.putString("ShareReviewModule", "ReviewOUnit", dialog.reviewOrgUnit);
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult(0);
        }
    }

    @Override
    public void onBackClick() {
        cancel();
    }

    private void cancel() {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onResult(1);
        }
    }
}
