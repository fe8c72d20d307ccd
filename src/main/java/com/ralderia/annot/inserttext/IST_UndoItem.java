package com.ralderia.annot.inserttext;

import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of an insert-text caret. For a replace it also keeps the replaced text's selection,
 * which the grouped strikeout is rebuilt from.
 */
abstract class IST_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
    transient TextSelection mSelection = new TextSelection();

    public TextSelection getSelectInfo() {
        return mSelection;
    }

    /**
     * Posts an add (OP_CREATE) or delete (OP_DELETE) of the caret for this item.
     */
    void post(int op, DM_Event.EventListener listener) {
        DM_Event event = new DM_Event(op) {
            @Override
            public boolean isModifyDocument() {
                return true;
            }
        };
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Caret", event, document, listener);
    }

    @Override
    public String getDescription() {
        return null;
    }
}
