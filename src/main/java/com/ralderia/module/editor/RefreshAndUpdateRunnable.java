/*
 * Runs 100 ms after the keyboard hides: it readjusts the text bottom, refreshes scrolling, then
 * updates the text box's anchor rectangle to match.
 */
package com.ralderia.module.editor;

/**
 * 
 * 重新刷新文本框和文档视图
 *
 */
class RefreshAndUpdateRunnable implements Runnable {

    final DelayedRefreshListener parent;

    RefreshAndUpdateRunnable(DelayedRefreshListener parent) {
        this.parent = parent;
    }

    public void run() {

        parent.txtImgTool.adjustTextBottom();
        parent.txtImgTool.refreshScroll();
        parent.txtImgTool.textBox.updateAnchorRect();
    }

}
