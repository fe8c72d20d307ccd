package com.ralderia.home.filetag;

import android.view.View;

/**
 * The file picker's select-all box selects every file listed, or none.
 */
class SelectAllClickListener implements View.OnClickListener {
    final LibraryView owner;

    SelectAllClickListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fileBrowser.toggleSelectAll();
    }
}
