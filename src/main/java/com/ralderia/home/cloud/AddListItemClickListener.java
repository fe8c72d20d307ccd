package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the cloud page's first view: an account opens at its root, the drive row signs in to
 * the program's drive, the last row lists the services that can be added.
 */
class AddListItemClickListener implements AdapterView.OnItemClickListener {
    final CloudModule owner;

    AddListItemClickListener(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CloudUser) {
            owner.openUser((CloudUser) item);
        } else if (item == AddAdapter.ROW_FOXIT_DRIVE) {
            CloudProvider drive = owner.getProvider("Foxit Drive");
            if (drive != null) {
                owner.new ProviderClickListener(owner.providers.indexOf(drive)).onClick(view);
            }
        } else {
            owner.setViewState(1);
        }
    }
}
