/*
 * Runs when the dialog is cancelled, for example by the back key or an outside touch, and then
 * hides the input field's keyboard and closes the dialog.
 */
package com.ralderia.home.scan.camera;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralderia.app.util.KeyboardUtil;

class CancelKeyboardListener implements DialogInterface.OnCancelListener {

    CancelKeyboardListener(ScanEditFragment scanEditFragment, EditText editText) {
        this.host = scanEditFragment;
        this.input = editText;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        KeyboardUtil.hideKeyboard(input);
        dialogInterface.dismiss();
    }

    private final ScanEditFragment host;
    private final EditText input;
}
