/*
 * Click handler for a rename dialog's cancel button. It hides the soft keyboard for the given
 * input field and closes the dialog without reading or applying the typed text.
 */
package com.ralderia.home.scan.camera;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

class CancelClickListener implements View.OnClickListener {

    CancelClickListener(ScanEditFragment scanEditFragment, EditText editText, PermissionDialog permissionDialog) {
        this.host = scanEditFragment;
        this.input = editText;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtil.hideKeyboard(input);
        dialog.dismiss();
    }

    private final ScanEditFragment host;
    private final EditText input;
    private final PermissionDialog dialog;
}
