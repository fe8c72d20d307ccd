/*
 * Passes document selection changes, old and new selection as received, straight to the underline
 * tool held by the shared UnderlineController, adding no logic of its own.
 */
package com.ralderia.annot.tm.underline;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class UnderlineDocumentListener implements SelectionChangeListener
{
    final UnderlineController handler;

    UnderlineDocumentListener(UnderlineController handler)
    {
        this.handler = handler;
    }

    @Override
    public void onSelectionChanged(DocSelection oldSelection, DocSelection newSelection)
    {
        handler.tool.onSelectionChanged(oldSelection, newSelection);
    }
}
