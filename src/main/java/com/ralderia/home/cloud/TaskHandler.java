package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppContext;

/**
 * A transfer ended (what is its result code, obj the task): the task list is stored with the
 * task's state, the next waiting task starts, and an open task list shows the change.
 */
class TaskHandler extends Handler {
    final CloudModule owner;

    TaskHandler(CloudModule owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        TransferTask done = (TransferTask) msg.obj;
        if (done != null && done == owner.currentTask) {
            owner.currentTask = null;
        }
        owner.saveTaskList();
        if (owner.currentTask == null) {
            TransferTask next = owner.nextPendingTask(0);
            // A task that failed stays waiting; it is not tried again at once.
            if (next != null && next != done) {
                owner.currentTask = next;
                next.active = true;
                next.start(this, owner.taskCallback);
                AppContext.getInstance().getThreadManager().execute(next);
            }
        }
        if (owner.taskDialog != null && owner.taskDialog.isShowing()) {
            owner.taskDialog.dismiss();
            owner.showTaskList();
        }
        // A finished upload shows up in the folder it went to.
        if (msg.what == 0 && done != null && done.isUpload() && owner.viewState == 2) {
            owner.refreshFolder();
        }
    }
}
