/*
 * Posted by PageCallback, it looks up the annotation on the fetched page by the stored string and
 * removes it, with no undo, refresh or listener here.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Page;

class RemoveAnnotRunnable implements Runnable {

    final PageCallback callback;
    final DM_Page page;

    RemoveAnnotRunnable(PageCallback callback, DM_Page page) {
        super();
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void run() {
        page.removeJavaAnnot(page.getAnnot(callback.value), null);
    }
}
