/*
 * Reader-mode listener that clears the session manager's cloud cache when the reader reports mode
 * 0 or mode 1. The default branch ignores every other mode value.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.event.ReaderModeAdapter;

class ReaderModeListener extends ReaderModeAdapter {
    final ShareReviewModule panel;

    ReaderModeListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    /**
     * Clears the cloud cache when the reader switches to mode 0 or 1.
     */
    @Override
    public void onModeChanged(int mode) {
        switch (mode) {
            case 0:
            case 1:
                panel.sessionManager.clearCloudCache();
                break;
            default:
                break;
        }
    }
}
