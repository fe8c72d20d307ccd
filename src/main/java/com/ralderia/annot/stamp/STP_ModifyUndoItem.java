package com.ralderia.annot.stamp;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

/**
 * The inherited fields hold the stamp's values after the change and the mOld fields those before
 * it. Undo and redo post a modify event; UndoModifyListener and RedoModifyListener apply the
 * matching set.
 */
class STP_ModifyUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        STP_ModifyEvent event = new STP_ModifyEvent(this);
        event.mUseOldValue = true;
        execute(event, new UndoModifyListener(this));
        return true;
    }

    @Override
    public boolean redo() {
        execute(new STP_ModifyEvent(this), new RedoModifyListener(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new STP_ModifyEvent(this), DM_Event.OP_MODIFY, true);
        return false;
    }

    private void execute(STP_ModifyEvent event, DM_Event.EventListener listener) {
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Stamp", event, document, listener);
    }
}
