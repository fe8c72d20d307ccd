/*
 * On any document state change, sets the controller's edit mode button enabled only when
 * canEditDocument allows it. Before the button exists, the change is ignored.
 */
package com.ralderia.read.func;

import com.ralderia.read.DocumentChangeListener;

class ViewLayoutListener implements DocumentChangeListener {
    final ThumbnailController owner;

    ViewLayoutListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int i, int i1) {
        if (owner.editModeButton != null) {
            owner.editModeButton.setEnabled(owner.canEditDocument());
        }
    }
}
