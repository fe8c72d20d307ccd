package com.ralderia.doc.task;

import android.view.MotionEvent;

/**
 * While an annotation tool is active, a double tap zooms in around the tap: to twice the zoom, or
 * back to the fitted page once the most zoomed-in level is reached; a long press goes to the tool
 * (a text markup begins its selection there).
 */
class ZoomGestureListener extends LongPressListener {

    ZoomGestureListener(DocView docView) {
        super(docView);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float zoom = docView.getViewState().zoom;
        float factor = zoom >= 8f ? 1f / zoom : 2f;
        docView.zoomAt((int) e.getX(), (int) e.getY(), factor);
        return true;
    }
}
