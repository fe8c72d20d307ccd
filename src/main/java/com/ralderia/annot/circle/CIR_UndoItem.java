/*
 * Base undo record for circle and square annotations. The intent chooses the handler name that
 * events are routed to. The undo, redo and OOM redo methods here do nothing and return false, and
 * getDescription returns null.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_UndoItem;

public class CIR_UndoItem extends DM_UndoItem {
    protected int mIntent = 0;
    /**
     * Handler name that subclasses pass to notifyEvent; it is set once from the intent in the
     * constructor.
     */
    protected String mHandlerName = "";

    public CIR_UndoItem(int intent) {
        this.mIntent = intent;
        // 112 is a circle, 113 a square; anything else is handled as a circle
        if (intent == 112) {
            mHandlerName = "Circle";
        } else if (intent == 113) {
            mHandlerName = "Square";
        } else {
            mHandlerName = "Circle";
        }
    }

    public int getIntentType() {
        return mIntent;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean redo() {
        return false;
    }

    @Override
    public boolean redoForOOM() {
        return false;
    }

    @Override
    public boolean undo() {
        return false;
    }
}
