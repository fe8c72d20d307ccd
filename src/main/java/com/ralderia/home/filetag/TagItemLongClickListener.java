package com.ralderia.home.filetag;

import android.text.TextUtils;
import android.view.View;

/**
 * A long click on a file's cell opens the file's menu (edit tags, remove) next to the cell.
 */
class TagItemLongClickListener implements TagGridAdapter.OnItemLongClickListener {
    final LibraryView owner;

    TagItemLongClickListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (TextUtils.isEmpty(owner.visibleItems.get(position).path)) {
            return false;
        }
        owner.lastIndex = position;
        owner.showPopup(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
        return true;
    }
}
