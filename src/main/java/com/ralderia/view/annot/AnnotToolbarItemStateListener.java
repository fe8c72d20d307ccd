package com.ralderia.view.annot;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * When an item of the annotation bar turns on or off, the colour preview and circle follow.
 */
class AnnotToolbarItemStateListener implements ITB_BaseItem.OnItemStateListener {
    final AnnotToolbar owner;

    AnnotToolbarItemStateListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onItemStateChanged(ITB_BaseItem item, boolean selected) {
        owner.colorPreview.invalidate();
        owner.updateColorButtons();
    }
}
