package com.calrilin.cloud.view;

import com.calrilin.cloud.entity.CloudFileBean;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;
import com.ralderia.app.AppContext;

/**
 * Renames the cloud file to the typed name, keeping its extension; the folder reloads after.
 */
class RenameDialogListener implements InputAlertDialog.InputConfirmCallback {
    final CloudDocView cloudView;
    final InputAlertDialog dialog;
    final CloudFileBean bean;

    RenameDialogListener(CloudDocView cloudView, InputAlertDialog dialog, CloudFileBean bean) {
        this.cloudView = cloudView;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        String name = dialog.getInputText().trim();
        if (name.length() == 0) {
            dialog.setErrorMessage("名称不能为空", true);
            return;
        }
        int dot = bean.name.lastIndexOf('.');
        if (dot > 0 && !"cmis:folder".equals(bean.typeId)) {
            name = name + bean.name.substring(dot);
        }
        dialog.dismiss();
        AppContext.getInstance().getMainActivity().showProgress();
        cloudView.cloudApi.rename(bean, name, new ReloadCallback(this));
    }
}
