/*
 * Bridges SignatureDrawView events to the manager's result listener. It reads manager.listener at
 * each call, so a null listener drops the event.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

class SignatureViewCallback implements SignatureDrawView.DrawCallback {
    final SignatureViewManager manager;

    SignatureViewCallback(SignatureViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSignatureReady(Bitmap bitmap, Rect rect, int code, String data) {
        if (manager.listener != null) {
            // A ready signature is always reported as successful, with the bitmap, bounds, code
            // and data passed through unchanged.
            manager.listener.onResult(true, bitmap, rect, code, data);
        }
    }

    @Override
    public void onCancel() {
        if (manager.listener != null) {
            manager.listener.onCancel();
        }
    }

    @Override
    public boolean canSave() {
        return true;
    }
}
