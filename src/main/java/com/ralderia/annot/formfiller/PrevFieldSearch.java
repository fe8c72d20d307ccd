/*
 * Walks backward page by page from the current form field to find the previous editable one,
 * wrapping from the first page to the last. Each page is loaded with getPage, and PrevPageCallback
 * scans it. The search and the callback share their state through host fields: prevPage,
 * prevAnnot, currentPage, searchFound, searchWrapped and pageLoadLatch. This thread blocks on the
 * latch until the callback has finished each page.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Annot;

import java.util.concurrent.CountDownLatch;

class PrevFieldSearch implements Runnable {
    final WidgetFormFiller host;

    PrevFieldSearch(WidgetFormFiller widgetFormFiller) {
        host = widgetFormFiller;
    }

    @Override
    public void run() {
        DM_Annot currentAnnot = host.docView.getDocument().getCurrentAnnot();
        if (currentAnnot != null && (currentAnnot instanceof FF_Annot)) {
            host.currentPage = currentAnnot.getPage();

            int originalPageIndex = host.currentPage.getPageIndex();
            host.prevPage = originalPageIndex;
            int originalAnnotIndex = host.currentPage.getAnnotIndex(currentAnnot);
            host.prevAnnot = originalAnnotIndex;

            // Both flags are reset so state from a previous search cannot end this one early, or
            // make the callback start the first page at its last annotation.
            host.searchFound = false;
            host.searchWrapped = false;
            // The loop ends only when searchFound is set, since a negative index is reset to the
            // last page. After wrapping, the start page is scanned from its last annotation, so
            // the current field can itself be the match.
            while (host.prevPage >= 0) {
                // Use this to wait for the new page to load
                host.pageLoadLatch = new CountDownLatch(1);
                host.docView.getDocument().getPage(host.prevPage, new PrevPageCallback(this, originalPageIndex, originalAnnotIndex));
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

                // With 3 pages and a start on page 1: page 1 is scanned, then page 0, then the
                // index wraps to page 2 with searchWrapped set, then page 1 again from its last
                // annotation.
                host.prevPage--;

                if (host.prevPage < 0) {
                    // Wrap to the last page
                    host.prevPage = host.docView.getDocument().getPageCount() - 1;
                    host.searchWrapped = true;
                }
            }
        }
    }
}
