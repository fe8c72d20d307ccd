/*
 * Saves a renamed bookmark. The trimmed input becomes the description of the database record whose
 * pageObjNum matches, and it is copied into the row at the stored position. The list is refreshed
 * before the keyboard is hidden and the dialog closed.
 */
package com.ralderia.read.panel.bookmark;

import android.content.ContentValues;
import android.view.View;

import com.ralderia.view.dialog.PermissionDialog;

class BookmarkSaveClickListener implements View.OnClickListener {
    final BookmarkEditListener editListener;
    final int pageObjNum;
    final int position;
    final PermissionDialog dialog;

    BookmarkSaveClickListener(BookmarkEditListener bookmarkEditListener, int pageObjNum, int position, PermissionDialog permissionDialog) {
        this.editListener = bookmarkEditListener;
        this.pageObjNum = pageObjNum;
        this.position = position;
        this.dialog = permissionDialog;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed the same way the text watcher trims it, and the watcher enables
        // saving only for non-blank text.
        String des = this.editListener.panel.inputField.getText().toString().trim();
        ContentValues values = new ContentValues();
        values.put("description", des);
        this.editListener.panel.updateRecord(this.editListener.panel.tableName, values, "pageObjNum", new String[]{String.valueOf(this.pageObjNum)});
        this.editListener.panel.items.get(this.position).description = des;
        this.editListener.panel.adapter.notifyDataSetChanged();
        this.editListener.panel.hideKeyboard();
        this.dialog.dismiss();
    }
}
