package com.ralderia.view.customtoolbar;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * The bar's add button opens the tool list.
 */
class AddButtonClickListener implements ITB_BaseItem.OnItemClickListener {
    final CustomToolbarController owner;

    AddButtonClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showDialog();
    }
}
