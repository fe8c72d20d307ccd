/*
 * Notifies the dialog's result callback when the dialog is dismissed.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import com.ralderia.view.dialog.match.MatchDialog;

class CallbackListener implements MatchDialog.DialogDismissCallback {
    final CTPDRM_RequestPermDialog dialog;

    CallbackListener(final CTPDRM_RequestPermDialog target) {
        dialog = target;
    }

    @Override
    public void onDismiss() {
        // The callback is optional, so a null one is skipped.
        if (dialog.resultListener != null) {
            dialog.resultListener.onCallback();
        }
    }
}
