package com.ralderia.view.customtoolbar;

import android.view.View;

import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * A tool of the bar: selects it, or deselects it when it is selected.
 */
class SlotClickListener implements ITB_BaseItem.OnItemClickListener {
    final CustomToolbarController owner;
    final int position;

    SlotClickListener(CustomToolbarController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.selectPosition(position);
    }
}
