/*
 * Event listener that AddAnnotPageCallback hands to page.addAnnot. When the event fires, it reads
 * the annotation back from the page and reports the event flag to the owner's listener.
 */
package com.ralderia.module.jscore;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotEventListener implements DM_Event.EventListener {
    final DM_Page page;
    final AddAnnotPageCallback owner;

    AnnotEventListener(AddAnnotPageCallback owner, DM_Page DMPage) {
        this.owner = owner;
        page = DMPage;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page) {
        DM_Annot dm_annot;
        // The lookup uses the page given at construction rather than the dm_page argument; a null
        // result is passed on as is.
        dm_annot = page.getAnnot(owner.annot.getNM());

        if (owner.listener != null)
            owner.listener.onResult(flag, dm_annot, null, null);
    }
}
