/*
 * A save-completion listener that closes the module's undo dialog if it is showing. When optimize
 * is set, it clears the document's undo and redo history, marks the document unmodified, and
 * notifies observers of both changes. The work lives in the static optimize method, which onEvent
 * calls with its own fields. The chained callback then receives success and error.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/** 保存完成后清除撤销记录的回调. */
class UndoClearCallback implements DM_Event.EventListener
{
    final FLT_Module module;
    /**
     * When true, undo and redo history is cleared after the save.
     */
    final boolean optimize;
    final DM_Event.EventListener callback;

    UndoClearCallback(FLT_Module module, boolean optimize,
            DM_Event.EventListener callback)
    {
        this.module = module;
        this.optimize = optimize;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page)
    {
        // The success flag does not affect clearing: the history is cleared whenever optimize is
        // true, even if the save failed.
        optimize(module, optimize,success,  error,  page, callback );
    }

    public static void optimize(FLT_Module module, boolean optimize,
                         boolean success, int error, DM_Page page,
                         DM_Event.EventListener callback){
        // isShowing is checked so a closed dialog is not dismissed again, and the field is nulled
        // afterwards.
        if (module.undoDialog != null && module.undoDialog.isShowing())
        {
            module.undoDialog.dismiss();
            module.undoDialog = null;
        }
        if (optimize)
        {
            // clear undo/redo after saving.
            module.docHolder.getDocViewer().getDocument().clearUndoRedo();
            module.docHolder.getDocViewer().getDocument().setModified(false);

            // Notifications are sent after the state changes so observers read the cleared history
            // and the false modified flag.
            AppContext.getInstance().getEventManager().notifyUndoRedoChanged(module.docHolder.getDocViewer().getDocument(), 0);
            AppContext.getInstance().getEventManager().notifyModifiedChanged(module.docHolder.getDocViewer().getDocument());
        }

        if (callback != null)
        {
            // Event and page are passed as null to the next listener.
            callback.onEvent(null, success, error, null);
        }
    }
}
