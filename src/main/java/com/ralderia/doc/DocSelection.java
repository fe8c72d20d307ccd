package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;

/**
 * A tool the reader can make active (text selection, an annotation tool, ...). The tool manager
 * passes it touches and draw calls of the document view and of each page, and the events of the
 * document core addressed to the tool's name.
 */
public interface DocSelection {
    String getName();

    /** The reader state the reader switches to while this tool is active. */
    int correspondingReadState();

    void onActivate();

    void onDeactivate();

    /** point is the touch in display view pixels; true consumes the touch. */
    boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point);

    /** point is the touch in the page's PDF coordinates; true consumes the touch. */
    boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point);

    void onDraw(DocView docView, Canvas canvas);

    void onDraw(PageView pageView, Canvas canvas);

    /** An event of the document core for this tool; the result goes back to the core. */
    int handleEventFromJni(int type, AppParams inParams, AppParams outParams);
}
