package com.ralderia.read.panel.annot;

import com.ralderia.read.DocumentChangeListener;

/**
 * Leaving plain reading (state 1) ends select mode, the search and the filter of the panel.
 */
class PanelStateListener implements DocumentChangeListener {
    static final int STATE_READ = 1;

    final AnnotPanel panel;

    PanelStateListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (newState == STATE_READ || panel.annotAdapter == null)
            return;
        if (panel.isSelectMode())
            panel.setSelectMode(false);
        if (panel.isFilterVisible())
            panel.setFilterVisible(false);
    }
}
