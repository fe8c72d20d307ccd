package com.ralderia.view.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the dialog's ok button to the listener the builder was given.
 */
class AdVipOkListener implements View.OnClickListener {
    final AdVipDialog.AdVipDialogBuilder builder;
    final AdVipDialog dialog;

    AdVipOkListener(AdVipDialog.AdVipDialogBuilder builder, AdVipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
