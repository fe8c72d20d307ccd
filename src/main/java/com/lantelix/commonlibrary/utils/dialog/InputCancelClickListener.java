/*
 * Handles the cancel button of InputAlertDialog. It calls the dialog's cancel callback if one is
 * set, and otherwise just dismisses the dialog.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {

    final InputAlertDialog dialog;

    InputCancelClickListener(InputAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback.onCancel();
        } else {
            dialog.dismiss();
        }
    }
}
