package com.ralderia.module.emailreview;

import com.ralderia.view.dialog.match.MatchDialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed email and enables OK only while both name and email are non-empty.
 * Trimming and the format check happen only on click.
 */
class EmailWatcher implements TextWatcher {
    final ER_IdentityDialogFragment dialog;

    @Override
    public void afterTextChanged(Editable s) {
        this.dialog.email = s.toString();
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


    EmailWatcher(ER_IdentityDialogFragment dialog) {
        this.dialog = dialog;
    }
}
