/*
 * When run, updates the view callback's page range to just the current page. It does so only if
 * the callback still shows the document captured at construction, so a run queued before a
 * document switch does nothing.
 */
package com.ralderia.doc.task;

class ScrollToPageRunnable implements Runnable 
{
    final DocView docView;
    final CachedDocument document;
    
    ScrollToPageRunnable(DocView docView, CachedDocument document)
    {
        this.docView = docView;
        this.document = document;
    }
    
    @Override
    public void run()
    {
        if (document != null && document == docView.viewCallback.getDocument())
        {
            docView.viewCallback.updatePageRange(docView.viewState.pageIndex, docView.viewState.pageIndex);
        }
    }
}
