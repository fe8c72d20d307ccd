package com.ralderia.home.filetag;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Renames the selected tag everywhere; a name already in use keeps the dialog open.
 */
class RenameConfirmClickListener implements View.OnClickListener {
    final LibraryView owner;
    final EditText editText;
    final PermissionDialog dialog;
    final SelectionCallback callback;

    RenameConfirmClickListener(LibraryView owner, EditText editText, PermissionDialog dialog, SelectionCallback callback) {
        this.owner = owner;
        this.editText = editText;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (owner.containsManageTag(name)) {
            AppContext.getInstance().getToastManager().show("该名称已经存在。请输入其他名称。");
            return;
        }
        owner.libraryProvider.renameTag(owner.selectedTagName, name);
        if (owner.selectedTagName.equals(owner.selectedTagFilter)) {
            owner.selectedTagFilter = name;
            AppContext.getInstance().getPreferences().putString("LIBRARY_TAGS", "LIBRARY_TAGS_SELECTED", name);
        }
        owner.reloadTags();
        owner.manageAdapter.notifyDataSetChanged();
        // reloadTags made a new tag list, so the tag bar is built anew on it.
        if (owner.tagFlow != null) {
            owner.buildTagFlow();
            owner.updateTagLayout();
        }
        owner.refreshTags();
        KeyboardUtil.hideKeyboard(v);
        dialog.dismiss();
        if (callback != null) {
            callback.onTagsChanged(true, 1);
        }
    }
}
