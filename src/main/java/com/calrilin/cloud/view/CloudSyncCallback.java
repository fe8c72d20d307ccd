/*
 * Completes a sync request on the cloud view.
 */
package com.calrilin.cloud.view;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.CloudFileManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class CloudSyncCallback implements CloudApi.ApiCallback2<Boolean> {
    final CloudDocView owner;

    CloudSyncCallback(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Success resyncs the local files, switches the task-list icon to its alternate drawable,
        // shows a confirmation and hides progress.
        CloudFileManager.getInstance().syncFiles(AppContext.getInstance().getMainActivity(), true);
        owner.taskItem.setImageDrawable(AppResource.getDrawable(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew_normal));
        AppContext.getInstance().getMainActivity().showToast("更新成功");
        AppContext.getInstance().getMainActivity().dismissProgress();
    }

    @Override
    public void onFailure(int code, String message) {
        // Failure only hides progress and shows no message, unlike the download and list
        // callbacks.
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
