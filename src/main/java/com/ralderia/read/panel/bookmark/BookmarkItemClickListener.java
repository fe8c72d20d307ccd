/*
 * Handles a tap on a bookmark row. In edit mode it adds the row to selectedItems or removes it,
 * then refreshes the view. Otherwise it resolves the row's page object number to a page index, and
 * BookmarkJumpCallback moves the reader there.
 */
package com.ralderia.read.panel.bookmark;

import android.view.View;
import android.widget.AdapterView;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkPanel panel;

    BookmarkItemClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkItem item = this.panel.items.get(position);
        if (this.panel.isEditMode()) {
            if (this.panel.selectedItems.contains(item)) {
                this.panel.selectedItems.remove(item);
            } else {
                this.panel.selectedItems.add(item);
            }
            this.panel.updateView();
            return;
        }
        this.panel.reader.getDocument().getPageIndexByObjNum(item.pageObjNum, new BookmarkJumpCallback(this, item));
    }
}
