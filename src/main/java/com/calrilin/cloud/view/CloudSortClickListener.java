package com.calrilin.cloud.view;

import android.view.View;

/**
 * A click only opens the owner's sort menu.
 */
class CloudSortClickListener implements View.OnClickListener {
    final CloudDocView owner;

    CloudSortClickListener(CloudDocView docView) {
        owner = docView;
    }

    @Override
    public void onClick(View v) {
        owner.showSortMenu();
    }
}
