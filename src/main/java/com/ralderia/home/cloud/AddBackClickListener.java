package com.ralderia.home.cloud;

import android.view.View;

/**
 * Back from the list of services to add: the page shows the accounts again.
 */
class AddBackClickListener implements View.OnClickListener {
    final CloudModule owner;

    AddBackClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setViewState(0);
    }
}
