package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

/**
 * A service picked in the list of services to add: its sign-in starts, as from the tablet grid.
 */
class ProviderItemClickListener implements AdapterView.OnItemClickListener {
    final CloudModule owner;

    ProviderItemClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.new ProviderClickListener((int) id).onClick(view);
    }
}
