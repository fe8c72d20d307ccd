/*
 * Handles the confirm button of InputAlertDialog. It calls the dialog's confirm callback if one is
 * set, and otherwise just dismisses the dialog.
 */
package com.lantelix.commonlibrary.utils.dialog;

import android.view.View;

class InputConfirmClickListener implements View.OnClickListener {

    final InputAlertDialog dialog;

    InputConfirmClickListener(InputAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback.onConfirm();
        } else {
            dialog.dismiss();
        }
    }
}
