package com.ralderia.home.cloud;

import android.content.DialogInterface;

/**
 * The task list closed: its progress views no longer show, so progress stops going to them.
 */
class TaskListDismissListener implements DialogInterface.OnDismissListener {
    final CloudModule owner;

    TaskListDismissListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.progressBars.clear();
        owner.sizeViews.clear();
    }
}
