package com.ralderia.annot.inserttext;

import com.ralderia.annot.common.AnnotViewUtil;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Record of a caret whose properties changed: undo gives it back its values from before the
 * change, redo those after it.
 */
class IST_ModifyUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        return apply(true);
    }

    @Override
    public boolean redo() {
        return apply(false);
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }

    /** Sets the old or the new values on the caret named mNM, as the handler's modify did. */
    private boolean apply(boolean oldValues) {
        DM_Page page = AnnotViewUtil.getDocument().getPage(mPageIndex);
        DM_Annot annot = page == null ? null : page.getAnnot(mNM);
        if (annot == null) {
            return false;
        }
        annot.setProperties(this, oldValues);
        page.javaAnnotModified(annot, null);
        AnnotViewUtil.getDocument().setModified(true);
        AnnotViewUtil.refresh(annot);
        return true;
    }
}
