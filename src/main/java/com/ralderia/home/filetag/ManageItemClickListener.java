package com.ralderia.home.filetag;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.view.toolbar.items.TitleView;

/**
 * Selects or deselects a tag in the tag manager. Rename works on exactly one selected tag,
 * delete on one or more.
 */
class ManageItemClickListener implements AdapterView.OnItemClickListener {
    final LibraryView owner;
    final TitleView renameItem;
    final TitleView deleteItem;

    ManageItemClickListener(LibraryView owner, TitleView renameItem, TitleView deleteItem) {
        this.owner = owner;
        this.renameItem = renameItem;
        this.deleteItem = deleteItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileTagItem item = owner.allTagItems.get(position);
        item.selected = !item.selected;
        int count = 0;
        for (FileTagItem tag : owner.allTagItems) {
            if (tag.selected) {
                count++;
            }
        }
        owner.selectedIndex = position;
        renameItem.setEnabled(count == 1);
        deleteItem.setEnabled(count > 0);
        owner.manageAdapter.notifyDataSetChanged();
    }
}
