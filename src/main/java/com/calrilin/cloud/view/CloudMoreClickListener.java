/*
 * Toolbar item handler that reloads the directory currently shown in the cloud view when tapped.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class CloudMoreClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudMoreClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.refreshCurrentDir();
    }
}
