/*
 * Empties the tool session's annot list whenever pages are inserted or removed.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentChangeListener extends DocEventAdapter
{

    final InkToolHandler session;

    DocumentChangeListener(InkToolHandler tool)
    {
        this.session = tool;
    }

    @Override
    public void onPagesInserted(DM_Document doc, int start, int end)
    {
        // The start and end arguments are not read, so any insert or removal clears the whole
        // list. A null list is skipped.
        if (session.annotList != null)
            session.annotList.clear();
    }

    @Override
    public void onPagesRemoved(DM_Document doc, int start, int end)
    {
        if (session.annotList != null)
            session.annotList.clear();
    }
}
