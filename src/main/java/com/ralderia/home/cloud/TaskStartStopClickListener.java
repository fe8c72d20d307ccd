package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * The pause/resume button of a task row (tagged with its view id): a running transfer stops and
 * waits; a waiting one starts when no other runs.
 */
class TaskStartStopClickListener implements View.OnClickListener {
    final CloudModule owner;

    TaskStartStopClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TransferTask task = owner.findTask((Integer) v.getTag());
        if (task == null || task.finished == 1) {
            return;
        }
        if (task.active) {
            CloudUtil.cancelState = 1;
            task.active = false;
            if (task == owner.currentTask) {
                owner.currentTask = null;
            }
        } else if (owner.currentTask == null) {
            owner.currentTask = task;
            task.active = true;
            task.start(owner.taskHandler, owner.taskCallback);
            AppContext.getInstance().getThreadManager().execute(task);
        }
        owner.saveTaskList();
        if (owner.taskDialog != null) {
            owner.taskDialog.dismiss();
        }
        owner.showTaskList();
    }
}
