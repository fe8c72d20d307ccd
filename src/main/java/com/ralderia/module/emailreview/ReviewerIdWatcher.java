package com.ralderia.module.emailreview;

import com.ralderia.view.dialog.match.MatchDialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed name and enables OK only while both name and email are non-empty. The
 * email is trimmed and format-checked only on click.
 */
class ReviewerIdWatcher implements TextWatcher {
    final ER_IdentityDialogFragment dialog;

    @Override
    public void afterTextChanged(Editable s) {
        this.dialog.name = s.toString();
        if ((this.dialog.name != null) && (this.dialog.email != null) && (this.dialog.name.length() > 0) && (this.dialog.email.length() > 0)) {
            this.dialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
        } else {
            this.dialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    ReviewerIdWatcher(ER_IdentityDialogFragment dialog) {
        this.dialog = dialog;
    }
}
