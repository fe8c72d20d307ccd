package com.ralderia.annot.common;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo record of one annotation type. Subclasses name the handler, build the annotation when an
 * add is replayed and copy their own values into it; post() sends the event to the document and
 * AnnotUndoCallback brings the page in line afterwards.
 */
public abstract class AnnotUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    /**
     * The handler type that receives this item's events, e.g. "Highlight".
     */
    public abstract String getHandlerType();

    /**
     * A new annotation on page built from this item's values.
     */
    public abstract DM_Annot createAnnot(DM_Page page);

    /**
     * Copies this item's type-specific values into an annotation of the handler's type.
     */
    public abstract void applyGeometry(DM_Annot annot);

    public void setBbox(DM_RectF rect) {
        if (mBBox == null) {
            mBBox = new DM_RectF(rect);
        } else {
            mBBox.set(rect);
        }
    }

    /**
     * Posts event for op (DM_Event.OP_CREATE, OP_DELETE or OP_MODIFY) through the reader's event
     * manager. A quiet post (memory recovery) has no callback.
     */
    protected void post(DM_Event event, int op, boolean quiet) {
        event.mType = op;
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (quiet) {
            AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, getHandlerType(), event, document, null);
        } else {
            AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, getHandlerType(), event, document,
                    new AnnotUndoCallback(this, op));
        }
    }

    @Override
    public String getDescription() {
        return null;
    }
}
