package com.ralderia.home.filetag;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * The new-tag dialog's OK button is on only while the name is not blank.
 */
class NewTagNameWatcher implements TextWatcher {
    final LibraryView owner;
    final EditText editText;
    final PermissionDialog dialog;

    NewTagNameWatcher(LibraryView owner, EditText editText, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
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
        dialog.getOkButton().setEnabled(s.toString().trim().length() > 0);
    }
}
