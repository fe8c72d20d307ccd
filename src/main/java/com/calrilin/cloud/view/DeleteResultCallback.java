/*
 * Handles the delete result. Success clears the adapter selection, then reloads the current
 * directory. Failure shows the server message and hides the progress that DeleteConfirmListener
 * started.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.api.CloudApi;
import com.ralderia.app.AppContext;

class DeleteResultCallback implements CloudApi.ApiCallback2<Boolean> {
    final DeleteConfirmListener confirmListener;
    DeleteResultCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    @Override
    public void onSuccess(Boolean result) {

        confirmListener.docView.adapter.clearSelection();
        confirmListener.docView.refreshCurrentDir();


    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.getInstance().getMainActivity().showToast(msg);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
