/*
 * Document-model event that flags a security change and, when given a new path, writes that path
 * into the current document's file descriptor and returns the descriptor.
 */
package com.ralderia.security.standard;

import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Event;

class PWD_NewPathSecurityEvent extends DM_Event
{
    final String newFilePath;

    final PWD_StandardSupport support;

    @Override
    public boolean isModifySecurity()
    {
        return true;
    }

    @Override
    public Document reloadFileDescriptor()
    {
        // A null path means nothing is reloaded: the caller gets null and the descriptor stays
        // untouched.
        if (newFilePath != null)
        {
            Document fileDescriptor = support.documentView.getDocument().getFileDescriptor();
            fileDescriptor.filePath = newFilePath;
            return fileDescriptor;
        } else
        {
            return null;
        }
    }

    PWD_NewPathSecurityEvent(PWD_StandardSupport support, String newFilePath)
    {
        super();
        this.support = support;
        this.newFilePath = newFilePath;
    }
}
