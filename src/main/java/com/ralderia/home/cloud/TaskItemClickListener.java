package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;

/**
 * A row of the task list (tagged with its view id + 20000): a finished download opens.
 */
class TaskItemClickListener implements View.OnClickListener {
    final CloudModule owner;

    TaskItemClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TransferTask task = owner.findTask((Integer) v.getTag() - 20000);
        if (task != null && task.finished == 1 && !task.isUpload()) {
            if (owner.taskDialog != null) {
                owner.taskDialog.dismiss();
            }
            AppContext.getInstance().getHomeController().openDocument(task.localPath);
        }
    }
}
