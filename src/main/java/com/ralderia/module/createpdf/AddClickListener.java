package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Opens the browser to add files to merge.
 */
class AddClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    AddClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showAddDialog();
    }
}
