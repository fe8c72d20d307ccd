/*
 * Hosts a ViewPager with an indicator strip, lineWidth pixels tall, drawn above it that tracks the
 * page scroll. The pager's page-change events go to a TabPageChangeListener, which updates
 * scrollPosition and indicatorOffset here and forwards each event to the listener set through
 * setOnPageChangeListener. TabIndicatorView reads those fields, the paint and the colours to draw
 * the strip. The scrollable flag is shared with LockableViewPager, which drops touch input while
 * it is false.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;

public class TabBar extends RelativeLayout {

	ViewPager viewPager;
	int tabBackgroundColor;
	int tabTextColor;
	int lineWidth;
	/**
	 * Page index from the last scroll callback. When indicatorOffset is 0, the indicator is placed
	 * from this value alone.
	 */
	float scrollPosition;
	float indicatorOffset;
	Paint paint;
	boolean scrollable = true;

	ViewPager.OnPageChangeListener pageChangeListener;
	ImageView indicator;

	public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TabBar(Context context) {
		this(context, null);
	}

	public TabBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	void init(Context context) {
		tabBackgroundColor = AppResource.getColor("", R.color.ui_color_tab_background);
		tabTextColor = AppResource.getColor("", R.color.ui_color_text_grey);
		lineWidth = AppResource.getDimension("", R.dimen.ui_tab_scroll_line_width);
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		viewPager = new LockableViewPager(this, context);
		// Top padding equal to the strip height keeps page content below the indicator, which sits
		// at the top of this RelativeLayout.
		viewPager.setPadding(0, lineWidth, 0, 0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		indicator = new TabIndicatorView(this, context);
		indicator.setMinimumHeight(lineWidth);
		indicator.setMaxHeight(lineWidth);

		addView(indicator,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		addView(viewPager,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * The listener is held here rather than registered on the pager, because the pager's own
	 * listener is TabPageChangeListener, which forwards to this one.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}

	public void setCurrentItem(int index) {
		viewPager.setCurrentItem(index);
	}

	int getTabCount() {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			return adapter.getCount();
		}
		return 0;
	}

	/**
	 * Uses integer division of the bar width: 1080 px over 3 tabs gives 360, and 1000 px over 3
	 * gives 333. Returns zero with no adapter or no pages.
	 */
	float getTabWidth() {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			int count = adapter.getCount();
			return getWidth() / count;
		}
		return 0;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		indicator.invalidate();
	}

	/**
	 * 
	 * 设置TabBar是否可以滑动
	 * 
	 * @param scrollable
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		// When locked, the strip is hidden and the padding removed so pages fill the whole bar.
		if (scrollable) {
			indicator.setVisibility(VISIBLE);
			viewPager.setPadding(0, lineWidth, 0, 0);
		} else {
			indicator.setVisibility(GONE);
			viewPager.setPadding(0, 0, 0, 0);
		}
	}
}
