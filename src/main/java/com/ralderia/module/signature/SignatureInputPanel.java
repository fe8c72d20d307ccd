package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * The signature input: a drawing pad in its pager; ResultListener hears the finished signature.
 */
class SignatureInputPanel {
    /** Told the finished signature (see SignatureDrawView.DrawCallback), or that input was left. */
    interface ResultListener {
        void onResult(boolean success, Bitmap bitmap, Rect rect, int code, String data);

        void onCancel();
    }

    private final SignatureViewManager manager;

    SignatureInputPanel(ResultListener listener) {
        manager = new SignatureViewManager(listener);
    }

    View getView() {
        return manager.getView();
    }

    SignatureDrawView getDrawView() {
        return manager.getSignatureView();
    }

    /** Opens the pad with the item's strokes, or empty for a new signature. */
    void show(int width, int height, SignatureItem item) {
        manager.show(width, height, item != null ? item.data : null, item != null ? item.bitmap : null,
                item != null ? item.rect : null, 0, null, null);
    }

    void hide() {
        manager.hide();
    }

    void pause() {
        manager.pauseSignature();
    }
}
