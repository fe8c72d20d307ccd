/*
 * Receives the pager's page-change events and forwards each one to the listener stored on the
 * TabBar, if one is set. On scroll it also updates the TabBar's indicator position and then
 * redraws the strip.
 */
package com.ralderia.view.common;

import android.support.v4.view.ViewPager;

import com.ralderia.app.logger.AppLogger;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabBar tabBar;

	TabPageChangeListener(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (tabBar.pageChangeListener != null) {
			tabBar.pageChangeListener
					.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		tabBar.scrollPosition = position;
		// Offset pixels are divided by the tab count because a full-page swipe moves the block one
		// tab width. For example, with 3 tabs, page 1 and 600 px scrolled on a 1080 px bar, the
		// offset is 360 + 200 = 560. A zero offset falls back to drawing from scrollPosition.
		if (positionOffsetPixels != 0) {
			int count = tabBar.getTabCount();
			float tabWidth = tabBar.getTabWidth();
			tabBar.indicatorOffset = tabBar.scrollPosition * tabWidth;
			tabBar.indicatorOffset += (positionOffsetPixels / count);
		} else {
			tabBar.indicatorOffset = 0;
		}
		tabBar.indicator.invalidate();
		AppLogger.debug(
				"123123",
				position + "  123123 "
						+ positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (tabBar.pageChangeListener != null) {
			tabBar.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (tabBar.pageChangeListener != null) {
			tabBar.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

}
