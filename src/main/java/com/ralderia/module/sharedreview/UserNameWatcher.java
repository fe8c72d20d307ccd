package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

/** The login's user name: remembered in the dialog, and OK follows the filled fields. */
class UserNameWatcher implements TextWatcher {
    final SR_DialogFragment dialog;

    UserNameWatcher(SR_DialogFragment dialog) {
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
        dialog.userName = s.toString().trim();
        if (dialog.loginForm != null) {
            dialog.loginForm.updateOkButton();
        }
    }
}
