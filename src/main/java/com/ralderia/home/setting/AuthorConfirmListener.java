package com.ralderia.home.setting;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Stores the typed name as the author of new annotations.
 */
class AuthorConfirmListener implements View.OnClickListener {
    final SettingPanel owner;
    final EditText editText;
    final PermissionDialog dialog;

    AuthorConfirmListener(SettingPanel owner, EditText editText, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String author = editText.getText().toString().trim();
        owner.annotAuthor = author;
        AppContext.getInstance().getSettings().setAnnotAuthor(author);
        owner.annotAuthorText.setText(author);
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
