package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Opens the cloud folder's more menu.
 */
class MoreClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    MoreClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showMoreMenu();
    }
}
