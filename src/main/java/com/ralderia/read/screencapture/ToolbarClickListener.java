package com.ralderia.read.screencapture;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The buttons of the capture bar: save keeps the selection in the gallery, share saves it and
 * then shares it, the first button closes the capture.
 */
class ToolbarClickListener implements View.OnClickListener {
    final ScreenCaptureModule owner;

    ToolbarClickListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == owner.saveButton) {
            owner.finishCapture();
        } else if (v == owner.shareButton) {
            owner.saveScreenshot();
        } else if (v == owner.menuIcon) {
            close();
        }
    }

    private void close() {
        if (owner.toolbarView == null)
            return;
        ScreenCaptureModule.rootContainer.removeView(owner.toolbarView);
        ScreenCaptureModule.rootContainer.removeView(owner.cropView);
        owner.toolbarView = null;
        owner.cropView = null;
        owner.hasSelection = false;
        AppContext.getInstance().getReaderContext().getMainFrame().getActivity()
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
