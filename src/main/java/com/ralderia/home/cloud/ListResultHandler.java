package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

/**
 * A cloud folder was listed into the page's file list (what 0, obj the folder): the page shows
 * it. 13 means the account was signed out and is gone, so the accounts show again; anything else
 * failed.
 */
class ListResultHandler extends Handler {
    final CloudModule owner;

    ListResultHandler(CloudModule owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hideProgress();
        if (msg.what == 0) {
            owner.currentFolder = (CloudFile) msg.obj;
            owner.pathBar.setPath(owner.currentFolder.path);
            if (owner.viewState != 2) {
                owner.setViewState(2);
            }
            owner.applySort();
            owner.fileBrowser.refresh(true);
        } else if (msg.what == 13) {
            owner.currentUser = null;
            owner.getUserList();
            owner.setViewState(0);
        } else {
            AppContext.getInstance().getToastManager().show(R.string.hm_added_cloud_list_failed);
        }
    }
}
