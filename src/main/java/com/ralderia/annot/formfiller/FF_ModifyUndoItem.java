package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;

/**
 * Undo entry for a form-field change that replays the change by sending a fresh FF_ModifyEvent to
 * the tool manager instead of restoring values itself. Undo and redo both build a copy of this
 * item and pick an event type from the field type. A refresh listener is attached to the
 * notification, while redoForOOM resends this item itself to the form-filler tool.
 */
class FF_ModifyUndoItem extends FF_UndoItem {
    private static final long serialVersionUID = 1L;

    public FF_ModifyUndoItem() {
        super();
    }

    @Override
    public boolean undo() {
        // The copy shares this item's mDatas object, since only the reference is assigned, so
        // changes made through the event's item are seen here too.
        FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
        undoItem.mPageIndex = mPageIndex;
        undoItem.mNM = mNM;
        undoItem.mDatas = mDatas;
        undoItem.mFieldType = mFieldType;
        FF_ModifyEvent event = new FF_ModifyEvent(undoItem, undoItem.getFieldType());
        // Undo codes are even per field type: 2 gives 20, 4 gives 22, 5 gives 24, 3 gives 26, 6
        // gives 28. Any other type leaves mType at the value FF_ModifyEvent inherits.
        if (undoItem.mFieldType == 2) {
            event.mType = 20;
        }else if (undoItem.mFieldType == 4) {
            event.mType = 22;
            
        }else if (undoItem.mFieldType == 5) {
            event.mType = 24;
            
        }else if (undoItem.mFieldType == 3) {
            event.mType = 26;
            
        }else if (undoItem.mFieldType == 6) {
            event.mType = 28;
        }
        
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        
        // The result of notifyEvent is not checked; the method returns true as soon as the event
        // is sent.
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(2, "Widget", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new UndoRefreshListener(this, event));
        return true;
    }

    @Override
    public boolean redo() {
        FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
        undoItem.mPageIndex = mPageIndex;
        undoItem.mNM = mNM;
        undoItem.mDatas = mDatas;
        undoItem.mFieldType = mFieldType;
        FF_ModifyEvent event = new FF_ModifyEvent(undoItem, undoItem.getFieldType());
        // Redo codes are the undo codes plus one: 2 gives 21, 4 gives 23, 5 gives 25, 3 gives 27,
        // 6 gives 29.
        if (undoItem.mFieldType == 2) {
            event.mType = 21;
        }else if (undoItem.mFieldType == 4) {
            event.mType = 23;
            
        }else if (undoItem.mFieldType == 5) {
            event.mType = 25;
            
        }else if (undoItem.mFieldType == 3) {
            event.mType = 27;
            
        }else if (undoItem.mFieldType == 6) {
            event.mType = 29;
        }
        
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(2, "Widget", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), new RedoRefreshListener(this, event));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Unlike undo and redo, this item itself goes into the event, with no copy, and neither
        // mType nor mNM is set on it.
        FF_ModifyEvent event = new FF_ModifyEvent(this, mFieldType);
        event.mPageIndex = mPageIndex;

        // Goes to the form-filler tool with code 1 and no refresh listener, so no page refresh is
        // tied to this call.
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "FormFillerTool", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return true;
    }
}
