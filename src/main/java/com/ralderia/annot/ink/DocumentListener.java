/*
 * Refreshes the ink tool session's property bar both when the view opens a document and when it
 * closes one. The document argument is not used.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocumentListener implements DocView.DocumentListener
{
    final InkAnnotModule module;

    DocumentListener(InkAnnotModule module)
    {
        this.module = module;
    }

    @Override
    public void onDocumentOpened(DM_Document document)
    {
        module.inkSession.refreshPropertyBar();
    }

    @Override
    public void onDocumentClosed(DM_Document document)
    {
        module.inkSession.refreshPropertyBar();
    }
}
