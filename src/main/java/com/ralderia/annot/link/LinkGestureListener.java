/*
 * Claims every down event so the detector keeps tracking the gesture.
 */
package com.ralderia.annot.link;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LinkGestureListener extends GestureDetector.SimpleOnGestureListener {
    LinkGestureListener(LinkTool tool) {
        owner = tool;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // The detector runs before LinkTool's own switch, so on a tap's up event dragging is still
        // true here; the drag is ended and the tap goes to the handler as type 100.
        if (owner.dragging) {
            owner.resetTouchState();
            owner.handler.onTouchEvent(owner.page, motionEvent, motionEvent, 100, owner.touchPoint, null);
        }
        return true;
    }

    final LinkTool owner;
}
