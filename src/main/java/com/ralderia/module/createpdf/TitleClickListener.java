package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The title shows the merged file's name; tapping it renames the file.
 */
class TitleClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    TitleClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showRenameDialog(true);
    }
}
