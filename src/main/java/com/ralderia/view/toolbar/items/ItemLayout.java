/*
 * LinearLayout used as a ToolbarItem's container; after each layout pass it reports its new bounds
 * to the owning item.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.widget.LinearLayout;

class ItemLayout extends LinearLayout {

    final ToolbarItem owner;
    ItemLayout(ToolbarItem owner,Context context){
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        owner.onLayoutChanged(left, top, right, bottom);
    }
}
