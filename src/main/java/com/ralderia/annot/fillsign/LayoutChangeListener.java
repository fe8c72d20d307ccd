package com.ralderia.annot.fillsign;

import com.ralderia.app.util.KeyboardUtil;

/**
 * Keeps the editor above the keyboard: the document is shifted up by the keyboard's height while
 * it is shown and back when it hides.
 */
class LayoutChangeListener implements KeyboardUtil.KeyboardListener {
    final FillSignTool tool;

    LayoutChangeListener(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        tool.setBottomOffset(tool.getTextEditor().getRootView().getHeight(), keyboardHeight);
        tool.refreshEditor();
    }

    @Override
    public void onKeyboardHidden() {
        tool.setBottomOffset(0, 0);
        tool.refreshEditor();
    }
}
