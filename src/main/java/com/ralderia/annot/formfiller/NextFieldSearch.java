/*
 * Walks forward page by page from the current form field to find the next editable one, wrapping
 * from the last page to the first. Each page is loaded with getPage, and NextPageCallback scans
 * it. The search and the callback share their state through host fields: nextPage, nextAnnot,
 * currentPage, searchFound, searchWrapped and pageLoadLatch. This thread blocks on the latch until
 * the callback has finished each page.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

class NextFieldSearch implements Runnable {
    final WidgetFormFiller host;

    NextFieldSearch(WidgetFormFiller widgetFormFiller) {
        host = widgetFormFiller;
    }

    @Override
    public void run() {
        DM_Annot currentAnnot = host.docView.getDocument().getCurrentAnnot();
        // Only a selected FF_Annot starts a search; with no selection, or a different annotation
        // type, nothing happens.
        if (currentAnnot != null && currentAnnot instanceof FF_Annot) {
            host.currentPage = currentAnnot.getPage();

            int originalPageIndex = host.currentPage.getPageIndex();
            host.nextPage = originalPageIndex;
            int originalAnnotIndex = host.currentPage.getAnnotIndex(currentAnnot);
            host.nextAnnot = originalAnnotIndex;

            // Both flags are reset so state from a previous search cannot end this one early, or
            // make the callback start the first page at annotation 0.
            host.searchFound = false;
            host.searchWrapped = false;
            // The loop ends only when searchFound is set, since the index wraps back to 0. After
            // wrapping, the start page is scanned from its first annotation, so the current field
            // can itself be the match.
            while (host.nextPage < host.docView.getDocument().getPageCount()) {
                // Use this to wait for the new page to load
                host.pageLoadLatch = new CountDownLatch(1);
                host.docView.getDocument().getPage(host.nextPage, new NextPageCallback(this, originalPageIndex, originalAnnotIndex));
                try {
                    if (host.pageLoadLatch.getCount() > 0) {
                        host.pageLoadLatch.await();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on to check searchFound.
                    e.printStackTrace();
                }

                if (host.searchFound) {
                    break;
                }

                // With 3 pages and a start on page 1: page 1 is scanned, then page 2, then the
                // index wraps to page 0 with searchWrapped set, then page 1 again from its start.
                host.nextPage++;
                if (host.nextPage >= host.docView.getDocument().getPageCount()) {
                    host.nextPage = 0;
                    host.searchWrapped = true;
                }
            }
        }
    }
}
