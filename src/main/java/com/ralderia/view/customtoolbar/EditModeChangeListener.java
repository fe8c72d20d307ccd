package com.ralderia.view.customtoolbar;

import com.ralderia.view.customtoolbar.grid.CustomToolAdapter;
import com.ralderia.view.customtoolbar.grid.CustomToolGrid;

/**
 * In edit mode the grid's tools show their delete marks.
 */
class EditModeChangeListener implements CustomToolGrid.OnEditModeChangeListener {
    final CustomToolbarController owner;

    EditModeChangeListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onEditModeChanged(boolean editing) {
        owner.customAdapter.setMode(editing ? CustomToolAdapter.MODE_EDIT : CustomToolAdapter.MODE_NORMAL);
        owner.customAdapter.notifyDataSetChanged();
    }
}
