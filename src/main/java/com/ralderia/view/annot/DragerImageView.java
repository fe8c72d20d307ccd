package com.ralderia.view.annot;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The handle of the annotation bar: dragging it to an edge of the screen moves the bar there.
 */
class DragerImageView extends ImageView {
    final AnnotToolbar owner;

    DragerImageView(AnnotToolbar owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                int position = nearestEdge(event.getRawX(), event.getRawY());
                if (position != owner.barPosition) {
                    owner.barPosition = position;
                    owner.setBarPositionToSp(position);
                    owner.refreshLayout();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 0 top, 1 bottom, 2 left, 3 right: the edge of the screen nearest to the point. */
    int nearestEdge(float x, float y) {
        float width = getResources().getDisplayMetrics().widthPixels;
        float height = getResources().getDisplayMetrics().heightPixels;
        float[] distances = {y, height - y, x, width - x};
        int best = 0;
        for (int i = 1; i < distances.length; i++) {
            if (distances[i] < distances[best])
                best = i;
        }
        return best;
    }
}
