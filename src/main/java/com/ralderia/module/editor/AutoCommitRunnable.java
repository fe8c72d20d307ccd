/*
 * Hides the input box only when an object has focus, the caret is showing and the editor is not
 * visible; otherwise it does nothing.
 */
package com.ralderia.module.editor;

/**
 * 自动隐藏输入法
 *
 */
class AutoCommitRunnable implements Runnable {

    // 上级类
    final EditTxtImgTool owner;

    AutoCommitRunnable(EditTxtImgTool owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.focusObj != null && owner.caret.isShown() == true && !owner.isEditorVisible()) {
            owner.showInputBox(false);
        }
    }

}
