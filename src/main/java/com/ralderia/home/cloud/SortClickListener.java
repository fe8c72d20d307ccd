package com.ralderia.home.cloud;

import android.view.View;

/**
 * Opens the sort menu of the cloud folder.
 */
class SortClickListener implements View.OnClickListener {
    final CloudModule owner;

    SortClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showSortMenu(v.getContext());
    }
}
