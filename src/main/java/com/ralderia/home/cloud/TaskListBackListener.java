package com.ralderia.home.cloud;

import android.view.View;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Closes the task list.
 */
class TaskListBackListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    TaskListBackListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        owner.taskDialog.dismiss();
    }
}
