package com.ralderia.annot.ink;

import com.ralderia.doc.model.DM_GroupUndoItem;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * One eraser pass: the modifications and deletions of every ink annotation it touched, undone
 * and redone together.
 */
class ERS_UndoItem extends DM_GroupUndoItem {
    private static final long serialVersionUID = 1L;

    void addUndoItem(DM_UndoItem item) {
        addSubUndoItem(item);
    }
}
