package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class IA_AnnotHandler$3 extends DM_Event {
    final /* synthetic */ InkAnnotHandler this$0;

    IA_AnnotHandler$3(InkAnnotHandler iA_AnnotHandler, int type) {
        super(type);
        this.this$0 = iA_AnnotHandler;
    }

    /**
     * This event type always counts as a change to the document.
     */
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
