/*
 * Handles the upload result. Success refreshes the file cache, swaps the task-list icon to its new
 * state and reloads the current directory. It then reports (true, 0) to any save listener, shows a
 * success toast and hides progress. Activities opened from another app also sync the cloud
 * document locally. Failure shows the message and hides progress.
 */
package com.calrilin.cloud.view;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.CloudFileManager;
import com.calrilin.cloud.api.CloudApi;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

class UploadCallback implements CloudApi.ApiCallback2<Boolean> {
    final CloudDocView docView;
    UploadCallback(CloudDocView docView) {
        this.docView = docView;
    }
    @Override
    public void onSuccess(Boolean result) {

        CloudFileManager.getInstance().updateCache(AppContext.getInstance().getMainActivity(), true);
        // Looks up the "cloud_tasklist" drawable by name and falls back to the bundled drawable
        // when that lookup fails.
        docView.taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew_normal));
        docView.refreshCurrentDir();
        if (docView.saveListener != null)
            docView.saveListener.onResult(true, 0);
        AppContext.getInstance().getMainActivity().showToast("上传成功");
        AppContext.getInstance().getMainActivity().dismissProgress();


        // fromOuter is set by CloudOuterActivity, so only uploads started from another app's
        // intent trigger the sync.
        if (AppContext.getInstance().getMainActivity().fromOuter) {
            //同步到本地
            AppContext.getInstance().getReaderContext().syncCloudDocument(docView);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.getInstance().getMainActivity().showToast(msg);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
