package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.ralderia.app.util.KeyboardUtil;

/**
 * The delete dialog closed: like its cancel button, it leaves no keyboard open over the page.
 */
class DeleteDialogListener implements DialogInterface.OnDismissListener {
    final CloudModule owner;

    DeleteDialogListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard();
    }
}
