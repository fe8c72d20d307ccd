package com.ralderia.doc.task;

import java.util.Date;

class DelayedUpdateRunnable implements Runnable 
{
    final DocView docView;
    final Date date;
    
    DelayedUpdateRunnable(DocView docView, Date date)
    {
        this.docView = docView;
        this.date = date;
    }
    
    // Notifies only if no newer update was scheduled since this one
    @Override
    public void run() 
    {
        // The Date is compared by reference, so only the exact instance stored in lastTouchTime
        // matches. A new Date with the same time does not.
        if (docView.flagBusy && date == docView.lastTouchTime) 
        {
            docView.appContext.getEventManager().onDocumentChanged(docView.document);
        }
    }
}
