package com.ralderia.app.frame;

import com.calrilin.config.AppConstants;
import com.calrilin.userinfo.entity.UpdateEntity;
import com.calrilin.userinfo.manager.UpdateChecker;
import com.ralderia.app.AppContext;

/**
 * The update server's answer: a newer version shows the update dialog (without a way out when the
 * update is forced). A check the user asked for closes its progress dialog and says when there is
 * nothing new or the check failed; a quiet check says nothing.
 */
class UpdateCheckCallback implements UpdateChecker.Callback {
    final AppActivity activity;
    final boolean checkForUpdate;

    UpdateCheckCallback(AppActivity activity, boolean checkForUpdate) {
        this.activity = activity;
        this.checkForUpdate = checkForUpdate;
    }

    @Override
    public void onUpdate(UpdateEntity entity) {
        if (checkForUpdate) {
            activity.dismissProgress();
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean force = entity.isForceUpdate == AppConstants.UPDATE_FORCE;
        activity.showUpdateDialog(!force, force, entity);
    }

    @Override
    public void onNoUpdate() {
        if (checkForUpdate) {
            activity.dismissProgress();
            AppContext.getInstance().getToastManager().show("已是最新版本");
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (checkForUpdate) {
            activity.dismissProgress();
            AppContext.getInstance().getToastManager().show("检查更新失败：" + msg);
        }
    }
}
