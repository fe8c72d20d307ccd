/*
 * Handles the cancel button of CommonAlertDialog. It calls the dialog's cancel callback if one is
 * set, and otherwise just dismisses the dialog.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.view.View;

class CommonAlertCancelClickListener implements View.OnClickListener {

    final CommonAlertDialog dialog;

    CommonAlertCancelClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The field is read at click time, so a callback set after construction still applies, and
        // it replaces the dismiss.
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancelClick();
        } else {
            dialog.dismiss();
        }
    }
}
