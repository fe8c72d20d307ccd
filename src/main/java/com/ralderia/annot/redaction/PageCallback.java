/*
 * Receives the page fetched for handleEvent type 1 and, on success, posts a RemoveAnnotRunnable
 * that removes the annotation looked up on that page by the stored string.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Page;

class PageCallback implements ResultCallback<DM_Page, Void, Void> {

    final RedactAnnotHandler owner;
    final String value;

    PageCallback(RedactAnnotHandler owner, String value) {
        super();
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void taskObj, Void extraValue) {
        if (success) {
            AppContext.getInstance().getThreadManager().post(new RemoveAnnotRunnable(this, page));
        }
    }

    @Override
    public void onProgress(long progress) {
    }
}
