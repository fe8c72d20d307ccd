/*
 * Scans one loaded page backward for the previous editable form field on behalf of
 * PrevFieldSearch. It also posts the jump to the UI thread and releases the waiting search thread.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

// Callback for the page requested by PrevFieldSearch
class PrevPageCallback implements ResultCallback<DM_Page, Void, Void> {
    PrevFieldSearch search;
    private final int startPage;
    private final int startAnnot;

    PrevPageCallback(PrevFieldSearch prevFieldSearch, int originalPageIndex, int originalAnnotIndex) {
        search = prevFieldSearch;
        startPage = originalPageIndex;
        startAnnot = originalAnnotIndex;
    }

    @Override
    public void onResult(boolean success, final DM_Page page, Void obj1, Void obj2) {

        // Only the start page, on the first pass, resumes before the current field: a start at
        // index 4 scans from 3. Otherwise a page with 6 annotations starts at 5, and a null page
        // gives -1.
        if (search.host.prevPage != startPage || search.host.searchWrapped) {
            // Start from the last annotation of this page
            search.host.prevAnnot = page != null ? page.getAnnotCount() - 1 : -1;
        } else {
            // Start just before the current annotation
            search.host.prevAnnot = startAnnot - 1;
        }
        search.host.currentPage = page;
        // A null page leaves currentPage null, so nothing is scanned, but the latch below is still
        // counted down.
        while (search.host.currentPage != null && search.host.prevAnnot >= 0) {
            DM_Annot prevAnnot = search.host.currentPage.getAnnot(search.host.prevAnnot);
            if (prevAnnot != null && (prevAnnot instanceof FF_Annot)) {
                FF_Annot prevAnnotFF = (FF_Annot)prevAnnot;
                // A candidate must be editable and visible, and field types 1 and 7 are skipped.
                // On a match prevAnnot stays at the found index.
                if (!prevAnnotFF.getReadOnly() && prevAnnotFF.getVisible() && prevAnnotFF.getFieldType() != 1 && prevAnnotFF.getFieldType() != 7) {
                    search.host.searchFound = true;

                    search.host.app.getReaderContext().getMainFrame().getRootLayout().post(new JumpToPrevFieldRunnable(this, prevAnnot));
                    break;
                }
            }
            search.host.prevAnnot--;
        }

        // This runs on every path, found or not, so the search thread waiting on the latch always
        // resumes.
        search.host.pageLoadLatch.countDown();
    }

    @Override
    public void onProgress(long value) {
    }

}
