package com.ralderia.module.browser;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Converts the file checked in the picker.
 */
class MergeOkListener implements ITB_BaseItem.OnItemClickListener {
    final CreatePdfPanel owner;

    MergeOkListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.fileBrowser.getSelectedItems().isEmpty())
            return;
        owner.confirmFileSelection();
    }
}
