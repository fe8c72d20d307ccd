package com.ralderia.home.cloud;

import android.view.View;

/**
 * Opens the list of uploads and downloads.
 */
class TaskListClickListener implements View.OnClickListener {
    final CloudModule owner;

    TaskListClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showTaskList();
    }
}
