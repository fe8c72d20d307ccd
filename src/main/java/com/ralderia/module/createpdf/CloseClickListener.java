package com.ralderia.module.createpdf;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The left title button: in edit mode (2) it selects or clears every file; otherwise it closes the
 * panel and tells the caller that nothing was merged.
 */
class CloseClickListener implements ITB_BaseItem.OnItemClickListener {
    final MergePdfPanel owner;

    CloseClickListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.mode == 2) {
            owner.selectAllChecked = !owner.selectAllChecked;
            owner.selectAll(owner.selectAllChecked);
            owner.updateSelectAll(owner.selectAllChecked);
            owner.photoAdapter.notifyDataSetChanged();
            return;
        }
        owner.dialog.dismiss();
        if (owner.callback != null)
            owner.callback.onEvent(null, false, 0, null);
    }
}
