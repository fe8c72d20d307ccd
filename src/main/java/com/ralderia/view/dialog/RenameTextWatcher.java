package com.ralderia.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables OK only for a non-empty name without characters a file name may not hold.
 */
class RenameTextWatcher implements TextWatcher {
    final UIDocSaveAsDialog dialog;
    final EditText input;
    final Button okButton;

    RenameTextWatcher(UIDocSaveAsDialog dialog, EditText input, Button okButton) {
        this.dialog = dialog;
        this.input = input;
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
        String name = s.toString().trim();
        okButton.setEnabled(!name.isEmpty() && !name.matches(".*[/\\\\:*?<>|\"].*"));
    }
}
