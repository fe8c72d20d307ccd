/*
 * Scans one loaded page for the next editable form field on behalf of NextFieldSearch. It also
 * posts the jump to the UI thread and releases the waiting search thread.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

// Callback for the page requested by NextFieldSearch
class NextPageCallback implements ResultCallback<DM_Page, Void, Void> {
    final NextFieldSearch search;
    private final int startPage;
    private final int startAnnot;

    NextPageCallback(NextFieldSearch nextFieldSearch, int originalPageIndex, int originalAnnotIndex) {
        search = nextFieldSearch;
        startPage = originalPageIndex;
        startAnnot = originalAnnotIndex;
    }

    @Override
    public void onResult(boolean success, final DM_Page page, Void obj1, Void obj2) {

        // Only the start page, on the first pass, resumes after the current field: a start at
        // index 4 scans from 5. Any other page, or a wrapped pass, starts at 0.
        if (search.host.nextPage != startPage || search.host.searchWrapped) {
            // Start from the first annotation of this page
            search.host.nextAnnot = 0;
        } else {
            // Start just after the current annotation
            search.host.nextAnnot = startAnnot + 1;
        }
        search.host.currentPage = page;
        // A null page leaves currentPage null, so nothing is scanned, but the latch below is still
        // counted down.
        while (search.host.currentPage != null && search.host.nextAnnot < search.host.currentPage.getAnnotCount()) {
            DM_Annot nextAnnot = search.host.currentPage.getAnnot(search.host.nextAnnot);
            if (nextAnnot != null && (nextAnnot instanceof FF_Annot)) {
                FF_Annot nextAnnotFF = (FF_Annot)nextAnnot;
                // A candidate must be editable and visible, and field types 1 and 7 are skipped.
                // On a match nextAnnot stays at the found index.
                if (!nextAnnotFF.getReadOnly() && nextAnnotFF.getVisible() && nextAnnotFF.getFieldType() != 1 && nextAnnotFF.getFieldType() != 7) {
                    search.host.searchFound = true;

                    search.host.app.getReaderContext().getMainFrame().getRootLayout().post(new JumpToNextFieldRunnable(this, nextAnnot));
                    break;
                }
            }
            search.host.nextAnnot++;
        }

        // This runs on every path, found or not, so the search thread waiting on the latch always
        // resumes.
        search.host.pageLoadLatch.countDown();
    }

    @Override
    public void onProgress(long value) {
    }
}
