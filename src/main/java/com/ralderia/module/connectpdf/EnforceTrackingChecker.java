/*
 * Runs on the UI thread and shows the DRM revoked dialog in its enforced-tracking form, but only
 * when a document is open, its security type is 512 and it requires enforced tracking.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.app.AppContext;

class EnforceTrackingChecker implements Runnable {
    final ConnectPdfNotifier owner;

    EnforceTrackingChecker(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void run() {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc != null) {
            if (doc.getSecurityType() == 512) {
                if (doc.isEnforceTracking()) {
                    owner.showDrmRevokedDialog(true);
                }
            }
        }
    }
}
