package com.ralderia.doc.task;

import com.ralderia.app.AppContext;

class GotoPageTask implements Runnable {

    final AppProviderImpl owner;
    final Integer pageIndex;

    GotoPageTask(AppProviderImpl owner, Integer pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // Page jumps are ignored while the view holds no document, so the index never reaches an
        // empty view.
        if (AppContext.getInstance().getDocumentManager().getDocView().getDocument() != null) {
            AppContext.getInstance().getDocumentManager().getDocView().gotoPage(pageIndex, 0, 0, true);
        }
    }
}
