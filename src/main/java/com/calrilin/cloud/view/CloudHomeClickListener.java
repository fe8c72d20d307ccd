/*
 * Toolbar item handler that calls the cloud view's exitEditMode when tapped; the item and view
 * that were tapped are ignored.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class CloudHomeClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudHomeClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.exitEditMode();
    }
}
