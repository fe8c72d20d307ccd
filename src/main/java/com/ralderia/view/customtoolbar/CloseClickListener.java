package com.ralderia.view.customtoolbar;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The close button of the tool list closes it.
 */
class CloseClickListener implements ITB_BaseItem.OnItemClickListener {
    final CustomToolbarController owner;

    CloseClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
