/*
 * Keeps a DocView's page state in step with structural edits to its document. Each handler ignores
 * events from other documents. It then rebuilds the page factory's info list, re-keys, drops or
 * recycles the cached visible page views, refreshes the pages, and forwards the event to the view
 * callback. refreshPageInfos runs first in each handler, so the page list matches the document's
 * new page count before pages are refreshed.
 */
package com.ralderia.doc.task;

import android.util.SparseArray;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

class DocumentChangeListener implements DocEventListener
{
    final DocView docView;
    
    DocumentChangeListener(DocView docView)
    {
        this.docView = docView;
    }

    @Override
    public void onPageInserted(DM_Document doc, int index)
    {
        if (doc != docView.document)
            return;
        
        docView.pageFactory.refreshPageInfos();
        SparseArray<PageItem> newAr = new SparseArray<PageItem>();
        // pages at or after the inserted index move one position down
        for (int i=0; i < docView.visiblePages.size(); i++)
        {
            int key = docView.visiblePages.keyAt(i);
            PageItem pv = docView.visiblePages.valueAt(i);
            // Example: an insert at index 3 with views keyed 2, 3 and 4 gives keys 2, 4 and 5, and
            // each moved view's page index and position also step up by one.
            if (key >= index)
            {// below changed page index
                pv.setPageIndex(key + 1);
                pv.setPosition(pv.getPosition() + 1);
                // The loop visits keys in ascending order and shifts them all by the same amount,
                // so append always receives ascending keys.
                newAr.append(key + 1, pv);
            } else 
            {
                newAr.append(key, pv);
            }
        }
        docView.visiblePages = newAr;
        
        docView.refreshPages();
        docView.viewCallback.onPageInserted(index);
    }

    @Override
    public void onPageRemoved(DM_Document doc, int index)
    {
        if (doc != docView.document)
            return;
        
        docView.pageFactory.refreshPageInfos();
        // The removed page's own view is dropped first, so the loop only shifts views that sat
        // after it.
        docView.visiblePages.remove(index);
        SparseArray<PageItem> newAr = new SparseArray<PageItem>();
        for (int i=0; i < docView.visiblePages.size(); i++)
        {
            int key = docView.visiblePages.keyAt(i);
            PageItem pv = docView.visiblePages.valueAt(i);
            if (key >= index)
            {// below changed page index
                pv.setPageIndex(key - 1);
                pv.setPosition(pv.getPosition() - 1);
                newAr.append(key - 1, pv);
            } else 
            {
                newAr.append(key, pv);
            }
        }
        docView.visiblePages = newAr;
        
        // if the current page is out of range now, go to a valid page
        int currentPage = docView.viewState.pageIndex;
        int pgcount = docView.document.getPageCount();
        // Example: with 5 pages, removing the last one while on page 4 leaves 4 pages, so the
        // layout moves to page 3.
        if (currentPage < 0)
            docView.layout.updateCurrentPage(0, 0, 0);
        else 
        if (currentPage >= pgcount)
            docView.layout.updateCurrentPage(docView.document.getPageCount()-1, 0, 0);
        docView.refreshPages();
        docView.viewCallback.onPageRemoved(index);
    }

    @Override
    public void onPagesMoved(DM_Document doc, int from, int to)
    {
        if (doc != docView.document)
            return;
        
        docView.pageFactory.refreshPageInfos();
        // Every page between the two indexes changes place, so all page views are built again.
        docView.recycleVisiblePages();
        docView.refreshPages();
        docView.viewCallback.onPageMoved(from, to);
    }

    @Override
    public void onPageModified(DM_Document doc, int index, boolean success)
    {
        if (doc != docView.document)
            return;
        
        docView.pageFactory.refreshPageInfos();
        // Only the modified page's view is discarded, so refreshPages has no stale view for that
        // index while the other views are kept.
        docView.visiblePages.remove(index);
        docView.refreshPages();
    }
}
