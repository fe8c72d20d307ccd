/*
 * Stores a successful integer result in the controller's restorePosition. A failure keeps the
 * previous value, such as the -1 that DocLoadListener sets on open.
 */
package com.ralderia.read.func;

import com.ralderia.app.common.ResultCallback;

class PageCountCallback implements ResultCallback<Integer, Void, Void> {
    final ThumbnailController owner;

    PageCountCallback(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long dataStamp) {
    }

    @Override
    public void onResult(boolean success, Integer data, Void data1, Void data2) {
        if (success) {
            owner.restorePosition = data;
        }
    }
}
