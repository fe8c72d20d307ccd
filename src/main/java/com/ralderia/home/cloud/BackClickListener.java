package com.ralderia.home.cloud;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.view.toolbar.ITB_BaseItem;

/**
 * Back in a cloud folder lists its parent; back at the drive's root shows the accounts again.
 */
class BackClickListener implements ITB_BaseItem.OnItemClickListener {
    final CloudModule owner;

    BackClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ITB_BaseItem item, View v) {
        CloudFile folder = owner.currentFolder;
        if (folder == null || folder.path == null || "/".equals(folder.path) || owner.currentUser == null) {
            owner.setViewState(0);
            return;
        }
        String path = folder.path.endsWith("/") ? folder.path.substring(0, folder.path.length() - 1) : folder.path;
        CloudFile parent = new CloudFile();
        parent.path = path.substring(0, path.lastIndexOf('/') + 1);
        parent.type = CloudFile.CLOUD_FOLDER;
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new ListTask(owner.currentUser, parent));
    }
}
