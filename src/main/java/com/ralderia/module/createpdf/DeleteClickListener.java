package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Deletes the selected files from the merge list.
 */
class DeleteClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    DeleteClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.deleteSelectedItems();
        owner.deleteButton.setEnabled(false);
    }
}
