package com.ralderia.home.cloud;

import android.view.View;

/**
 * Starts choosing files in the cloud folder.
 */
class EditClickListener implements View.OnClickListener {
    final CloudModule owner;

    EditClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setViewState(3);
    }
}
