package com.ralderia.home.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralderia.view.dialog.PermissionDialog;

/**
 * The OK button of the new-folder and rename dialogs is on only for a usable name: not blank and
 * without the characters a path cannot hold.
 */
class FolderNameWatcher implements TextWatcher {
    private static final String ILLEGAL_CHARS = "/\\:*?\"<>|";

    final CloudModule owner;
    final EditText editText;
    final PermissionDialog dialog;

    FolderNameWatcher(CloudModule owner, EditText editText, PermissionDialog dialog) {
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
        String name = s.toString();
        boolean valid = name.trim().length() > 0;
        for (int i = 0; valid && i < name.length(); i++) {
            valid = ILLEGAL_CHARS.indexOf(name.charAt(i)) < 0;
        }
        dialog.getOkButton().setEnabled(valid);
    }
}
