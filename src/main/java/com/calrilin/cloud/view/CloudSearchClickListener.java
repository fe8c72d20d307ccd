package com.calrilin.cloud.view;

import android.view.View;

/**
 * A click opens the create-folder dialog and starts no search.
 */
class CloudSearchClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudSearchClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.showCreateFolderDialog();
    }
}
