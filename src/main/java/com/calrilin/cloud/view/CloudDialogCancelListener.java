/*
 * Handles the cancel button of a confirmation dialog: it closes the dialog and reports to the
 * supplied event listener with the same arguments the OK handler passes, without changing the
 * current file.
 */
package com.calrilin.cloud.view;

import com.ralderia.doc.model.DM_Event;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class CloudDialogCancelListener implements CommonAlertDialog.CancelClickCallback {
    final CloudDocView owner;
    final CommonAlertDialog dialog;
    final DM_Event.EventListener callback;

    CloudDialogCancelListener(CloudDocView docView, CommonAlertDialog alertDialog, DM_Event.EventListener listener) {
        owner = docView;
        dialog = alertDialog;
        callback = listener;
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
        callback.onEvent(null, true, 0, null);
    }
}
