/*
 * Forwards a long press to the item's plain listener first, otherwise to its item callback; with
 * neither set it returns false, leaving the event unconsumed.
 */
package com.ralderia.view.toolbar.items;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ToolbarItem owner;
    ItemLongClickListener(ToolbarItem owner){
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null)
            return owner.longClickListener.onLongClick(view);
        else if (owner.longClickCallback != null) {
            return owner.longClickCallback.onLongClick(owner, view);
        }
        return false;
    }
}
