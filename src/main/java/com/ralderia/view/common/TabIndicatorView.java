/*
 * Draws the indicator strip: a full-width bar in the tab background colour, then a block one tab
 * wide in the text colour at the position the TabBar's page listener last recorded.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

class TabIndicatorView extends AppCompatImageView {
	final TabBar tabBar;

	TabIndicatorView(TabBar tabBar, Context context) {
		super(context);
		this.tabBar = tabBar;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		tabBar.paint.setColor(tabBar.tabBackgroundColor);
		canvas.drawRect(new RectF(0, 0, getWidth(), tabBar.lineWidth), tabBar.paint);

		float left = tabBar.scrollPosition * tabBar.getTabWidth();
		tabBar.paint.setColor(tabBar.tabTextColor);
		// A zero offset places the block at scrollPosition times the tab width. Any other value is
		// used directly as the block's left edge in pixels.
		if (tabBar.indicatorOffset == 0) {
			canvas.drawRect(new RectF(left, 0, tabBar.getTabWidth() + left, tabBar.lineWidth), tabBar.paint);
		} else {
			canvas.drawRect(new RectF(tabBar.indicatorOffset, 0, tabBar.indicatorOffset
					+ tabBar.getTabWidth(), tabBar.lineWidth), tabBar.paint);
		}
	}
}
