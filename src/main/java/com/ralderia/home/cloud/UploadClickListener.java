package com.ralderia.home.cloud;

import android.view.View;

/**
 * The upload button picks local files to upload into the cloud folder.
 */
class UploadClickListener implements View.OnClickListener {
    final CloudModule owner;

    UploadClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showUploadDialog();
    }
}
