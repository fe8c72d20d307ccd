/*
 * Forwards a tap on an item's view to that item's plain View listener if one is set, otherwise to
 * its item callback, which also receives the item.
 */
package com.ralderia.view.toolbar.items;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ToolbarItem owner;
    ItemClickListener(ToolbarItem item){
        owner = item;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickListener != null)
            owner.clickListener.onClick(view);
        else if (owner.clickCallback != null)
            owner.clickCallback.onClick(owner, view);
    }
}
