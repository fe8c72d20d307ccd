package com.ralderia.read.panel.annot;

import com.ralderia.read.DocumentChangeListener;

/**
 * The reader state changed: the panel buttons are updated for it.
 */
class PanelReadListener implements DocumentChangeListener {
    final AnnotPanel panel;

    PanelReadListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (panel.annotAdapter != null)
            panel.refreshPanel();
    }
}
