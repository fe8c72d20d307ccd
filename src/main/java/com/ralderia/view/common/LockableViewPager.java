/*
 * A ViewPager that ignores all touch input while the owning TabBar's scrollable flag is false, so
 * swiping cannot change pages; otherwise it behaves as a normal ViewPager.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class LockableViewPager extends ViewPager {
	final TabBar tabBar;

	LockableViewPager(TabBar tabBar, Context context) {
		super(context);
		this.tabBar = tabBar;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!tabBar.scrollable)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tabBar.scrollable)
			return false;
		return super.onTouchEvent(ev);
	}
}
