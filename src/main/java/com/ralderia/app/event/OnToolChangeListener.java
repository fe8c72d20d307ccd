package com.ralderia.app.event;

import com.ralderia.doc.DocSelection;

/**
 * Told when the active tool handler changes from last to current (either may be null). Register
 * it with the tool manager like any SelectionChangeListener.
 */
public interface OnToolChangeListener extends SelectionChangeListener {
    void onToolChanged(DocSelection last, DocSelection current);

    @Override
    default void onSelectionChanged(DocSelection old, DocSelection current) {
        onToolChanged(old, current);
    }
}
