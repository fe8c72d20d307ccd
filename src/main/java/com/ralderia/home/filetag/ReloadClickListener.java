/*
 * Opens the tag edit dialog for the visible group at lastIndex, after closing the owner's popups,
 * with no preset tag and no callback. lastIndex must be a valid index into visibleItems.
 */
package com.ralderia.home.filetag;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final LibraryView owner;

    @Override
    public void onClick(View view) {
        this.owner.dismissPopups();
        this.owner.currentTag = this.owner.visibleItems.get(this.owner.lastIndex);
        this.owner.showEditTagDialog((String) null, (SelectionCallback) null);
    }

    ReloadClickListener(final LibraryView owner) {
        this.owner = owner;
    }
}
