package com.ralderia.app.event;

import com.ralderia.doc.ToolHandler;

/**
 * Told when the active tool handler changes from last to current (either may be null).
 */
public interface OnToolChangeListener {
    void onToolChanged(ToolHandler last, ToolHandler current);
}
