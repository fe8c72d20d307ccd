package com.ralderia.annot.fillsign;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back while typing finishes the text instead of leaving the tool.
 */
class EditorKeyListener implements View.OnKeyListener {
    final FillSignTool tool;

    EditorKeyListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && tool.isEditorShowing()) {
            tool.commitText();
            return true;
        }
        return false;
    }
}
