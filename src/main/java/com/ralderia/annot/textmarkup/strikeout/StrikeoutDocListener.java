/*
 * Forwards each document selection change, with both the previous and the current selection, to
 * the strikeout controller's markup tool.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class StrikeoutDocListener implements SelectionChangeListener {
    final StrikeoutController handler;

    StrikeoutDocListener(StrikeoutController handler) {
        this.handler = handler;
    }

    @Override
    public void onSelectionChanged(DocSelection prevSelection, DocSelection currSelection) {
        handler.markupTool.handleSelectionChanged(prevSelection, currSelection);
    }
}
