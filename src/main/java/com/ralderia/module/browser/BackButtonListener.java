package com.ralderia.module.browser;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Back on the create dialog: closes it, or asks first while converting.
 */
class BackButtonListener implements ITB_BaseItem.OnItemClickListener {
    final CreatePdfPanel owner;

    BackButtonListener(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.cancelOperation();
    }
}
