/*
 * Runnable that moves the doc view to pageIndex, but only while a document is open; the remaining
 * gotoPage arguments are fixed at 0, 0 and true.
 */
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
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
            AppContext.getInstance().getReaderContext().getDocView().gotoPage(pageIndex, 0, 0, true);
        }
    }
}
