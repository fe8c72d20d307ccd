package com.ralderia.home.local;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the confirm button only while the typed name is a usable file name: not empty, not
 * only blanks, and without the characters a path cannot hold.
 */
class NewFolderTextWatcher implements TextWatcher {
    private static final String ILLEGAL_CHARS = "/\\:*?\"<>|";

    final EditText inputView;
    final Button positiveButton;

    NewFolderTextWatcher(EditText inputView, Button positiveButton) {
        this.inputView = inputView;
        this.positiveButton = positiveButton;
    }

    static boolean isValidName(String name) {
        if (name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        positiveButton.setEnabled(isValidName(s.toString()));
    }
}
