/*
 * Forwards each document selection change, with both the old and the new selection, unchanged to
 * the squiggly tool's onDocSelectionChanged.
 */
package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class SquigglyDocChangeListener implements SelectionChangeListener {
    final SquigglyController tool;

    SquigglyDocChangeListener(SquigglyController tool) {
        this.tool = tool;
    }

    @Override
    public void onSelectionChanged(DocSelection oldDocSelection, DocSelection newDocSelection) {
        this.tool.squigglyTool.onDocSelectionChanged(oldDocSelection, newDocSelection);
    }
}
