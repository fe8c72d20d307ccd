package com.ralderia.home.cloud;

import android.view.View;

/**
 * The select-all box of the cloud folder selects every file listed, or none.
 */
class SelectAllClickListener implements View.OnClickListener {
    final CloudModule owner;

    SelectAllClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fileBrowser.toggleSelectAll();
    }
}
