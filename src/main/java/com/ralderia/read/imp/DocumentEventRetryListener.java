/*
 * On any document event, whatever its success flag, error code or page, asks the reader to close
 * by the string given at construction, passing false and no callback.
 */
package com.ralderia.read.imp;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Listener for document events that opens the document again.
 */
class DocumentEventRetryListener implements DM_Event.EventListener
{
    private final ReaderController reader;
    private final String password;
    
    DocumentEventRetryListener(ReaderController reader, String password)
    {
        this.reader = reader;
        this.password = password;
    }
    
    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page)
    {
        reader.closeDocumentByPath(password, false, null);
    }
}
