package com.ralderia.annot.ink;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.doc.model.DM_Event;

import java.util.ArrayList;

/**
 * One pen touch for the pressure-ink canvas (type 19): slot 1 the points, 2 their pressures, 3 the
 * touch action, 4 the thickness, 5 the page matrix, 6 the color.
 */
class IA_TouchEvent extends DM_Event {

    IA_TouchEvent(ArrayList<PointF> points, ArrayList<Float> pressures, int action) {
        super(19);
        mDatas.setValue(1, points);
        mDatas.setValue(2, pressures);
        mDatas.setValue(3, action);
    }

    void setThickness(float thickness) {
        mDatas.setValue(4, thickness);
    }

    void setMatrix(Matrix matrix) {
        mDatas.setValue(5, matrix);
    }

    void setColor(int color) {
        mDatas.setValue(6, color);
    }
}
