/*
 * Runs 100 ms after the keyboard shows, repeating the text-bottom adjustment and then refreshing
 * scrolling; it leaves the anchor rectangle alone.
 */
package com.ralderia.module.editor;

/**
 * 重新刷新文档视图
 *
 */
class RefreshRunnable implements Runnable {
    
    final DelayedRefreshListener parent;

    RefreshRunnable(DelayedRefreshListener listener) {
        parent = listener;
    }

    public void run() {
        
        parent.txtImgTool.adjustTextBottom();
        parent.txtImgTool.refreshScroll();
    }

}
