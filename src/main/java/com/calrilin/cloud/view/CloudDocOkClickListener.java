/*
 * Handles the OK button of a confirmation dialog that is tied to an open document.
 */
package com.calrilin.cloud.view;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

class CloudDocOkClickListener implements CommonAlertDialog.OkClickCallback {
    final CloudDocView owner;
    final CommonAlertDialog dialog;
    final DM_Event.EventListener callback;
    final DM_Document document;

    CloudDocOkClickListener(CloudDocView docView, CommonAlertDialog alertDialog, DM_Event.EventListener listener, DM_Document doc) {
        owner = docView;
        dialog = alertDialog;
        callback = listener;
        document = doc;
    }

    @Override
    public void onOkClick() {
        // The dialog is closed and the listener notified before the view is told which file path
        // is now current, read from the document's info.
        dialog.dismiss();
        callback.onEvent(null, true, 0, null);
        owner.updateCurrentFile(document.getDocumentInfo().filePath);
    }
}
