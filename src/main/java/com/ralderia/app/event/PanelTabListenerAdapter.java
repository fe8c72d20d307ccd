package com.ralderia.app.event;

import com.ralderia.view.panel.PanelTab;

/**
 * Base class for listeners of the panel tab selection.
 */
public abstract class PanelTabListenerAdapter {
    /** Another tab of the panel was selected; the default does nothing. */
    public void onTabChanged(PanelTab tab) {
    }
}
