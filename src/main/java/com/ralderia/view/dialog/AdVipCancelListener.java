package com.ralderia.view.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the dialog's cancel button to the listener the builder was given.
 */
class AdVipCancelListener implements View.OnClickListener {
    final AdVipDialog.AdVipDialogBuilder builder;
    final AdVipDialog dialog;

    AdVipCancelListener(AdVipDialog.AdVipDialogBuilder builder, AdVipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
