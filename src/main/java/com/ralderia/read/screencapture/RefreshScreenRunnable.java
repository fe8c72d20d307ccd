package com.ralderia.read.screencapture;

import android.view.View;

/**
 * Runs once the capture overlay is laid out: brings it to the front and redraws it.
 */
class RefreshScreenRunnable implements Runnable {
    final ScreenCaptureModule owner;

    RefreshScreenRunnable(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View crop = owner.cropView;
        View bar = owner.toolbarView;
        if (crop != null) {
            crop.bringToFront();
            crop.invalidate();
        }
        if (bar != null)
            bar.bringToFront();
    }
}
