package com.calrilin.cloud.view;

import android.view.View;

/**
 * A click reloads the current folder's listing through refreshCurrentDir.
 */
class CloudMoreClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudMoreClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.refreshCurrentDir();
    }
}
