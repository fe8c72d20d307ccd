/*
 * Finishes a batch download of the selected cloud files that was started from the download button.
 */
package com.calrilin.cloud.view;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.CloudFileManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class CloudDownloadCallback implements CloudApi.ApiCallback2<Boolean> {
    final CloudDownloadClickListener parent;

    CloudDownloadCallback(CloudDownloadClickListener listener) {
        parent = listener;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Success leaves edit mode, resyncs the local file list, switches the task-list icon to
        // its alternate drawable, reports the save location in a toast and hides progress.
        parent.owner.exitEditMode();
        CloudFileManager.getInstance().syncFiles(AppContext.getInstance().getMainActivity(), true);
        parent.owner.taskItem.setImageDrawable(AppResource.getDrawable(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew_normal));
        AppContext.getInstance().getMainActivity().showToast("文件下载成功,文件保存到storage/emulated/0/Acme/AcmeNet cloud");
        AppContext.getInstance().getMainActivity().dismissProgress();
    }

    @Override
    public void onFailure(int code, String message) {
        // On failure, edit mode is not exited, so the selection is kept; only the server message
        // is shown and progress hidden.
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
