/*
 * Forwards each document selection change, with its old and new value, to the highlight tool's
 * checkCanAddAnnot, which queries the open document's canAddAnnot.
 */
package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.DocSelection;

class DocChangeListener implements com.ralderia.app.event.SelectionChangeListener {
    final HighlightController tool;

    DocChangeListener(HighlightController tool) {
        this.tool = tool;
    }

    @Override
    public void onSelectionChanged(DocSelection oldValue, DocSelection newValue) {
        tool.highlightTool.checkCanAddAnnot(oldValue, newValue);
    }
}
