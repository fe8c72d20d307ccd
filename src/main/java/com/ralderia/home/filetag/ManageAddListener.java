package com.ralderia.home.filetag;

import android.view.View;

/**
 * The tag manager's add button asks for a new tag's name.
 */
class ManageAddListener implements View.OnClickListener {
    final LibraryView owner;

    ManageAddListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showNewTagDialog();
    }
}
