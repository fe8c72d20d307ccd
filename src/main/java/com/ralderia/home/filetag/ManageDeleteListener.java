package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.view.toolbar.items.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected tags from the library and from every file that has them.
 */
class ManageDeleteListener implements View.OnClickListener {
    final LibraryView owner;
    final TitleView renameItem;
    final TitleView addItem;
    final TitleView deleteItem;

    ManageDeleteListener(LibraryView owner, TitleView renameItem, TitleView addItem, TitleView deleteItem) {
        this.owner = owner;
        this.renameItem = renameItem;
        this.addItem = addItem;
        this.deleteItem = deleteItem;
    }

    @Override
    public void onClick(View v) {
        List<String> names = new ArrayList<String>();
        for (FileTagItem item : owner.allTagItems) {
            if (item.selected) {
                names.add(item.name);
            }
        }
        for (String name : names) {
            owner.libraryProvider.removeTag(name);
            if (name.equals(owner.selectedTagFilter)) {
                owner.selectedTagFilter = "";
            }
        }
        owner.reloadTags();
        owner.manageAdapter.notifyDataSetChanged();
        // reloadTags made a new tag list, so the tag bar is built anew on it.
        if (owner.tagFlow != null) {
            owner.buildTagFlow();
            owner.updateTagLayout();
        }
        owner.refreshTags();
        renameItem.setEnabled(false);
        deleteItem.setEnabled(false);
    }
}
