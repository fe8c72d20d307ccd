package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Asks for the name of a new folder in the cloud folder.
 */
class NewFolderClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    NewFolderClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.createFolderDialog().show();
    }
}
