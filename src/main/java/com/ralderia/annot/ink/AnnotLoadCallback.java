/*
 * On each result, success or not, clears the ink tool handler's editing annotation, first
 * resetting its bitmap cache when the cache version equals the stored annotation id.
 */
package com.ralderia.annot.ink;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AnnotLoadCallback extends SimpleCallback<DM_Page, DM_Annot, Void> {

    final InkToolHandler owner;
    final long annotId;

    AnnotLoadCallback(InkToolHandler p, long id) {
        owner = p;
        annotId = id;
    }

    @Override
    public void onResult(boolean ok, DM_Page db, DM_Annot annotAt, Void extra) {
        if (owner.bitmapCache.version == annotId) {
            owner.bitmapCache.reset();
        }
        owner.editingAnnot = null;
    }
}
