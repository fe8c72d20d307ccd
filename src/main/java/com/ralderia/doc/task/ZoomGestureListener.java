package com.ralderia.doc.task;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * While an annotation tool is active, a double tap zooms in around the tap: to twice the zoom, or
 * back to the fitted page once the most zoomed-in level is reached.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DocView docView;

    ZoomGestureListener(DocView docView) {
        this.docView = docView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float zoom = docView.getViewState().zoom;
        float factor = zoom >= 8f ? 1f / zoom : 2f;
        docView.zoomAt((int) e.getX(), (int) e.getY(), factor);
        return true;
    }
}
