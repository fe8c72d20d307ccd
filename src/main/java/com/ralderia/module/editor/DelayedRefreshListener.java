/*
 * Reacts to the soft keyboard showing or hiding. It adjusts the text bottom at once, then posts a
 * runnable to the main handler that adjusts it again 100 ms later.
 */
package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;

/**
 * 软键盘状态监听
 *
 */
class DelayedRefreshListener implements KeyboardUtil.KeyboardListener {
    
    final EditTxtImgTool txtImgTool;

    DelayedRefreshListener(EditTxtImgTool tool) {
        txtImgTool = tool;
    }

    @SuppressWarnings("deprecation")
    public void onKeyboardShown(int i) {
        
        txtImgTool.adjustTextBottom();
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new RefreshRunnable(this), 100);
    }
    
    @SuppressWarnings("deprecation")
    public void onKeyboardHidden() {
        
        txtImgTool.adjustTextBottom();
        // On hide, the delayed task also updates the text box's anchor rectangle.
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new RefreshAndUpdateRunnable(this), 100);
    }

}
