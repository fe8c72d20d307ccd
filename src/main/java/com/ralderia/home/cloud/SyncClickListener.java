package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Lists the current cloud folder again.
 */
class SyncClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    SyncClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.refreshFolder();
    }
}
