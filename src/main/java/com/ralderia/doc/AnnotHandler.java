package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;

/**
 * Handles the annotations of one type: adds, changes and removes them, hit-tests and draws them,
 * and takes the touches on them. The document service's handler registry finds a handler by
 * getType(); "Default" handles the types no other handler takes.
 */
public interface AnnotHandler {
    String getType();

    /** Whether the user may select and change annot. */
    boolean canTouch(DM_Annot annot);

    /** The annot's bounds in PDF coordinates. */
    DM_RectF getAnnotBBox(DM_Annot annot);

    /** point is in PDF coordinates. */
    boolean containsPoint(DM_Annot annot, PointF point);

    /** annot became the current annotation. */
    void onSelected(DM_Annot annot, boolean reRender);

    /** annot stopped being the current annotation. */
    void onDeselected(DM_Annot annot, boolean reRender);

    /** point is the touch in the page's PDF coordinates; true consumes the touch. */
    boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point, DM_Annot annot);

    boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point);

    /** Draws annot on its page; annot may be null to draw the handler's own edit state. */
    void onDraw(PageView pageView, Canvas canvas, DM_Annot annot);

    /** Draws over the whole document view, e.g. the handles of the current annot. */
    void onDraw(DocView docView, Canvas canvas);

    /** Adds an annotation with properties to the page; listener hears when the document has it. */
    void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, boolean reRender,
                  DM_Event.EventListener listener, AppParams params);

    void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean reRender,
                     DM_Event.EventListener listener, AppParams params);

    void removeAnnot(DM_Annot annot, boolean addUndo, boolean reRender,
                     DM_Event.EventListener listener, AppParams params);

    /** An event of the document core for this annotation type; the result goes back to it. */
    int handleEvent(int eventType, AppParams inParams, AppParams outParams);
}
