package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

/** The reviewer name of the identity dialog: OK is allowed once there is a name. */
class NameWatcher implements TextWatcher {
    final SR_DialogFragment dialog;

    NameWatcher(SR_DialogFragment dialog) {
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
        dialog.reviewerId = s.toString().trim();
        EmailWatcher.updateOkButton(dialog);
    }
}
