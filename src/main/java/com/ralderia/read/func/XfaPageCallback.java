/*
 * Completes PageSizeListener's lookup for documents whose XFA type is not 0. A successful result
 * becomes the controller's startPosition and a failure keeps the old value. Unlike
 * PageObjNumCallback, it does not redraw the grid.
 */
package com.ralderia.read.func;

import com.ralderia.app.common.ResultCallback;

class XfaPageCallback implements ResultCallback<Integer, Void, Void> {
    final PageSizeListener parent;

    XfaPageCallback(PageSizeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(long dataStamp) {
    }

    @Override
    public void onResult(boolean success, Integer data, Void data1, Void data2) {
        if (success) {
            parent.owner.startPosition = data;
        }
    }
}
