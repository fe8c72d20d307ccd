/*
 * Shared base of the add, delete and modify undo items; it holds the DefAnnotHandler they call
 * back into and gives no description.
 */
package com.ralderia.doc.model;

abstract class DM_DefUndoItem extends DM_UndoItem {
    DefAnnotHandler mAnnotHandler;

    DM_DefUndoItem(DefAnnotHandler annotHandler) {
        super();
        mAnnotHandler = annotHandler;
    }

    @Override
    public String getDescription() {
        return null;
    }

    private static final long serialVersionUID = 1L;
}
