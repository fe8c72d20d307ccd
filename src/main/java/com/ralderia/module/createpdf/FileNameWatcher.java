/*
 * Keeps a file name field free of slash, backslash, colon, asterisk, question mark, angle
 * brackets, pipe, double quote, newline and tab. It enables the button only while the name has
 * non-whitespace text. When stripping changes the text, onTextChanged rewrites the field. That
 * setText fires the watcher again, which then finds nothing to strip and stops.
 */
package com.ralderia.module.createpdf;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Pattern;

class FileNameWatcher implements TextWatcher {
    final Button btn;
    final EditText fileNameEditText;
    final MergePdfPanel owner;

    FileNameWatcher(MergePdfPanel owner2, EditText _nameEditText, Button _btn) {
        this.owner = owner2;
        this.fileNameEditText = _nameEditText;
        this.btn = _btn;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldName = this.fileNameEditText.getText().toString();
        String newName = stripIllegalChars(oldName);
        if (!oldName.equals(newName)) {
            this.fileNameEditText.setText(newName);
            this.fileNameEditText.setSelection(newName.length());
        }
        if (newName.toString().trim().length() == 0) {
            this.btn.setEnabled(false);
        } else {
            this.btn.setEnabled(true);
        }
    }

    private String stripIllegalChars(CharSequence cs) {
        // Example: a:b?c becomes abc.
        return Pattern.compile("[/\\\\:*?<>|\"\n\t]").matcher(cs).replaceAll("");
    }
}
