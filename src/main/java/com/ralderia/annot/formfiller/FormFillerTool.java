/*
 * Selection tool that FormFillerModule registers and that takes no part in input or drawing. Both
 * touch overloads return false so events pass on, both draw methods and both activation hooks do
 * nothing, and JNI events return 0.
 */
package com.ralderia.annot.formfiller;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;

public class FormFillerTool implements DocSelection {

    @Override
    public String getName() {
        return "FormFillerTool";
    }

    /**
     * Reports read state 0 as the state tied to this tool.
     */
    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(final DocView view, MotionEvent e0, MotionEvent e1, int status, PointF pos) {
        return false;
    }

    @Override
    public boolean onTouchEvent(final PageView view, MotionEvent e0, MotionEvent e1, int status, PointF pos) {
        return false;
    }

    @Override
    public void onDraw(final PageView view, final Canvas canvas) {
    }

    @Override
    public void onDraw(final DocView view, final Canvas canvas) {
    }

    @Override
    public int handleEventFromJni(int type, AppParams data, AppParams userData) {
        return 0;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

}
