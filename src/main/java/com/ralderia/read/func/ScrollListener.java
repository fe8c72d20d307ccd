/*
 * View size listener that passes the two new sizes to the navigation bar's onBarModeChanged, but
 * only while the reader's document reports it is open.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.ViewSizeListener;

class ScrollListener implements ViewSizeListener {
    final PageNumberJumpModule owner;

    ScrollListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onSizeChanged(int i, int i2) {
        // pageJumpController is created on document open and cleared on close, so the open check
        // keeps this call inside that window.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument().isOpened()) {
            this.owner.pageJumpController.onBarModeChanged(i, i2);
        }
    }
}
