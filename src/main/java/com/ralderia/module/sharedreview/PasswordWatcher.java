package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

/** The login's password: OK follows the filled fields. */
class PasswordWatcher implements TextWatcher {
    final SR_DialogFragment dialog;

    PasswordWatcher(SR_DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.loginForm != null) {
            dialog.loginForm.updateOkButton();
        }
    }
}
