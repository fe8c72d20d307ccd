package com.ralderia.annot.fillsign;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After each edit the editor is laid out again and its caret kept in view.
 */
class EditorTextWatcher implements TextWatcher {
    final FillSignTool tool;

    EditorTextWatcher(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (tool.isEditorShowing()) {
            tool.scrollCursorIntoView();
        }
    }
}
