package com.ralderia.home.filetag;

import android.view.View;

/**
 * The tag bar's more button shows all tag rows or folds them back; the arrow turns to match.
 */
class MoreClickListener implements View.OnClickListener {
    final LibraryView owner;

    MoreClickListener(LibraryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.expanded = !owner.expanded;
        owner.moreButton.setRotation(owner.expanded ? 180f : 0f);
        owner.updateTagLayout();
    }
}
