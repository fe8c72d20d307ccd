package com.ralderia.annot.line;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

class DocumentStateListener implements DocumentChangeListener
{
    private final LineTool owner;

    DocumentStateListener(LineTool owner)
    {
        this.owner = owner;
    }

    /**
     * Re-evaluated on every state change. Unlike the initial check in setupToolbar, a missing
     * document disables the item here.
     */
    @Override
    public void onStateChanged(int from, int to)
    {
        // The line item is enabled only when annotations can be added to the document
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        owner.toolItem.setEnabled(document != null && document.canAddAnnot());
    }
}
