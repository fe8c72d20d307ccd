package com.ralderia.app.event;

import com.ralderia.doc.DocSelection;

/**
 * Told when the current document selection (document, page, tool) changes from old to current.
 */
public interface SelectionChangeListener {
    void onSelectionChanged(DocSelection old, DocSelection current);
}
