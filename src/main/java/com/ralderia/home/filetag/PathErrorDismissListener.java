package com.ralderia.home.filetag;

import android.content.DialogInterface;

/**
 * After the "file no longer exists" warning the missing file leaves the library.
 */
class PathErrorDismissListener implements DialogInterface.OnDismissListener {
    final LibraryView owner;
    final int position;

    PathErrorDismissListener(LibraryView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (position < owner.visibleItems.size()) {
            owner.deleteTag(owner.visibleItems.get(position).path);
        }
    }
}
