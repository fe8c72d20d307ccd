package com.ralderia.home.cloud;

import android.view.View;

/**
 * The delete button of a task row (tagged with its view id + 25000): a running transfer stops,
 * and the task leaves the list.
 */
class TaskDeleteClickListener implements View.OnClickListener {
    final CloudModule owner;

    TaskDeleteClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TransferTask task = owner.findTask((Integer) v.getTag() - 25000);
        if (task == null) {
            return;
        }
        if (task == owner.currentTask) {
            CloudUtil.cancelState = 1;
            owner.currentTask = null;
        }
        CloudModule.taskList.remove(task);
        owner.saveTaskList();
        if (owner.taskDialog != null) {
            owner.taskDialog.dismiss();
        }
        owner.showTaskList();
    }
}
