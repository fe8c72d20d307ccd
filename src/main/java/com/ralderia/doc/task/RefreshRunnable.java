/*
 * Wraps DocView.refreshPages in a Runnable, so a page refresh can be queued and run later.
 */
package com.ralderia.doc.task;

class RefreshRunnable implements Runnable 
{
    final DocView docView;
    
    RefreshRunnable(DocView docView)
    {
        this.docView = docView;
    }
    
    @Override
    public void run()
    {
        docView.refreshPages();
    }
}
