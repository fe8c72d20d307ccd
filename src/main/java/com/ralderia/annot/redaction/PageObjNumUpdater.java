/*
 * Callback for the getPageObjNum call in PageChangeListener. A successful result goes into
 * thumbnailPadding, and a failure keeps the old value. Unlike PageObjNumCallback, it never
 * refreshes the adapter.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.common.ResultCallback;

class PageObjNumUpdater implements ResultCallback<Integer, Void, Void> {
    final PageChangeListener parent;

    PageObjNumUpdater(PageChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success, Integer result, Void param, Void exception) {
        if (success) parent.panel.thumbnailPadding = result;
    }

    @Override
    public void onError(long error) {
    }
}
