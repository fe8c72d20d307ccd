package com.ralderia.annot.fillsign;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Done key finishes the text.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final FillSignTool tool;

    EditorActionListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            tool.commitText();
            return true;
        }
        return false;
    }
}
