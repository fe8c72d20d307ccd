/*
 * Downloads the files selected in the adapter, showing a progress message until
 * CloudDownloadCallback reports back.
 */
package com.calrilin.cloud.view;

import android.view.View;

import com.ralderia.app.AppContext;

class CloudDownloadClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudDownloadClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        // An empty selection does nothing, so no progress message is left on screen.
        if (owner.adapter.getSelectedFiles().size() <= 0) {
            return;
        }
        AppContext.getInstance().getMainActivity().showProgressMessage("正在为您下载...");
        owner.cloudApi.downloadFiles(owner.adapter.getSelectedFiles(), new CloudDownloadCallback(this));
    }
}
