package com.ralderia.home.filetag;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * The rename dialog's OK button is on only for a name that is not blank and not the old one.
 */
class RenameTagWatcher implements TextWatcher {
    final LibraryView owner;
    final EditText editText;
    final PermissionDialog dialog;

    RenameTagWatcher(LibraryView owner, EditText editText, PermissionDialog dialog) {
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
        String name = s.toString().trim();
        dialog.getOkButton().setEnabled(name.length() > 0 && !name.equals(owner.selectedTagName));
    }
}
