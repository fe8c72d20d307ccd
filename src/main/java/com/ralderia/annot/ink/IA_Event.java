package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * An ink event of type 101 (add), 102 (delete) or 103 (modify). By default it applies itself to
 * the page by its type; the handler's events spell this out.
 */
class IA_Event extends DM_Event {

    IA_Event(int type) {
        super(type);
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }

    public boolean execute(DM_Page page) {
        return apply(page, mType);
    }

    /**
     * Undoing an add removes, undoing a delete adds, undoing a modify modifies.
     */
    public boolean undo(DM_Page page) {
        if (mType == OP_CREATE) {
            return page.removeAnnot(this);
        }
        if (mType == OP_DELETE) {
            return page.addAnnot(this);
        }
        return page.modifyAnnot(this);
    }

    public boolean redo(DM_Page page) {
        return apply(page, mType);
    }

    private boolean apply(DM_Page page, int type) {
        if (type == OP_CREATE) {
            return page.addAnnot(this);
        }
        if (type == OP_DELETE) {
            return page.removeAnnot(this);
        }
        return page.modifyAnnot(this);
    }
}
