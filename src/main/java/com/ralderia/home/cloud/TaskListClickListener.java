package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Opens the list of uploads and downloads.
 */
class TaskListClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    TaskListClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.showTaskList();
    }
}
