/*
 * Toolbar item handler that opens the cloud view's task list when tapped; the item and view
 * arguments are unused.
 */
package com.calrilin.cloud.view;

import com.ralderia.view.toolbar.ITB_BaseItem;
import android.view.View;

class CloudViewModeClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudDocView owner;

    CloudViewModeClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showTaskList();
    }
}
