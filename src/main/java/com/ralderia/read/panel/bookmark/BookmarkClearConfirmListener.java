/*
 * Confirm action of the clear-bookmarks dialog. It dismisses the dialog first. Then, only while
 * the panel's container is shown, it deletes a database record for each listed bookmark matched on
 * pageObjNum, empties the list and leaves edit mode.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;

import com.ralderia.app.db.AppDatabase.ColumnValue;

import java.util.ArrayList;

class BookmarkClearConfirmListener implements View.OnClickListener {
    final BookmarkClearClickListener clearListener;

    BookmarkClearConfirmListener(BookmarkClearClickListener bookmarkClearClickListener) {
        this.clearListener = bookmarkClearClickListener;
    }

    @Override
    public void onClick(View v) {
        this.clearListener.panel.clearDialog.dismiss();
        if (this.clearListener.panel.container.isShown()) {
            // Each pair matches one bookmark by its pageObjNum, so three items give three pairs.
            // With an empty list, deleteRecords still runs with no pairs.
            ArrayList<ColumnValue> columns = new ArrayList();
            for (int i = 0; i < this.clearListener.panel.items.size(); i++) {
                ColumnValue column = new ColumnValue();
                column.setColumn("pageObjNum");
                column.setValue(String.valueOf(this.clearListener.panel.items.get(i).pageObjNum));
                columns.add(column);
            }
            this.clearListener.panel.deleteRecords(this.clearListener.panel.tableName, columns, -1);
            this.clearListener.panel.items.clear();
            this.clearListener.panel.setEditMode(false);
        }
    }
}
