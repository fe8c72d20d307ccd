package com.ralderia.view.customtoolbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the icon of the file attachment tool.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomToolbarController owner;

    ListItemClickListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.selectedItem == null)
            return;
        owner.selectedItem.style = position;
        owner.listAdapter.setSelectedPosition(position);
        owner.listAdapter.notifyDataSetChanged();
        owner.saveToolDefaults();
    }
}
