package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * Leaves the cloud page although transfers run: they stop, the task list is stored so they can
 * go on later, and the back press is carried out.
 */
class ExitConfirmListener implements View.OnClickListener {
    final CloudModule owner;
    final PermissionDialog dialog;

    ExitConfirmListener(CloudModule owner, PermissionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CloudUtil.cancelState = 1;
        if (owner.currentTask != null) {
            owner.currentTask.active = false;
            owner.currentTask = null;
        }
        owner.saveTaskList();
        owner.exitAllowed = true;
        AppContext.getInstance().getHomeController().goBack();
    }
}
