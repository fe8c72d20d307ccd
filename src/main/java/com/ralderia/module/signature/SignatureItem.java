package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A saved signature in the signature list: checked is the one in use, selected one marked in the
 * list.
 */
class SignatureItem {
    String key;
    Bitmap bitmap;
    Rect rect;
    String data;
    boolean checked;
    boolean selected;

    SignatureItem(String key, Bitmap bitmap, Rect rect, String data) {
        this.key = key;
        this.bitmap = bitmap;
        this.rect = rect;
        this.data = data;
    }
}
