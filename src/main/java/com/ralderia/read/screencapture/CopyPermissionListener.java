/*
 * Keeps the capture menu item's enabled state in step with the open document. On every document
 * state change it rechecks the file type, the licence and the copy permission. It leaves the item
 * as it was when no document is open.
 */
package com.ralderia.read.screencapture;

import com.ralderia.app.AppContext;
import com.ralderia.read.DocumentChangeListener;

class CopyPermissionListener implements DocumentChangeListener {
    final ScreenCaptureModule owner;

    CopyPermissionListener(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int changeType, int extra) {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
            // The capture menu item is only enabled when the document's content may be copied
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().fileType != 3
                    && AppContext.getInstance().getLicenseManager().isLicensed()
                    && (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy()
                    || AppContext.getInstance().getReaderContext().getDocView().getDocument().getXfaType() == 0)) {
                owner.menuItem.setEnabled(true);
            } else {
                owner.menuItem.setEnabled(false);
            }
        }
    }
}
