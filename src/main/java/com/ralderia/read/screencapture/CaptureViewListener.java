package com.ralderia.read.screencapture;

import com.ralderia.app.event.PageEventListener;

/**
 * A page change under an open capture makes the picture stale: the capture closes.
 */
class CaptureViewListener implements PageEventListener {
    final ScreenCaptureModule owner;

    CaptureViewListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        if (owner.toolbarView == null || oldIndex == curIndex)
            return;
        ScreenCaptureModule.rootContainer.removeView(owner.toolbarView);
        ScreenCaptureModule.rootContainer.removeView(owner.cropView);
        owner.toolbarView = null;
        owner.cropView = null;
        owner.hasSelection = false;
    }
}
