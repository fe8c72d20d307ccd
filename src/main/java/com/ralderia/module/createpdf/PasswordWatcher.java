package com.ralderia.module.createpdf;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * OK on the password dialog is enabled while a password is typed.
 */
class PasswordWatcher implements TextWatcher {
    final MergePdfPanel owner;
    final EditText editText;
    final Button okButton;

    PasswordWatcher(MergePdfPanel owner, EditText editText, Button okButton) {
        this.owner = owner;
        this.editText = editText;
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        okButton.setEnabled(s.length() > 0);
    }
}
