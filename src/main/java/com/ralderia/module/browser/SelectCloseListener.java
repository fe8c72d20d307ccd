package com.ralderia.module.browser;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Closes the file picker without converting.
 */
class SelectCloseListener implements ITB_BaseItem.OnItemClickListener {
    final CreatePdfPanel owner;

    SelectCloseListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.cancelOperation();
    }
}
