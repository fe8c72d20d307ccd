package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;

class IA_AnnotHandler$5 extends DM_Event {
    final /* synthetic */ InkAnnotHandler this$0;

    IA_AnnotHandler$5(InkAnnotHandler iA_AnnotHandler, int type) {
        super(type);
        this.this$0 = iA_AnnotHandler;
    }

    /**
     * Always reported as a change to the document.
     */
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
