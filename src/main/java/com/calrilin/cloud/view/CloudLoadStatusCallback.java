/*
 * Reacts to a boolean API check: success logs the result and starts a non-refresh root load, while
 * failure hides the list and shows the retry text.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.calrilin.cloud.api.CloudApi;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.log.Logger;

class CloudLoadStatusCallback implements CloudApi.ApiCallback2<Boolean> {
    final CloudDocView owner;

    CloudLoadStatusCallback(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.log("cmis2:" + result);
        owner.loadCloudFiles(false);
    }

    @Override
    public void onFailure(int code, String message) {
        // Dismissing progress is guarded, so an exception there does not stop the retry text from
        // appearing.
        try {
            AppContext.getInstance().getMainActivity().dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        owner.listLayout.setVisibility(View.GONE);
        owner.retryText.setVisibility(View.VISIBLE);
        owner.cloudLayout.setVisibility(View.GONE);
    }
}
