package com.ralderia.view.filebrowser.adapter;

import com.calrilin.VipPayManager;

/**
 * The membership bought from the file list's ad: a new member's list drops its ads; otherwise the
 * closed ad is asked for again.
 */
class VipPayCallback implements VipPayManager.PayCallback {
    final FileListAdapter adapter;

    VipPayCallback(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPaySuccess() {
        adapter.adInfo = null;
        adapter.refresh();
    }

    @Override
    public void onPayFail() {
        adapter.refreshOrShowAd();
    }
}
