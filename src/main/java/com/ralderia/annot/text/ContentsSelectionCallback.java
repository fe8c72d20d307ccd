package com.ralderia.annot.text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection menu of a read-only note's contents: no action mode starts, so the text can be neither
 * cut nor replaced.
 */
class ContentsSelectionCallback implements ActionMode.Callback {
    final TextAnnotHandler handler;

    ContentsSelectionCallback(TextAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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
     * Nothing was started, so there is nothing to clean up.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
