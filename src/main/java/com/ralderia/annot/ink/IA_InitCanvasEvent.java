package com.ralderia.annot.ink;

import android.graphics.Bitmap;

import com.ralderia.doc.model.DM_Event;

/**
 * Hands the pressure-ink bitmap and the pen's style to the document core (type 15): slot 1 the
 * bitmap, 2 the color, 3 the opacity, 4 the thickness.
 */
class IA_InitCanvasEvent extends DM_Event {

    IA_InitCanvasEvent(Bitmap bitmap, int color, int opacity, float thickness) {
        super(15);
        mDatas.setValue(1, bitmap);
        mDatas.setValue(2, color);
        mDatas.setValue(3, opacity);
        mDatas.setValue(4, thickness);
    }
}
