/*
 * Handles the OK button of CommonAlertDialog. It calls the dialog's OK callback if one is set, and
 * otherwise just dismisses the dialog.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.view.View;

class CommonAlertOkClickListener implements View.OnClickListener {

    final CommonAlertDialog dialog;

    CommonAlertOkClickListener(CommonAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.okCallback != null) {
            dialog.okCallback.onOkClick();
        } else {
            dialog.dismiss();
        }
    }
}
