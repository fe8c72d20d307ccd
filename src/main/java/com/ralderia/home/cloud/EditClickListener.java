package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Starts choosing files in the cloud folder.
 */
class EditClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    EditClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.setViewState(3);
    }
}
