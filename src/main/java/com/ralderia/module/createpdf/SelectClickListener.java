package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Switches the grid of chosen files to edit mode, where files are selected and deleted.
 */
class SelectClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    SelectClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.photoAdapter.setItems(owner.selectedAdapter.getItems());
        owner.selectAll(false);
        owner.setMode(2);
    }
}
