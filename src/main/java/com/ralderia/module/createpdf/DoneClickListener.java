package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Leaves edit mode: the files left in it become the files to merge.
 */
class DoneClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    DoneClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.selectAll(false);
        owner.selectedAdapter.setItems(owner.photoAdapter.getItems());
        owner.syncSelected();
        owner.setMode(1);
    }
}
