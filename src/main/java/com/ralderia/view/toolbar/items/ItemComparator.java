package com.ralderia.view.toolbar.items;

import com.ralderia.view.toolbar.ITB_BaseItem;

import java.util.Comparator;

/**
 * Orders the items of a bar slot by their tag.
 */
class ItemComparator implements Comparator<ITB_BaseItem> {

    @Override
    public int compare(ITB_BaseItem a, ITB_BaseItem b) {
        return Integer.compare(a.getTag(), b.getTag());
    }
}
