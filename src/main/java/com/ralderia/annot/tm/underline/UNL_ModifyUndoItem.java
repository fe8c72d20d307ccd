package com.ralderia.annot.tm.underline;

import android.graphics.RectF;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * The Undo* fields hold the values undo restores and the Redo* fields those redo restores; each
 * call copies one set into the inherited fields before the event is posted.
 */
class UNL_ModifyUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1L;
    public String mUndoContents;
    public int mUndoColor;
    public int mUndoOpacity;
    public ArrayList<RectF> mUndoRects = new ArrayList<RectF>();
    public DM_RectF mUndoBbox = new DM_RectF();
    public String mRedoContents;
    public int mRedoColor;
    public int mRedoOpacity;
    public ArrayList<RectF> mRedoRects = new ArrayList<RectF>();
    public DM_RectF mRedoBbox = new DM_RectF();
    public ArrayList<QuadPoint> mUndoQuadPoints = new ArrayList<QuadPoint>();
    public ArrayList<QuadPoint> mRedoQuadPoints = new ArrayList<QuadPoint>();

    @Override
    public boolean undo() {
        mColor = mUndoColor;
        mOpacity = mUndoOpacity;
        mContents = mUndoContents;
        setRectFs(mUndoRects);
        setBbox(mUndoBbox);
        setQuadPoints(mUndoQuadPoints);
        post(new UNL_ModifyEvent(this), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redo() {
        mColor = mRedoColor;
        mOpacity = mRedoOpacity;
        mContents = mRedoContents;
        setRectFs(mRedoRects);
        setBbox(mRedoBbox);
        setQuadPoints(mRedoQuadPoints);
        post(new UNL_ModifyEvent(this), DM_Event.OP_MODIFY, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new UNL_ModifyEvent(this), DM_Event.OP_MODIFY, true);
        return false;
    }
}
