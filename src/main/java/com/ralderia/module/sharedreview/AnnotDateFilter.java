/*
 * Compares a local annotation record with the annotation of the same uid on a loaded page, and
 * keeps the record when the page copy is older. The result arrives through onResult. A kept record
 * goes into the shared filtered list, and the entry at index is taken out of source.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.Date;

class AnnotDateFilter implements ResultCallback<DM_Page, Void, Void> {

    final ShareReviewManager manager;
    final AnnotItem annot;
    final ArrayList filtered;
    final ArrayList source;
    final int index;

    AnnotDateFilter(ShareReviewManager manager, AnnotItem annot, ArrayList filtered,
                    ArrayList source, int index) {
        this.manager = manager;
        this.annot = annot;
        this.filtered = filtered;
        this.source = source;
        this.index = index;
    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onResult(boolean result, DM_Page page, Void p2, Void p3) {
        if (result) {
            // Nothing happens when the load failed or when the page has no annotation with this
            // uid.
            DM_Annot pdfAnnot = page.getAnnot(this.annot.uid);
            if (pdfAnnot != null) {
                try {
                    // Every "D:" is removed from both strings before they are parsed with the
                    // manager's shared compactDateFormat. A string that fails to parse throws, is
                    // caught below, and leaves both lists unchanged.
                    Date pdfDate = this.manager.compactDateFormat.parse(pdfAnnot.getModifiedDate()
                            .replaceAll("D:", ""));
                    Date localDate = this.manager.compactDateFormat.parse(this.annot.modifiedDate
                            .replaceAll("D:", ""));
                    if (pdfDate.before(localDate)) {
                        this.filtered.add(this.annot);
                    }
                    // The removal happens whether or not the record was kept, but only after both
                    // dates have parsed.
                    this.source.remove(this.index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
