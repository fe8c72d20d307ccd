package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Opens the sort menu of the cloud folder.
 */
class SortClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    SortClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showSortMenu(v.getContext());
    }
}
