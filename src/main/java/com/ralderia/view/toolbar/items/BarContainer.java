/*
 * RelativeLayout that hosts a BaseToolBar's views, hands each measure and layout pass on to that
 * toolbar after running its own, and by default consumes the touches that reach it.
 */
package com.ralderia.view.toolbar.items;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BarContainer extends RelativeLayout {

    private BaseToolBar toolbar;
    /**
     * True by default; while set, onTouchEvent reports every touch as handled, so the touch is not
     * passed on to the parent.
     */
    private boolean interceptTouch = true;

    public BarContainer(Context context, BaseToolBar toolbar) {
        super(context);
        this.toolbar = toolbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        toolbar.onMeasured(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        toolbar.onBarLayout(l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch)
            return true;
        return super.onTouchEvent(event);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
