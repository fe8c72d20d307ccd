package com.ralderia.home.filetag;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Makes the tag named in the new-tag dialog; a name already in use keeps the dialog open.
 */
class NewTagConfirmClickListener implements View.OnClickListener {
    final LibraryView owner;
    final EditText editText;
    final PermissionDialog dialog;

    NewTagConfirmClickListener(LibraryView owner, EditText editText, PermissionDialog dialog) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (owner.containsManageTag(name)) {
            AppContext.getInstance().getToastManager().show("该名称已经存在。请输入其他名称。");
            return;
        }
        owner.libraryProvider.addTag(name, false);
        owner.reloadTags();
        owner.manageAdapter.notifyDataSetChanged();
        // reloadTags made a new tag list, so the tag bar is built anew on it.
        if (owner.tagFlow != null) {
            owner.buildTagFlow();
            owner.updateTagLayout();
        }
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
    }
}
