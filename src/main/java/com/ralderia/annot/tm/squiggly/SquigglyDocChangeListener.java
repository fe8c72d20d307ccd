package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.event.DocSelectionChangeListener;
import com.ralderia.doc.DocSelection;

class SquigglyDocChangeListener implements DocSelectionChangeListener {
    final SquigglyController tool;

    SquigglyDocChangeListener(SquigglyController tool) {
        this.tool = tool;
    }

    @Override
    public void onDocSelectionChanged(DocSelection oldDocSelection, DocSelection newDocSelection) {
        // Every selection change is forwarded, whatever tool is current.
        this.tool.squigglyTool.onDocSelectionChanged(oldDocSelection, newDocSelection);
    }
}
