package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Common base for the add, modify and delete undo items of redactions.
 */
abstract class RDA_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

}
