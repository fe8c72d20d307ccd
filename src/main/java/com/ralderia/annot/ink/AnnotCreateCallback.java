package com.ralderia.annot.ink;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the ink annotation made from the drawn strokes is on the page: it stops being the
 * pending stroke annotation, the pressure bitmap is cleared when asked, and the caller hears the
 * result.
 */
class AnnotCreateCallback implements ResultCallback<DM_Page, DM_Annot, Void> {
    final InkToolHandler owner;
    final boolean clearCache;
    final ResultCallback<DM_Page, DM_Annot, Void> callback;

    AnnotCreateCallback(InkToolHandler owner, boolean clearCache, ResultCallback<DM_Page, DM_Annot, Void> callback) {
        this.owner = owner;
        this.clearCache = clearCache;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, DM_Page page, DM_Annot annot, Void unused) {
        owner.annotList.remove(annot);
        if (owner.editingAnnot == annot) {
            owner.editingAnnot = null;
        }
        if (clearCache) {
            owner.clearCache();
        }
        if (callback != null) {
            callback.onResult(success, page, annot, unused);
        }
    }
}
