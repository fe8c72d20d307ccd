package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Back from the list of services to add: the page shows the accounts again.
 */
class AddBackClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    AddBackClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.setViewState(0);
    }
}
