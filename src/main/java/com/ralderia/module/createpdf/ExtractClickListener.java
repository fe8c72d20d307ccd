package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Merges the chosen files: a name taken already is asked again, otherwise the notice shows first.
 */
class ExtractClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    ExtractClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.isDocumentNameExists())
            owner.showRenameDialog(false);
        else
            owner.showMergeNoticeDialog();
    }
}
