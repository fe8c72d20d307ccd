/*
 * Undo record for a color and contents change. undo copies mUndoColor and mUndoContents into the
 * inherited mColor and mContents, and redo copies the mRedo pair. Each then sends an
 * RDA_ModifyEvent built from this item, with event code 2 and the "Redact" name.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;

class RDA_ModifyUndoItem extends RDA_UndoItem {
    private static final long serialVersionUID = 1L;

    public RDA_ModifyUndoItem() {
    }

    /**
     * The caller must fill both pairs before undo or redo runs. Otherwise the color is 0 and the
     * contents null.
     */
    public int mUndoColor, mRedoColor;
    public String mUndoContents, mRedoContents;

    @Override
    public boolean undo() {
        // The event is built before the fields change, but it holds this item as mUndoItem.
        // Anything reading the item after notifyEvent therefore sees the new color and contents.
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        
        this.mColor = mUndoColor;
        this.mContents = mUndoContents;
        
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(),
            new ModifyUndoListener(RDA_ModifyUndoItem.this));
        return true;
    }

    @Override
    public boolean redo() {
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        
        this.mColor = mRedoColor;
        this.mContents = mRedoContents;
        
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), new ModifyRedoListener(RDA_ModifyUndoItem.this) );
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // redoForOOM leaves mColor and mContents unchanged, so the event carries whatever values
        // the item last held. It returns false.
        RDA_ModifyEvent event = new RDA_ModifyEvent(this);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

}
