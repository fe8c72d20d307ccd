/*
 * Tells taps apart from swipes on a ViewPager and turns taps into click callbacks. onTouchEvent
 * remembers the x position at touch down; when the finger is released within 10 pixels
 * horizontally, it calls dispatchClick. dispatchClick searches the whole view tree under the raw
 * touch point, finds a BrowserViewPager with id viewpager inside the hit view and calls that
 * pager's stored listener. The overridden setOnClickListener keeps the listener in a private
 * field, so ordinary View click handling never sees it.
 */
package com.ralderia.home.scan.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.foxit.mobile.pdf.edit.R;

public class BrowserViewPager extends ViewPager {

	private static final String TAG = BrowserViewPager.class.getSimpleName(); 
	
	private float downX,upX;
	private View.OnClickListener onClickListener; 
	
	public BrowserViewPager(Context context) {
		super(context);
	}
	
	public BrowserViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	upX = event.getX();
        	float distanceX = Math.abs(upX - downX);
        	// Only horizontal travel counts: down at x=100 and up at x=106 gives 6, a tap, even if
        	// the finger moved far vertically. Returning true withholds that release from the
        	// ViewPager; moves and longer releases go to super.
        	if (distanceX < 10) {
        		dispatchClick(event);
        		return true; // not scrolling
        	}
        }
        return super.onTouchEvent(event);
	}
	
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}
	
	private void dispatchClick(MotionEvent event) {
		View.OnClickListener clickListener;
        // Searches from the root view with raw coordinates, so the hit can lie outside this pager.
        // A view with id item is returned whole rather than searched into.
        View v = findViewAt(this.getRootView(), (int)event.getRawX(), (int)event.getRawY(), R.id.item);
        if(v == null) return;
        Object holder = v.getTag();
        BrowserViewPager viewPager =  (BrowserViewPager) v.findViewById(R.id.viewpager);
        clickListener = viewPager.getOnClickListener();
		clickListener.onClick(v);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		onClickListener = l;
	}
	
	/**
	 * Depth-first search that descends into every ViewGroup except one whose id is exceptId.
	 * Leaves and that excluded group are hit-tested against their global visible rectangle; the
	 * first match in child order wins, or null if none matches.
	 */
	private View findViewAt(View v, int x, int y, int exceptId) {
        if (v instanceof ViewGroup && v.getId() != exceptId) {
            ViewGroup group = (ViewGroup) v;

            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewAt(group.getChildAt(i), x, y, exceptId);

                if (found != null) {
                    return found;
                }
            }
        } else {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);

            if (rect.contains(x, y)) {
                return v;
            }
        }

        return null;
    }
}
