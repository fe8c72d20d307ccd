package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * The Undo* fields hold the values undo restores and the Redo* fields those redo restores; each
 * call copies one set into the inherited fields before the event is posted.
 */
class FAT_ModifyUndoItem extends FAT_UndoItem {
    private static final long serialVersionUID = 1L;
    public int mUndoColor;
    public int mUndoOpacity;
    public String mUndoContents;
    public DM_RectF mUndoBbox = new DM_RectF();
    public int mUndoIconType;
    public String mUndoDesc;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mRedoContents;
    public DM_RectF mRedoBbox = new DM_RectF();
    public int mRedoIconType;
    public String mRedoDesc;

    @Override
    public boolean undo() {
        mColor = mUndoColor;
        mOpacity = mUndoOpacity;
        mContents = mUndoContents;
        setBbox(mUndoBbox);
        mIconType = mUndoIconType;
        mFileDesc = mUndoDesc;
        FAT_UndoSupport.fire(new FAT_ModifyEvent(this), new AnnotUndoModifyAction(this));
        return true;
    }

    @Override
    public boolean redo() {
        mColor = mRedoColor;
        mOpacity = mRedoOpacity;
        mContents = mRedoContents;
        setBbox(mRedoBbox);
        mIconType = mRedoIconType;
        mFileDesc = mRedoDesc;
        FAT_UndoSupport.fire(new FAT_ModifyEvent(this), new AnnotRedoModifyAction(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new FAT_ModifyEvent(this), DM_Event.OP_MODIFY, true);
        return false;
    }
}
