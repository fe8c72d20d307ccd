package com.ralderia.home.cloud;

import android.view.View;

/**
 * Opens the cloud folder's more menu.
 */
class MoreClickListener implements View.OnClickListener {
    final CloudModule owner;

    MoreClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMoreMenu();
    }
}
