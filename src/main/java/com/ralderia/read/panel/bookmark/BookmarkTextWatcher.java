/*
 * Watches the bookmark rename field. It warns when the trimmed text grows past 199 characters,
 * enables the confirm button only for non-blank text, and strips line breaks after each edit.
 */
package com.ralderia.read.panel.bookmark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

class BookmarkTextWatcher implements TextWatcher {
    final BookmarkEditListener editListener;

    BookmarkTextWatcher(BookmarkEditListener bookmarkEditListener) {
        this.editListener = bookmarkEditListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Past 199, the toast is shown and the confirm button keeps its last state. With the
        // 200-character filter, this happens only at exactly 200 trimmed characters.
        if (this.editListener.panel.inputField.getText().toString().trim().length() > 199) {
            Toast toast = Toast.makeText(this.editListener.panel.context, AppResource.getIdentifier(AppResource.R2.string, "rv_panel_bookmark_tips_limited", R.string.rv_panel_bookmark_tips_limited), Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (this.editListener.panel.inputField.getText().toString().trim().length() == 0) {
            this.editListener.panel.confirmButton.setEnabled(false);
        } else {
            this.editListener.panel.confirmButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Strip line breaks from the bookmark name.
        for (int i = s.length(); i > 0; i--) {
            // The scan runs from the end, so removals don't shift the positions still to be
            // checked. The length check guards against the text having shrunk.
            if (i <= s.length() && s.subSequence(i - 1, i).toString().equals("\n")) {
                s.replace(i - 1, i, "");
            }
        }
    }
}
