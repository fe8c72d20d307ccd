package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Undoes the last change once the core has no changes of the document queued; until then it
 * tries again every 100 ms.
 */
class UndoTask implements Runnable {
    final CachedDocument document;

    UndoTask(CachedDocument document) {
        this.document = document;
    }

    @Override
    public void run() {
        if (document.isClosed())
            return;
        if (document.haveModifyTasks())
            AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(this, 100);
        else
            document.undo();
    }
}
