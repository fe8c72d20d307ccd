package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo that can be zoomed with two fingers and moved while zoomed. It tells its pager when a
 * move starts and stops, so the pager does not turn the page meanwhile, and reports single taps.
 */
public class UilMatrixImageView extends ImageView {

    /** Told when the user starts and stops moving the zoomed photo. */
    public interface OnMovingListener {
        void onMovingStarted();

        void onMovingStopped();
    }

    /** Told of a single tap on the photo. */
    public interface OnSingleTapListener {
        void toggleHeaderBar();
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnMovingListener movingListener;
    private OnSingleTapListener singleTapListener;
    private float scale = 1f;
    private boolean moving;

    public UilMatrixImageView(Context context) {
        this(context, null);
    }

    public UilMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleHandler(this));
        gestureDetector = new GestureDetector(context, new TapHandler(this));
    }

    public void setOnMovingListener(OnMovingListener listener) {
        movingListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    void zoom(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        if (scale == 1f && target > 1f) {
            // Start from the fitted picture the view shows before any zoom.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            matrix.reset();
        } else {
            setImageMatrix(matrix);
        }
    }

    void pan(float dx, float dy) {
        if (scale <= 1f)
            return;
        if (!moving) {
            moving = true;
            if (movingListener != null)
                movingListener.onMovingStarted();
        }
        matrix.postTranslate(-dx, -dy);
        setImageMatrix(matrix);
    }

    void singleTap() {
        if (singleTapListener != null)
            singleTapListener.toggleHeaderBar();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
            moving = false;
            if (movingListener != null)
                movingListener.onMovingStopped();
        }
        return true;
    }

    static class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final UilMatrixImageView view;

        ScaleHandler(UilMatrixImageView view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            view.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    static class TapHandler extends GestureDetector.SimpleOnGestureListener {
        final UilMatrixImageView view;

        TapHandler(UilMatrixImageView view) {
            this.view = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            view.singleTap();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            view.pan(distanceX, distanceY);
            return true;
        }
    }
}
