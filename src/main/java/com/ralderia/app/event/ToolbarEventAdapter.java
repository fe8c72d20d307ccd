package com.ralderia.app.event;

import com.ralderia.view.menu.ToolItem;

/**
 * Base class for listeners of toolbar item clicks.
 */
public abstract class ToolbarEventAdapter {
    /** An item of the toolbar was clicked; the default does nothing. */
    public void onItemClick(ToolItem item) {
    }
}
