/*
 * Toolbar item handler that opens the cloud view's sort menu when tapped; the item and view
 * arguments are unused.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class CloudSortClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudSortClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showSortMenu();
    }
}
