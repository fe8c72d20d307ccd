package com.ralderia.app.event;

import com.ralderia.doc.DocSelection;

/**
 * Told when the active tool handler changes from last to current (either may be null).
 */
public interface OnToolChangeListener {
    void onToolChanged(DocSelection last, DocSelection current);
}
