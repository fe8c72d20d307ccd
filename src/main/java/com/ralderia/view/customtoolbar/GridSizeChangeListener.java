package com.ralderia.view.customtoolbar;

import com.ralderia.view.customtoolbar.grid.CustomToolGrid;

/**
 * Fits as many columns of tools as the grid's new width holds.
 */
class GridSizeChangeListener implements CustomToolGrid.OnSizeChangeListener {
    final CustomToolbarController owner;

    GridSizeChangeListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeChanged(CustomToolGrid grid, int width, int height) {
        if (owner.iconSizePx <= 0 || width <= 0)
            return;
        int columns = Math.max(1, width / owner.iconSizePx);
        if (columns == owner.columnCount)
            return;
        owner.columnCount = columns;
        grid.setNumColumns(columns);
    }
}
