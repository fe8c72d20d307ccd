/*
 * Toolbar item handler that opens the create-folder dialog on the cloud view when tapped, ignoring
 * which item was tapped.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class CloudSearchClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudSearchClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showCreateFolderDialog();
    }
}
