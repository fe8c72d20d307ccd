package com.ralderia.home.filetag;

import android.view.View;

/**
 * Closes the tag manager.
 */
class ManageCloseListener implements View.OnClickListener {
    final LibraryView owner;

    ManageCloseListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.manageDialog.dismiss();
    }
}
