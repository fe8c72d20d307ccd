/*
 * A vertical pager that stacks its children one view-height apart and moves between them with an
 * animated scroll. scrollToPage starts a Scroller, computeScroll advances the position each frame,
 * and onScrollChanged fires a one-shot listener when the scroll lands on page 0 or page 1.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralderia.app.AppContext;

class SignaturePagerView extends ViewGroup {
    private Context context;
    private Scroller scroller;
    private ScrollFinishListener finishListener;
    private int currentPage;

    public SignaturePagerView(Context context) {
        this(context, null);
    }

    public SignaturePagerView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = AppContext.getInstance().getApplicationContext();
        initScroller();
    }

    private void initScroller() {
        setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        scroller = new Scroller(context);
    }

    /**
     * Scrolls back to page 0; the size arguments are not used, and nothing scrolls if currentPage
     * is already 0.
     */
    public void resetToFirstPage(int i, int j) {
        scrollToPage(0);
        invalidate();
    }

    @Override
    protected void onMeasure(int i, int j) {
        // Each child gets the pager's own measure specs, so every page can fill the pager.
        int k = getChildCount();
        int l = 0;
        while (l < k) {
            View view = getChildAt(l);
            view.measure(i, j);
            l++;
        }
        super.onMeasure(i, j);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a change to landscape triggers a redraw.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        int i1 = getChildCount();
        int j1 = 0;
        // Children are stacked vertically, one page per view height
        while (j1 < i1) {
            View view = getChildAt(j1);
            // Example: with a height of 800, child 1 spans y 800 to 1600 across the full width.
            view.layout(0, getHeight() * j1, k - i, getHeight() + getHeight() * j1);
            j1++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Consumes every touch event without acting on it, so touches go no further.
        return true;
    }

    private void scrollToPage(int i) {
        if (currentPage != i) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        } else {
            return;
        }
        // Distance to the target page top. With height 800, scrollY 0 and page 1 it is 800, and
        // the duration equals the distance in milliseconds, 800 ms.
        int j = getHeight() * i - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, j, Math.abs(j));
        invalidate();
        currentPage = i;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Requests another frame so the scroll keeps advancing until the Scroller reports it
            // is done.
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int i, int j, int k, int l) {
        super.onScrollChanged(i, j, k, l);
        if (finishListener != null && (getScrollY() == 0 || getScrollY() == getHeight())) {
            finishListener.onScrollComplete();
            // Cleared after firing so the listener runs at most once per assignment.
            finishListener = null;
        }
    }

    public interface ScrollFinishListener {
        void onScrollComplete();
    }
}
