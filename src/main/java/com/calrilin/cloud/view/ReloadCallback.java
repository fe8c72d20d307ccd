/*
 * Handles the rename result. Success reloads the directory of the view held by the rename
 * listener. Failure shows the server message and dismisses progress.
 */
package com.calrilin.cloud.view;

import com.calrilin.cloud.api.CloudApi;
import com.ralderia.app.AppContext;

class ReloadCallback implements CloudApi.ApiCallback2<Boolean>{
    final RenameDialogListener renameListener;
    ReloadCallback(RenameDialogListener renameListener) {
        this.renameListener = renameListener;
    }
    @Override
    public void onSuccess(Boolean result) {
      renameListener.cloudView.refreshCurrentDir();
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.getInstance().getMainActivity().showToast(msg);
        AppContext.getInstance().getMainActivity().dismissProgress();
    }
}
