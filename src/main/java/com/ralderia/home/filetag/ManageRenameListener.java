package com.ralderia.home.filetag;

import android.view.View;

import com.ralderia.view.toolbar.items.TitleView;

/**
 * The tag manager's rename button asks for the selected tag's new name; after a rename nothing
 * is selected, so rename and delete are off again.
 */
class ManageRenameListener implements View.OnClickListener {
    final LibraryView owner;
    final TitleView renameItem;
    final TitleView addItem;
    final TitleView deleteItem;

    ManageRenameListener(LibraryView owner, TitleView renameItem, TitleView addItem, TitleView deleteItem) {
        this.owner = owner;
        this.renameItem = renameItem;
        this.addItem = addItem;
        this.deleteItem = deleteItem;
    }

    @Override
    public void onClick(View v) {
        owner.showRenameDialog(new SelectionCallback() {
            @Override
            public void onTagsChanged(boolean saved, int tagCount) {
                if (saved) {
                    renameItem.setEnabled(false);
                    deleteItem.setEnabled(false);
                }
            }
        });
    }
}
