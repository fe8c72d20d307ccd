package com.ralderia.home.cloud;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

/**
 * A cloud file fetched for reading opens in the reader; a failed fetch is told.
 */
class OpenFileCallback implements CloudProvider.OpenCallback {
    final CloudModule owner;

    OpenFileCallback(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(int code, String localPath) {
        owner.hideProgress();
        if (code == 0 && localPath != null) {
            AppContext.getInstance().getHomeController().openDocument(localPath);
        } else {
            AppContext.getInstance().getToastManager().show(R.string.hm_added_cloud_list_failed);
        }
    }
}
