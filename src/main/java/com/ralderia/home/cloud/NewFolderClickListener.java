package com.ralderia.home.cloud;

import android.view.View;

/**
 * Asks for the name of a new folder in the cloud folder.
 */
class NewFolderClickListener implements View.OnClickListener {
    final CloudModule owner;

    NewFolderClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.createFolderDialog().show();
    }
}
