package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.DocSelection;

/**
 * Passes every tool switch, with both the old and new value, to checkCanAddAnnot.
 */
class DocChangeListener implements com.ralderia.app.listener.ToolChangeListener {
    final HighlightController tool;

    DocChangeListener(HighlightController tool) {
        this.tool = tool;
    }

    @Override
    public void onToolChanged(DocSelection oldValue, DocSelection newValue) {
        tool.highlightTool.checkCanAddAnnot(oldValue, newValue);
    }
}
