/*
 * Detects when a RecyclerView has been scrolled to its final item and then calls a load-more hook.
 * onScrolled records the last visible adapter position, working out the layout manager kind once
 * and caching it. onScrollStateChanged compares that cached position with the item count when
 * scrolling settles, so the check depends on an earlier onScrolled call having updated the
 * position.
 */
package com.ralderia.home.convert.galleryrecycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

	private int scrollState;

	/**
	 * Set on the first scroll and never reset, so a later layout manager swap keeps the earlier
	 * kind.
	 */
	protected LAYOUT_MANAGER_TYPE layoutManagerType;

	private int lastVisiblePosition;

	/**
	 * Reused buffer with one slot per span, allocated on the first staggered scroll.
	 */
	private int[] lastStaggeredPositions;

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManagerType == null) {
			if (layoutManager instanceof LinearLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
			} else if (layoutManager instanceof GridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
			} else {
				throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutManagerType) {
			case LINEAR:
				lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case GRID:
				lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
				break;
			case STAGGERED_GRID:
				StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
				if (lastStaggeredPositions == null) {
					lastStaggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
				}
				// Each span reports its own last visible position, and the largest of them is the
				// last visible item overall.
				staggeredGridLayoutManager.findLastVisibleItemPositions(lastStaggeredPositions);
				lastVisiblePosition = findMaxPosition(lastStaggeredPositions);
				break;
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		scrollState = newState;

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();
		// Example: with 20 items and last visible position 19, the test 19 >= 20 - 1 holds, so an
		// idle list with children calls loadMore.
		if (visibleItemCount > 0
				&& scrollState == RecyclerView.SCROLL_STATE_IDLE
				&& lastVisiblePosition >= totalItemCount - 1) {
			loadMore();
		}
	}

	/**
	 * Needs at least one element, since index 0 seeds the maximum.
	 */
	private int findMaxPosition(int[] staggeredPositions) {
		int max = staggeredPositions[0];
		for (int pos : staggeredPositions) {
			if (pos > max) {
				max = pos;
			}
		}
		return max;
	}

	/**
	 * The default body does nothing; a subclass can override it to react when the end is reached.
	 */
	public void loadMore() {
		return;
	}

	public static enum LAYOUT_MANAGER_TYPE {
		LINEAR,
		GRID,
		STAGGERED_GRID
	}
}
