package com.ralderia.home.setting;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Leaves the author's name unchanged.
 */
class AuthorCancelListener implements View.OnClickListener {
    final SettingPanel owner;
    final EditText editText;
    final PermissionDialog dialog;

    AuthorCancelListener(SettingPanel owner, EditText editText, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
