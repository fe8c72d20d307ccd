/*
 * Validates the name typed into the new-folder dialog and, if it passes, asks the cloud API to
 * create the folder under the directory being shown. The result arrives in
 * CloudCreateFolderCallback.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;

class CloudCreateFolderConfirmListener implements InputAlertDialog.InputConfirmCallback {
    final CloudDocView owner;
    final InputAlertDialog dialog;

    CloudCreateFolderConfirmListener(CloudDocView docView, InputAlertDialog alertDialog) {
        owner = docView;
        dialog = alertDialog;
    }

    @Override
    public void onConfirm() {
        String folderName = dialog.getInputText();
        // An empty name keeps the dialog open and only shows a prompt.
        if (StringUtils.isEmpty(folderName)) {
            AppContext.getInstance().getMainActivity().showToast("请输入文件夹名字");
            return;
        }
        boolean duplicate = false;
        // Only folder entries in the current listing are compared, and the match is exact and
        // case-sensitive. A file with the same name does not block creation.
        for (int i = 0; i < owner.adapter.getFiles().size(); i++) {
            CloudFileBean bean = owner.adapter.getFiles().get(i);
            if (bean.typeId.equals("cmis:folder") && folderName.equals(bean.name)) {
                duplicate = true;
                break;
            }
        }
        if (duplicate) {
            AppContext.getInstance().getMainActivity().showToast("已存在同名文件夹,请重新输入");
            return;
        }
        dialog.dismiss();
        AppContext.getInstance().getMainActivity().showProgress();
        // The root label means no folder id is held, so the stored objectId preference is used as
        // the parent. Otherwise currentDir holds the open folder's id.
        String parentId = owner.currentDir.equals("全部文件") ?
                PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getString("objectId") :
                owner.currentDir;
        owner.cloudApi.createFolder(1, parentId, folderName, new CloudCreateFolderCallback(this));
    }
}
