package com.ralderia.home.cloud;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.view.PathBar;

/**
 * A folder clicked in the cloud path bar is listed.
 */
class PathChangeListener implements PathBar.OnPathClickListener {
    final CloudModule owner;

    PathChangeListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPathClicked(String path) {
        if (owner.currentUser == null) {
            return;
        }
        CloudFile folder = new CloudFile();
        folder.path = path.endsWith("/") ? path : path + "/";
        folder.type = CloudFile.CLOUD_FOLDER;
        owner.showProgress(R.string.fm_processing);
        AppContext.getInstance().getThreadManager().execute(owner.new ListTask(owner.currentUser, folder));
    }
}
