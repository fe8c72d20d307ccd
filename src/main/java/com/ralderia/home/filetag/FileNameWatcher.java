/*
 * Keeps the tag name field free of forbidden characters as the user types, and shows the owner's
 * add-tag button only when the name is not blank. Each change strips slashes, backslashes, colon,
 * asterisk, question mark, angle brackets, percent, quotes, pipe, newline and tab, so "a/b"
 * becomes "ab".
 */
package com.ralderia.home.filetag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileNameWatcher implements TextWatcher {
    final LibraryView owner;

    final EditText input;

    @Override
    public void afterTextChanged(Editable editable) {}

    private String stripIllegalChars(String text) {
        Pattern pattern = Pattern.compile("[/\\\\:*?<>%'|\"\n\t]");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("");
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String original = this.input.getText().toString();
        String cleaned = stripIllegalChars(original);
        cleaned = cleaned.replaceAll("\\\\", "");
        // setText fires this watcher again, but on that pass the text is already clean, so the
        // check stops the loop. The cursor is then moved to the end.
        if (!original.equals(cleaned)) {
            this.input.setText(cleaned);
            EditText editText = this.input;
            editText.setSelection(editText.length());
        }
        // Whitespace-only text counts as empty.
        if (cleaned.toString().trim().length() == 0) {
            this.owner.addTagButton.setVisibility(View.INVISIBLE);
        } else {
            this.owner.addTagButton.setVisibility(View.VISIBLE);
        }
    }

    FileNameWatcher(final LibraryView owner, final EditText input) {
        this.owner = owner;
        this.input = input;
    }
}
