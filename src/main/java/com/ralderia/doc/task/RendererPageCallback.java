/*
 * Takes an asynchronously loaded page. If the load succeeded and the page still has the renderer's
 * index, it stores the page, retains it and clears the load task.
 */
package com.ralderia.doc.task;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Page;

class RendererPageCallback extends SimpleCallback<DM_Page, Void, Void> {
    final PageRenderer owner;

    RendererPageCallback(PageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, DM_Page p, Void aVoid, Void aVoid2) {
        if (success && p.getPageIndex() == owner.pageIndex) {
            owner.page = p;
            owner.page.retain();
            owner.loadTask = null;
        }
    }
}
