package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

/**
 * Redoes the last undone change once the core has no changes of the document queued; until then
 * it tries again every 100 ms.
 */
class RedoTask implements Runnable {
    final CachedDocument document;

    RedoTask(CachedDocument document) {
        this.document = document;
    }

    @Override
    public void run() {
        if (document.isClosed())
            return;
        if (document.haveModifyTasks())
            AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(this, 100);
        else
            document.redo();
    }
}
