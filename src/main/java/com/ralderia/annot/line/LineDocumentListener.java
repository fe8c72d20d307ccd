/*
 * Empties the tool's annotation list whenever a document opens or closes. On open it also sets the
 * toolbar item's enabled state, when that item exists.
 */
package com.ralderia.annot.line;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

class LineDocumentListener implements DocEventListener
{
    private final LineTool owner;

    LineDocumentListener(LineTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document document, int left, int right)
    {
        if (owner.annots != null)
        {
            owner.annots.clear();
        }
        if (owner.toolItem != null)
        {
            // A null document leaves the item enabled. Only a loaded document whose canAddAnnot
            // returns false disables it.
            if (owner.reader.getDocView().getDocument() != null && !owner.reader.getDocView().getDocument().canAddAnnot())
            {
                owner.toolItem.setEnabled(false);
            }
            else
            {
                owner.toolItem.setEnabled(true);
            }
        }
    }

    @Override
    public void onDocumentClosed(DM_Document document, int left, int right)
    {
        if (owner.annots != null)
        {
            owner.annots.clear();
        }
    }
}
