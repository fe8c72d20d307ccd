/*
 * Deletes the bookmarks selected in edit mode. This runs only while the container is shown and at
 * least one item is selected. It deletes one record per selected item by pageObjNum, removes those
 * items from the list and clears the selection.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;

import com.ralderia.app.db.AppDatabase.ColumnValue;

import java.util.ArrayList;

class BookmarkDeleteClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    BookmarkDeleteClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.container.isShown() && this.panel.selectedItems.size() > 0) {
            ArrayList<ColumnValue> columns = new ArrayList();
            for (int i = 0; i < this.panel.selectedItems.size(); i++) {
                ColumnValue column = new ColumnValue();
                column.setColumn("pageObjNum");
                column.setValue(String.valueOf(this.panel.selectedItems.get(i).pageObjNum));
                columns.add(column);
            }
            this.panel.deleteRecords(this.panel.tableName, columns, -2);
            this.panel.items.removeAll(this.panel.selectedItems);
            this.panel.selectedItems.clear();
            // Edit mode ends once the last bookmark is gone; otherwise the view is refreshed with
            // the remaining items.
            if (this.panel.items.size() == 0) {
                this.panel.setEditMode(false);
            } else {
                this.panel.updateView();
            }
        }
    }
}
