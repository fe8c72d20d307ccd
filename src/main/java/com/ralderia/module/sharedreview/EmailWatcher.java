package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

/** The e-mail of the identity dialog: an address that is given must be valid before OK. */
class EmailWatcher implements TextWatcher {
    final SR_DialogFragment dialog;

    EmailWatcher(SR_DialogFragment dialog) {
        this.dialog = dialog;
    }

    /** OK (4) needs a name, and an e-mail that is empty or well formed. */
    static void updateOkButton(SR_DialogFragment dialog) {
        boolean hasName = dialog.reviewerId != null && dialog.reviewerId.length() > 0;
        boolean emailOk = dialog.reviewEmail == null || dialog.reviewEmail.length() == 0
                || dialog.isValidEmail(dialog.reviewEmail);
        dialog.setButtonEnabled(hasName && emailOk, 4L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.reviewEmail = s.toString().trim();
        updateOkButton(dialog);
    }
}
