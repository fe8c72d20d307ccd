package com.ralderia.home.cloud;

import android.view.View;

/**
 * Lists the current cloud folder again.
 */
class SyncClickListener implements View.OnClickListener {
    final CloudModule owner;

    SyncClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshFolder();
    }
}
