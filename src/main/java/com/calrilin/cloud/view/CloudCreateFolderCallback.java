/*
 * Receives the result of a create-folder request started by the folder-name dialog.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.AppContext;

class CloudCreateFolderCallback implements CloudApi.ApiCallback2<CloudFileBean> {
    final CloudCreateFolderConfirmListener parent;

    CloudCreateFolderCallback(CloudCreateFolderConfirmListener listener) {
        parent = listener;
    }

    @Override
    public void onSuccess(CloudFileBean bean) {
        // Success reloads the directory being shown so the new folder appears, then confirms with
        // a toast.
        parent.owner.refreshCurrentDir();
        AppContext.getInstance().getMainActivity().showToast("文件夹创建成功");
    }

    @Override
    public void onFailure(int code, String message) {
        // Failure closes the name dialog, shows the server's message and hides the progress
        // indicator.
        parent.dialog.dismiss();
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
