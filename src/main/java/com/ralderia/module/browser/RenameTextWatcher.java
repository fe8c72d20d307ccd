package com.ralderia.module.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import java.util.regex.Pattern;

/**
 * Keeps characters a file name can't hold out of the name; OK is enabled only for a name.
 */
class RenameTextWatcher implements TextWatcher {
    private static final Pattern ILLEGAL = Pattern.compile("[/\\\\:*?<>|\"\n\t]");
    final CreatePdfPanel owner;
    final EditText editText;
    final Button okButton;

    RenameTextWatcher(CreatePdfPanel owner, EditText editText, Button okButton) {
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
        String clean = ILLEGAL.matcher(s).replaceAll("");
        if (!clean.equals(s.toString())) {
            s.replace(0, s.length(), clean);
            return;
        }
        okButton.setEnabled(clean.trim().length() > 0);
    }
}
