package com.ralderia.annot.fillsign;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The editor shows the tool's own text menu, so the system selection menu is not started.
 */
class SelectionCallback implements ActionMode.Callback {
    final FillSignTool tool;

    SelectionCallback(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        tool.showMenu(FillSignTool.SHOW_ON_SELECTION);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * No action mode was started, so there is nothing to clean up.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
