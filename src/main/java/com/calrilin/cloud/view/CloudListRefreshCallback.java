/*
 * Replaces the adapter's files with a fresh listing of the directory already shown, leaving the
 * headings and the folder stack unchanged.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.entity.CloudFileBean;
import com.ralderia.app.AppContext;

import java.util.List;

class CloudListRefreshCallback implements CloudApi.ApiCallback2<List<CloudFileBean>> {
    final CloudDocView owner;

    CloudListRefreshCallback(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onSuccess(List<CloudFileBean> list) {
        AppContext.getInstance().getMainActivity().dismissProgress();
        owner.adapter.setFiles(list);
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed reload keeps the old list and shows the server message.
        AppContext.getInstance().getMainActivity().showToast(message);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
