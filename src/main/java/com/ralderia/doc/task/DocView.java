/*
 * Shows an opened document as a custom Android View. Pages are held as PageItem objects in a
 * SparseArray keyed by view page index, and one of three inner layouts positions them: side by
 * side, stacked vertically, or reflowed, chosen from viewState.viewMode. Touch, pinch, fling, tap
 * and mouse-wheel input is first offered to the active tool and the reading view callback; what
 * they leave becomes pending offsetX/offsetY shifts. refreshPages feeds those shifts into the
 * layout's refreshLayout, which moves the current page and its neighbours, updates viewState and
 * recycles pages that fall out of range. Animated scrolls and double-tap zoom steps run by posting
 * the view itself as a Runnable, and most work is skipped until attachDocument has supplied a
 * session, a document and a layout.
 */
package com.ralderia.doc.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.CompatHelper;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ModuleRegistry;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.manager.ToolManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.state.DocViewState;

import java.util.Date;
import java.util.LinkedList;

/**
 * Acts as its own gesture, double-tap and scale listener, and as a Runnable that is posted to
 * itself to advance the Scroller and the stepwise double-tap zoom.
 */
class DocView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, Runnable {
	/**
	 * Set to 12 while a pinch is in progress and to 11 after a scroll gesture, and reset to 0 on
	 * down and up. While it is 12 the plain gesture detectors are not fed and isBusy reports true.
	 */
	private int gestureState;
	/**
	 * Values set in this class: 1 for a settle scroll, 2 for a fling, 3 for a scroll that brings a
	 * page into view, 4 or 5 for a double-tap zoom in or out, and 0 when idle. run() and
	 * handleTouchUp branch on it.
	 */
	protected int renderState;
	boolean multiTouch;
	/**
	 * Set when a down event stopped a running scroller, so the tap or long press that belongs to
	 * that same down is ignored.
	 */
	boolean flingSuppressed;

	ReadingView viewCallback;
	private DocTaskManager docSession;
	CachedDocument document;
	private DocView selfView;
	/**
	 * Fully qualified so it is not confused with the inner PageLayout class. It builds the page
	 * views and maps a view page index to a document page index.
	 */
	protected com.ralderia.doc.task.PageLayout pageFactory;
	protected OverlayView overlay;

	/**
	 * Holds the current page and the neighbours the layout has placed around it.
	 * updateVisiblePages recycles every entry outside the kept index range.
	 */
	SparseArray<PageItem> visiblePages; // 当前显示的视图页
	/**
	 * Pool of recycled PageItems; getOrCreatePage hands the first one to the page factory for
	 * reuse.
	 */
	private LinkedList<PageItem> recycledPages;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Fed touch events only while an annotation tool is active.
	 */
	private GestureDetector zoomHelper;

	/**
	 * Every animation starts at 0,0; run() adds only the change since scrollLastX/scrollLastY to
	 * the pending offsets, so those two must be reset to 0 each time a new scroll or fling starts.
	 */
	protected Scroller scroller;
	protected int scrollLastX;
	protected int scrollLastY;

	private boolean touching; // 开始触摸
	private boolean scaling; // 在缩放
	/**
	 * True from a down event until the accumulated drag stops being mainly vertical. While it is
	 * true, onScroll drops horizontal movement and flings start with no horizontal speed.
	 */
	private boolean dragStarted; // 开始拖拽
	/**
	 * Total drag since the down event, used to decide whether the drag is still mainly vertical.
	 */
	private int dragAccumX; // 拖拽XY
	private int dragAccumY;
	/**
	 * Pending shift not yet applied to any page. refreshLayout adds it to the current page
	 * position and then sets both values back to 0.
	 */
	private int offsetX; // 全局偏移X
	private int offsetY; // 全局偏移Y
	protected DocViewState viewState;

	/**
	 * Spacing between neighbouring pages, in view pixels; applyViewState sets it to 20, 10 or 5 by
	 * mode.
	 */
	protected int DEFAULT_PAGE_GAP = 20;
	private Context context;
	AppContext appContext;
	PageLayout layout;
	/**
	 * Static scratch points shared by every DocView instance. Each touch handler overwrites them,
	 * so their values only hold within the call that set them.
	 */
	private static Point scratchPoint = new Point();
	private static PointF scratchDownPoint = new PointF();
	private static PointF scratchPointF = new PointF();
	private ToolManager annotHandlers;
	private ToolManager toolHandlers;
	/**
	 * Which handler owns the current touch sequence: 1 the reading view callback, 2 a tool handler
	 * on touchedPage, 3 a tool handler at view level, 4 consumed for an active tool with no
	 * handler, 0 none. It is chosen on ACTION_DOWN and cleared on up or cancel.
	 */
	private int touchMode;
	private PageItem touchedPage;
	private PointF touchDownPoint;
	private int touchAction;
	/**
	 * When true the horizontal layout uses the base PageLayout behaviour instead of its own
	 * overrides.
	 */
	boolean nativeRender;
	int renderMode;
	boolean nightMode;
	/**
	 * Set by scrollToPage and size changes. The next refreshLayout then places the current page at
	 * the offsets stored in viewState instead of checking whether the page was dragged past the
	 * middle.
	 */
	private boolean pendingRefresh;

	/**
	 * Fit scale handed to pageFactory.reflowScale when the view is in reflow mode.
	 */
	protected float zoomScale = 1f;
	GestureDetector.SimpleOnGestureListener simpleGestureListener = new ZoomGestureListener(this);

	/**
	 * The overlay exists only when DocViewConfig.overlayEnabled is set. Until attachDocument runs,
	 * docSession is null, so refreshPages, run and onDraw return without work.
	 */
	protected DocView(Context context, ReadingView callback) {
		super(context, null, 0);
		this.context = context;
		appContext = AppContext.getInstance();
		viewCallback = callback;
		docSession = null;
		selfView = this;

		if (DocViewConfig.overlayEnabled)
			overlay = new OverlayView(this.context);

		visiblePages = new SparseArray<PageItem>(4);
		recycledPages = new LinkedList<PageItem>();
		gestureDetector = new GestureDetector(this.context, this);
		scaleDetector = new ScaleGestureDetector(this.context, this);
		zoomHelper = new GestureDetector(this.context, simpleGestureListener);
		scroller = new Scroller(this.context);
		viewState = new DocViewState();
		nativeRender = appContext.getSettings().isNativeRender();
		// Settings are read once here and a listener is added; attachDocument reads render mode
		// and night mode again.
		appContext.getSettings().addSettingListener(new BooleanSettingListener(this));
		renderMode = appContext.getSettings().getRenderMode();
		nightMode = appContext.getSettings().isNightMode();
		applyBackground();
		registerListeners();
	}

	/**
	 * Each call adds new listeners, so it is meant to run once, from the constructor.
	 */
	void registerListeners() {
		appContext.getSettings().addDisplayListener(new DisplayChangeListener(this));
		appContext.getEventManager().registerListener(new DocumentChangeListener(this));
	}

	/**
	 * Shows one page at a time with neighbours placed to its left and right. Each override falls
	 * back to the base PageLayout when nativeRender is true.
	 */
	class HorizontalLayout extends PageLayout {

		@Override
		protected void updateCurrentPage(int pageIndex, int offsetX, int offsetY) {
			if (nativeRender)
				super.updateCurrentPage(pageIndex, offsetX, offsetY);
			else {
				if (viewState.pageIndex == pageIndex && viewState.offsetX == offsetX && viewState.offsetY == offsetY)
					return;
				if (viewState.pageIndex != pageIndex) {
					int oldPage = viewState.pageIndex;
					viewState.pageIndex = pageIndex;
					viewCallback.onCurrentPageChanged(oldPage, viewState.pageIndex);
					PageItem page = visiblePages.get(pageIndex);
					setZoom(page != null ? page.getZoom() : 1.0f);
				}

				viewState.offsetX = offsetX;
				viewState.offsetY = offsetY;
			}
		}

		@Override
		protected void setZoom(float zoom) {
			if (nativeRender)
				super.setZoom(zoom);
			else {
				viewState.zoom = zoom;
				PageItem page = visiblePages.get(viewState.pageIndex);
				if (page != null)
					applyZoom(page);
			}
		}

		@Override
		protected float getPageZoom(int pageIndex) {
			if (nativeRender)
				return super.getPageZoom(pageIndex);
			else {
				PageItem page = visiblePages.get(pageIndex);
				return page != null ? page.getZoom() : 1.0f;
			}
		}

		@Override
		protected void settleScroll() {
			if (scroller.isFinished()) {
				PageItem page = visiblePages.get(viewState.pageIndex); // 当前显示的那一页视图
				if (page != null)
					scrollPageIntoView(page);
			}
		}

		@Override
		protected void clampToBounds(float dx, float dy) {
			PageItem page = visiblePages.get(viewState.pageIndex);
			if (page != null) {
				if (viewState.pageIndex == 0 && page.left() + offsetX > viewCallback.getWidth() / 2)
					offsetX -= (page.left() + offsetX - viewCallback.getWidth() / 2);

				if (viewState.pageIndex == pageFactory.getPageCount() - 1 && page.right() + offsetX < viewCallback.getWidth() / 2)
					offsetX += (viewCallback.getWidth() / 2 - (page.right() + offsetX));

				if (page.top() + offsetY > viewCallback.getHeight() / 2)
					offsetY -= (page.top() + offsetY - viewCallback.getHeight() / 2);
				if (page.bottom() + offsetY < viewCallback.getHeight() / 2)
					offsetY += (viewCallback.getHeight() / 2 - (page.bottom() + offsetY));
			}
		}

		@Override
		protected boolean tryFling(float vx, float vy) {
			PageItem page = visiblePages.get(viewState.pageIndex);
			if (page == null)
				return false;

			// computeRect gives the range of shifts that keep this page covering the view; the
			// bottom gap is counted as part of the page.
			Rect bounds = computeRect(page.left() + offsetX, page.top() + offsetY,
					page.right() + offsetX, page.bottom() + offsetY + getGapForPage(page));
			int direction = getFlingDirection(vx, vy);

			switch (direction) {
			// A mainly leftward swipe: bounds.left >= 0 means the page cannot move further left,
			// so its right side is already in view and the next page is shown.
			case 1:
				if (bounds.left >= 0) {
					PageItem next = visiblePages.get(viewState.pageIndex + 1);
					if (next != null) {
						scrollPageIntoView(next);
						return false;
					}
				}
				break;
			// A mainly rightward swipe: bounds.right <= 0 means the page's left side is already in
			// view, so the previous page is shown.
			case 2:
				if (bounds.right <= 0) {
					PageItem prev = visiblePages.get(viewState.pageIndex - 1);
					if (prev != null) {
						scrollPageIntoView(prev);
						return false;
					}
				}
				break;
			// A diagonal swipe turns the page only once the edge has been pulled in by at least
			// one page gap.
			default:
				if (vx < 0 && bounds.left >= DEFAULT_PAGE_GAP) {
					PageItem next = visiblePages.get(viewState.pageIndex + 1);
					if (next != null) {
						scrollPageIntoView(next);
						return false;
					}
				} else if (vx > 0 && bounds.right <= -DEFAULT_PAGE_GAP) {
					PageItem prev = visiblePages.get(viewState.pageIndex - 1);
					if (prev != null) {
						scrollPageIntoView(prev);
						return false;
					}
				}
				break;
			}

			scrollLastY = 0;
			scrollLastX = 0;

			// Allow a small margin around the page bounds
			Rect flingBounds = new Rect(bounds);
			flingBounds.inset(-100, -100);
			// The Scroller's limits are the page's shift range, so the fling halts at the page
			// edges; renderState 2 marks the view as flinging.
			if (canFling(bounds, vx, vy) && flingBounds.contains(0, 0)) {
				scroller.fling(0, 0, dragStarted ? 0 : (int) vx, (int) vy,
						bounds.left, bounds.right, bounds.top, bounds.bottom);
				renderState = 2;
				return true;
			}
			return false;
		}

		@Override
		protected void applyZoom(PageItem page) {
			if (nativeRender)
				super.applyZoom(page);
			else {
				float fitScale = Math.min((float) getWidth() / page.getPageSize().x,
						(float) getHeight() / page.getPageSize().y);
				float zoom = (page == visiblePages.get(viewState.pageIndex)) ? viewState.zoom : page.getZoom();
				int w;
				int h;

				if (zoom == 1f || zoom < fitScale) {
					w = (int) (page.getPageSize().x * fitScale);
					h = (int) (page.getPageSize().y * fitScale);
				} else {
					w = (int) (page.getPageSize().x * zoom);
					h = (int) (page.getPageSize().y * zoom);
				}
				page.setSize(w, h);
			}
		}

		HorizontalLayout() {
			super();
		}

		@Override
		protected void refreshLayout() {
			PageItem playoutItem = visiblePages.get(viewState.pageIndex);
			if (pendingRefresh) {
				pendingRefresh = false;
				if (playoutItem != null) {
					playoutItem.setBounds(viewState.offsetX, viewState.offsetY,
							viewState.offsetX + playoutItem.width(),
							viewState.offsetY + playoutItem.height());
				}
			} else {
				// Move to next page if current one moved off left edge of screen
				if (playoutItem != null) {
					Point borderPadding = centerPointMin(playoutItem);

					// The page counts as left behind once its right side, its centring padding and
					// half a gap, after the pending shift, reach the middle of the view.
					if (playoutItem.right() + borderPadding.x + DEFAULT_PAGE_GAP/2 + offsetX <= getWidth() / 2
							&& viewState.pageIndex < pageFactory.getPageCount() - 1) {
						playoutItem = visiblePages.get(viewState.pageIndex + 1);
						if (playoutItem != null) {
							updateCurrentPage(viewState.pageIndex + 1,	playoutItem.left(), playoutItem.top());
						} else {
							updateCurrentPage( viewState.pageIndex + 1, 0, 0);
						}
					}

					// Move to previous page if current one moved off right edge of screen
					if (playoutItem != null && playoutItem.left() - borderPadding.x - DEFAULT_PAGE_GAP/2 + offsetX > getWidth() / 2	&& viewState.pageIndex > 0) {
						playoutItem = visiblePages.get(viewState.pageIndex - 1);
						if (playoutItem != null) {
							updateCurrentPage(viewState.pageIndex - 1, playoutItem.left(), playoutItem.top());
						} else {
							updateCurrentPage( viewState.pageIndex - 1, 0, 0);
						}
					}
				}
			}

			// A page not yet in visiblePages is placed from the stored viewState offsets rather
			// than from an old position.
			boolean requiresReset = visiblePages.get(viewState.pageIndex) == null;
			PageItem currentPageItem = getOrCreatePage(viewState.pageIndex);
			Point borderPadding = centerPointMin(currentPageItem);

			int x, y;

			if (requiresReset) {
				x = viewState.offsetX;
				y = viewState.offsetY;

				// clamp to box margins
				Point pageCenter = centerPointMax(currentPageItem);
				// The position is kept between centerPointMax and centerPointMin. Example: view
				// width 1000, page width 600: both bounds are 200, so x becomes 200 and the page
				// is centred. Page width 1400: the range is -400 to 0, so the page always covers
				// the view.
				x = Math.min(borderPadding.x, Math.max(pageCenter.x, x));
				y = Math.min(borderPadding.y, Math.max(pageCenter.y, y));
			} else {
				x = currentPageItem.left() + offsetX;
				y = currentPageItem.top() + offsetY;
			}

			// The pending shift has now been used up.
			offsetX = offsetY = 0;

			int w = currentPageItem.width();
			int h = currentPageItem.height();

			int ax = x + w;
			int ay = y + h;

			// When idle, the page is shifted on both axes to fill or centre the view; a page
			// taller than the view also shows its bottom gap. During a touch or fling only the
			// vertical fix applies, and only when the page and two gaps fit in the view height.
			if (!touching && scroller.isFinished()) {
				// Not in a fling, so ensure it entirely on-screen
				Point fix;
				if (currentPageItem.height() + getGapForPage(currentPageItem) * 2 <= getHeight()) {
					fix = clampPoint(computeRect(x, y, ax, ay));
				} else {
					fix = clampPoint(computeRect(x, y, ax, ay + getGapForPage(currentPageItem)));
				}

				x += fix.x;
				ax += fix.x;
				y += fix.y;
				ay += fix.y;
			} else if (currentPageItem.height() + getGapForPage(currentPageItem) * 2 <= getHeight()) {
				// Fix if top or bottom margins have crossed
				Point fix = clampPoint(computeRect(x, y, ax, ay));
				y += fix.y;
				ay += fix.y;
			}

			currentPageItem.setBounds(x, y, ax, ay);
			updateCurrentPage(viewState.pageIndex, x, y);

			// Now adjust the prefetch pages as well
			if (nativeRender) {
				layoutNeighborsCentered(borderPadding, x, y, ax, ay);
			} else {
				layoutNeighbors(borderPadding, x, y, ax, ay);
			}
			// Only the current page and its immediate neighbours are kept; every other page is
			// recycled.
			updateVisiblePages(viewState.pageIndex - 1, viewState.pageIndex + 1);
		}

		/**
		 * Layout the neighboring pages adjacent to the current page
		 */
		private void layoutNeighbors(Point borderPadding, int x, int y, int ax, int ay) {
			// Move to prev page if possible
			if (viewState.pageIndex > 0) {
				boolean requiresReset = visiblePages.get(viewState.pageIndex - 1) == null;
				PageItem prevPage = getOrCreatePage(viewState.pageIndex - 1);
				Point prevBp = centerPointMin(prevPage);
				int y0, y1;
				if (requiresReset || prevPage.height() <= getHeight()) {
					y0 = prevBp.y;
					y1 = y0 + prevPage.height();
				} else {
					y0 = prevPage.top();
					y1 = prevPage.bottom();
				}
				int xpos = x - DEFAULT_PAGE_GAP - borderPadding.x - prevBp.x;
				prevPage.setBounds(xpos - prevPage.width(), y0, xpos, y1);
			}

			// Move to next page if possible
			if (viewState.pageIndex < pageFactory.getPageCount() - 1) {
				boolean requiresReset = visiblePages.get(viewState.pageIndex + 1) == null;
				PageItem nextPage = getOrCreatePage(viewState.pageIndex + 1);
				Point nextBp = centerPointMin(nextPage);
				int y0, y1;
				if (requiresReset || nextPage.height() < getHeight()) {
					y0 = nextBp.y;
					y1 = y0 + nextPage.height();
				} else {
					y0 = nextPage.top();
					y1 = nextPage.bottom();
				}
				int xpos = ax + DEFAULT_PAGE_GAP + nextBp.x + borderPadding.x;
				nextPage.setBounds(xpos, y0, xpos + nextPage.width(), y1);
			}
		}

		/**
		 * Layout neighboring pages centered vertically within the current page's bounds.
		 */
		private void layoutNeighborsCentered(Point borderPadding, int x, int y, int ax, int ay) {
			// Define the vertical bounds from current page
			int verticalTop = y;
			// Both neighbours are centred on the current page's vertical midpoint. Example:
			// current page from y 100 to 900 gives a midpoint of 500, so a 600 high neighbour
			// spans 200 to 800. Integer halving drops one pixel for odd heights.
			int verticalBottom = ay;
			int verticalCenter = (verticalTop + verticalBottom) / 2;

			// Move to prev page if possible
			if (viewState.pageIndex > 0) {

				PageItem prevPage = getOrCreatePage(viewState.pageIndex - 1);
				Point prevBp = centerPointMin(prevPage);

				// Center the PageItem vertically using the current page's vertical bounds
				int prevTop = verticalCenter - prevPage.height() / 2;
				int prevBottom = verticalCenter + prevPage.height() / 2;

				int xpos = x - DEFAULT_PAGE_GAP - borderPadding.x - prevBp.x;
				prevPage.setBounds(xpos - prevPage.width(), prevTop, xpos, prevBottom);
			}

			// Move to next page if possible
			if (viewState.pageIndex < pageFactory.getPageCount() - 1) {

				PageItem nextPage = getOrCreatePage(viewState.pageIndex + 1);
				Point nextBp = centerPointMin(nextPage);

				// Center the PageItem vertically using the current page's vertical bounds
				int nextTop = verticalCenter - nextPage.height() / 2;
				int nextBottom = verticalCenter + nextPage.height() / 2;

				int xpos = ax + DEFAULT_PAGE_GAP + nextBp.x + borderPadding.x;
				nextPage.setBounds(xpos, nextTop, xpos + nextPage.width(), nextBottom);
			}
		}
	}

	/**
	 * Lower bound for a page position: half the spare room when the page is smaller than the view,
	 * and the full negative overflow when it is larger.
	 */
	private Point centerPointMax(PageItem page) {
		return new Point(Math.min(getWidth() - page.width(), (getWidth() - page.width())	/ 2), Math.min(getHeight() - page.height(),	(getHeight() - page.height()) / 2));
	}

	/**
	 * Offset that centres a page smaller than the view, and 0 when the page is larger; also used
	 * as the padding between neighbours.
	 */
	private Point centerPointMin(PageItem page) {
		return new Point(Math.max((getWidth() - page.width()) / 2, 0), Math.max((getHeight() - page.height()) / 2, 0));
	}

	// vertical and reflow only
	class VerticalLayout extends PageLayout {
		VerticalLayout() {
			super();
		}

		@Override
		protected void refreshLayout() {

			PageItem currentPage = visiblePages.get(viewState.pageIndex);

			// The current page is placed at the stored offsets, then moved vertically so it spans
			// the middle line. Example: height 2000, so the middle is 1000; offsetY 1200 gives dy
			// = -200, which puts the page top at 1000.
			if (pendingRefresh) {
				pendingRefresh = false;

				if (currentPage != null) {
					int screenCenterY = getHeight() / 2;

					int dy;
					if (viewState.offsetY > screenCenterY) {
						dy = screenCenterY - viewState.offsetY;
					} else if (viewState.offsetY + currentPage.height() < screenCenterY) {
						dy = screenCenterY - (viewState.offsetY + currentPage.height());
					} else {
						dy = 0;
					}

					currentPage.setBounds(viewState.offsetX, viewState.offsetY + dy,	viewState.offsetX + currentPage.width(), viewState.offsetY + dy	+ currentPage.height());
				}

			} else {

				// Move to next page if current one moved off top of screen
				while (currentPage != null &&
						(currentPage.bottom() + getGapForPage(currentPage) / 2 + offsetY) < (getHeight() / 2)
						&& viewState.pageIndex < pageFactory.getPageCount() - 1) {
					currentPage = visiblePages.get(viewState.pageIndex + 1);
					if (currentPage != null)
						updateCurrentPage(viewState.pageIndex + 1, currentPage.left(), currentPage.top());
					else
						updateCurrentPage(viewState.pageIndex + 1, 0, 0);
				}

				// Move to previous page if current one moved off bottom of screen
				while (currentPage != null && currentPage.top() - getPageGap(currentPage.getPageIndex() - 1) / 2	+ offsetY > getHeight() / 2	&& viewState.pageIndex > 0) {
					currentPage = visiblePages.get(viewState.pageIndex - 1);
					if (currentPage != null)
						updateCurrentPage(viewState.pageIndex - 1, currentPage.left(), currentPage.top());
					else
						updateCurrentPage(viewState.pageIndex - 1, 0, 0);
				}

			}

			// Load the other pages required
			boolean requiresReset = visiblePages.get(viewState.pageIndex) == null;
			PageItem currentPageItem = getOrCreatePage(viewState.pageIndex);

			int x, y;
			if (requiresReset) {
				x = viewState.offsetX;
				y = viewState.offsetY;
			} else {
				x = currentPageItem.left() + offsetX;
				y = currentPageItem.top() + offsetY;
			}

			offsetX = offsetY = 0;

			int ax = x + currentPageItem.width();
			int ay = y + currentPageItem.height();

			// Ensure the current page stays on screen when scrolling or animating
			Point fix;
			// Only x is corrected here. When not touching it is corrected when idle or flinging;
			// during a touch only when the page is no wider than the view.
			if (!touching) {
				if (scroller.isFinished() || renderState == 2) {
					fix = clampPoint(computeRect(x, y, ax, ay));
					x += fix.x;
					ax += fix.x;
				}
			} else if (currentPageItem.width() <= getWidth()) {
				fix = clampPoint(computeRect(x, y, ax, ay));
				x += fix.x;
				ax += fix.x;
			}

			currentPageItem.setBounds(x, y, ax, ay);
			updateCurrentPage(viewState.pageIndex, x, y);

			// Now let's move on others if needed.
			bbox.set(0, 0, getWidth(), getHeight());
			int nextPageIdx;
			int previousPageIdx;
			PageItem finalPage;
			int topY;
			int bottomY;
			// Lays out neighbours above until one lies wholly above the view and below until one
			// starts under it, then, if the pages do not fill the view, shifts them all and
			// repeats while pages remain on either side.
			do {
				PageItem neighbourPage;
				PageItem currentEdgePage = visiblePages.get(viewState.pageIndex);
				ax = currentEdgePage.left();
				ay = currentEdgePage.top();
				int bx = currentEdgePage.right();
				int by;
				previousPageIdx = viewState.pageIndex;
				while (previousPageIdx > 0) {
					previousPageIdx--;
					neighbourPage = getOrCreatePage(previousPageIdx);
					// Each page above is centred horizontally on the page below it and ends one
					// gap above its top. Example: page below spans x 100 to 900; a 600 wide
					// neighbour gets 200 to 800.
					tempRect.set(
							(ax+bx-neighbourPage.width())/2,
							ay - getGapForPage(neighbourPage) - neighbourPage.height(),
							(ax+bx+neighbourPage.width())/2,
							ay - getGapForPage(neighbourPage));
					neighbourPage.setBounds(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
					ax = tempRect.left;
					ay = tempRect.top;
					// previousPageIdx ends at the last page placed, either page 0 or the first
					// page lying wholly above the view.
					bx = tempRect.right;
					// Stop neighbours if this one is already off screen
					if (!Rect.intersects(tempRect, bbox) && tempRect.bottom <= 0)
						break;
				}

				ax = currentEdgePage.left();
				bx = currentEdgePage.right();
				by = currentEdgePage.bottom();
				nextPageIdx = viewState.pageIndex;
				while (nextPageIdx < pageFactory.getPageCount() - 1) {
					nextPageIdx++;
					neighbourPage = getOrCreatePage(nextPageIdx);
					tempRect.set(
							(ax+bx-neighbourPage.width())/2,
							by + getGapForPage(currentEdgePage),
							(ax+bx+neighbourPage.width())/2,
							by + getGapForPage(currentEdgePage) + neighbourPage.height());
					neighbourPage.setBounds(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
					ax = tempRect.left;
					// The gap below the page above is used; placement stops at the first page that
					// starts at or under the view's bottom.
					bx = tempRect.right;
					by = tempRect.bottom;
					// Stop neighbours if this one is already off screen
					if (!Rect.intersects(tempRect, bbox) && tempRect.top >= bbox.bottom)
						break;
					currentEdgePage = neighbourPage;
				}

				// Shift all pages to ensure one is fully on screen and in particular, the first and last
				currentEdgePage = visiblePages.get(previousPageIdx);
				finalPage = visiblePages.get(nextPageIdx);
				if (touching || (currentEdgePage.top() <= 0 && finalPage.bottom() + getGapForPage(finalPage) >= getHeight())) {
					break;
				}
				// A running fling or page scroll is stopped so the shift can be applied; a settle
				// scroll is left alone and the shift is skipped.
				if (!scroller.isFinished()) {
					if (renderState == 2 || renderState == 3) {
						scroller.forceFinished(true);
					} else {
						break;
					}
				}
				topY = currentEdgePage.top();
				bottomY = finalPage.bottom();
				int shift;
				// When everything fits, the leftover space is split evenly. Example: height 2000,
				// top 100, bottom 1300, gap 10: shift = (2000 + 100 - 1300 - 10) / 2 - 100 = 295,
				// leaving 395 pixels above and 395 below.
				if (bottomY + getGapForPage(finalPage) - topY <= getHeight()) {
					// All pages can fit in the getHeight(), so distribute the top/bottom shift equally
					shift = (getHeight() + topY - bottomY - getGapForPage(finalPage)) / 2 - topY;
				} else if (topY > 0) {
					// First page is dropping down the screen, so bring him back
					shift = -topY;
				} else if (bottomY + getGapForPage(finalPage) < getHeight()) {
					// Last page is riding up the screen, so bring him back
					shift = getHeight() - getGapForPage(finalPage) - bottomY;
				} else {
					shift = 0;
				}
				// Apply adjustment to all visible pages
				for (int i = 0; i < visiblePages.size(); i++) {
					// The shift is applied to every entry, including pages outside the kept range
					// that are about to be recycled.
					PageItem page = visiblePages.valueAt(i);
					tempRect.set(page.bounds);
					tempRect.offset(0, shift);
					page.setBounds(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
				}

				// Update the current page number
				int screenHalfHeight = getHeight() / 2;
				for (int i = previousPageIdx; i <= nextPageIdx; i++) {
					PageItem p = visiblePages.get(i);
					if (p.top() <= screenHalfHeight && screenHalfHeight <= p.bottom()) {
						updateCurrentPage(i, p.left(), p.top());
						break;
					} else if (p.top() > screenHalfHeight) {
						updateCurrentPage(i, p.left(), p.top());
						break;
					}
				}
			} while (bottomY + getGapForPage(finalPage) - topY < getHeight()
					&& (previousPageIdx > 0 || nextPageIdx < pageFactory.getPageCount() - 1));

			// Every page outside the range just laid out is recycled.
			updateVisiblePages(previousPageIdx, nextPageIdx);
		}

	}

	// Reflowing only
	class ReflowLayout extends VerticalLayout {
		ReflowLayout() {
			super();
		}

		@Override
		protected void onSizeChanged(int w, int h, int ow, int oh) {
			// Reflowed pages depend on the view size, so all pages and cached sizes are dropped
			// and a reload is scheduled.
			recycleVisiblePages();
			document.clearPageSizes();
			document.scheduleLoad();
		}

		@Override
		protected void applyZoom(PageItem page) {
			page.setSize(page.getPageSize().x, page.getPageSize().y);
		}

		/**
		 * Pinch does nothing here, so onScale changes nothing in reflow mode.
		 */
		@Override
		protected void onScaleGesture(ScaleGestureDetector scaleGestureDetector) {
			// nop
		}

		@Override
		protected boolean onTouchStart(MotionEvent event) {
			// Leaves renderState and touchDownPoint untouched, so run() never starts the
			// double-tap zoom steps in reflow mode.
			return true;
		}
	}

	/**
	 * Returns null when the pool is empty; the page factory then receives null instead of a page
	 * to reuse.
	 */
	private PageItem pollRecycledPage() {
		if (recycledPages.size() > 0) {
			return recycledPages.removeFirst();
		}
		return null;
	}

	/**
	 * Default behaviour, used by the vertical and reflow layouts and by the horizontal layout when
	 * nativeRender is true. bbox and tempRect are shared scratch rectangles for the vertical
	 * layout.
	 */
	class PageLayout {

		/**
		 * Returns at once when nothing changed. The callback fires only when the mapped document
		 * page numbers differ, even if the view index changed.
		 */
		protected void updateCurrentPage(int page, int offsetX, int offsetY) {

			if (viewState.pageIndex == page && viewState.offsetX == offsetX
					&& viewState.offsetY == offsetY)
				return;
			if (viewState.pageIndex != page) {
				int old = viewState.pageIndex;
				viewState.pageIndex = page;
				int oldDocPageNumber = pageFactory.toDocPageIndex(old);
				int newDocPageNumber = pageFactory.toDocPageIndex(page);
				if (newDocPageNumber != oldDocPageNumber) {
					viewCallback.onCurrentPageChanged(oldDocPageNumber, newDocPageNumber);
				}
			}

			viewState.offsetX = offsetX;
			viewState.offsetY = offsetY;
		}

		/**
		 * In reflow mode the check is against reflowZoom, otherwise against zoom; both fields are
		 * set either way, and every shown page is resized.
		 */
		protected void setZoom(float zoom) {
			// Skip when the zoom is unchanged
			if ((viewState.viewMode == 3 && viewState.reflowZoom == zoom)
					|| (viewState.viewMode != 3 && viewState.zoom == zoom))
				return;
			viewState.zoom = zoom;
			viewState.reflowZoom = zoom;
			for (int i = visiblePages.size() - 1; i >= 0; i--) {
				PageItem page = visiblePages.valueAt(i);
				applyZoom(page);
			}
		}

		protected float getPageZoom(int pageIndex) {
			return viewState.zoom;
		}

		/**
		 * setZoom returns early if the zoom is unchanged, so the second loop is what resizes every
		 * page for the new view size and marks it for redrawing.
		 */
		protected void onSizeChanged(int w, int h, int ow, int oh) {
			for (int i = visiblePages.size() - 1; i >= 0; i--)
				visiblePages.valueAt(i).prepareResize();
			PageItem currentPage = visiblePages.get(viewState.pageIndex);
			if (currentPage != null) {
				// Update the page scaling for this new width / height
				setZoom(currentPage.getZoom());

				// Ensure all pages rendered at the current zoom levels
				for (int i = visiblePages.size() - 1; i >= 0; i--) {
					currentPage = visiblePages.valueAt(i);
					applyZoom(currentPage);
					currentPage.markDirty();
				}
			}
		}

		protected void onDetach() {
			for (int i = visiblePages.size() - 1; i >= 0; i--) {
				visiblePages.valueAt(i).recycle();
			}
		}

		protected void refreshLayout() {
		}

		/** Renders the shown pages again, e.g. in new colours, and redraws the view. */
		protected void invalidateLayout() {
			for (int i = visiblePages.size() - 1; i >= 0; i--)
				visiblePages.valueAt(i).refresh();
			invalidate();
		}

		/**
		 * Once no animation is running, picks a target shift and starts a 400 ms scroll only when
		 * x changes or y moves more than one pixel. dest.x fits the current page horizontally.
		 * Example: only page 0 is loaded and its top is at 300: dest.y = -300, moving it up to the
		 * top edge.
		 */
		protected void settleScroll() {
			// Perform a suitable scroll to move the rendered view such that it
			// fills the screen best
			if (scroller.isFinished()) {
				Point dest = new Point(0, 0);

				PageItem current = visiblePages.get(viewState.pageIndex);
				if (current != null) {
					dest.x = clampPoint(pageBounds(current)).x;
				}
				current = visiblePages.get(0);
				if (current != null && current.top() + offsetY > 0) {
					dest.y = -(current.top() + offsetY);
					PageItem lastPage = visiblePages
							.get(pageFactory.getPageCount() - 1);
					if (lastPage != null
							&& (lastPage.bottom() + getGapForPage(lastPage)	+ dest.y < viewCallback.getHeight())) {
						dest.y += (viewCallback.getHeight() - (lastPage
								.bottom() + getGapForPage(lastPage) + dest.y)) / 2;
					}
				}
				PageItem lastPage = visiblePages.get(pageFactory.getPageCount() - 1);
				if (lastPage != null
						&& (lastPage.bottom() + getGapForPage(lastPage)	+ offsetY < viewCallback.getHeight())) {
					if (dest.y != 0) {
						dest.y = 0;
					} else {
						dest.y = (viewCallback.getHeight() - (lastPage.bottom() + getGapForPage(lastPage) + offsetY));
						PageItem firstPage = visiblePages.get(0);
						if (firstPage != null && firstPage.top() + dest.y > 0) {
							dest.y -= (firstPage.top() + dest.y) / 2;
						}
					}
				}
				if (dest.x != 0 || Math.abs(dest.y) > 1) {
					scrollLastY = 0;
					scrollLastX = 0;
					scroller.startScroll(0, 0, dest.x, dest.y, 400);
					renderState = 1;
					post(selfView);
				}
			}
		}

		/**
		 * Keeps the current page's left and right edges from crossing the view's middle, the first
		 * page's top from dropping below the middle, and the last page's bottom from rising above
		 * it. The first and last checks apply only while those pages are laid out.
		 */
		protected void clampToBounds(float dx, float dy) {
			// Make sure that the current page is within the lower and
			// upper bounds for y and x directions
			PageItem page = visiblePages.get(viewState.pageIndex);
			if (page != null) {
				if (page.left() + offsetX > viewCallback.getWidth() / 2)
					offsetX -= (page.left() + offsetX - viewCallback.getWidth() / 2);

				if (page.left() + page.width() + offsetX < viewCallback
						.getWidth() / 2) {
					offsetX += (viewCallback.getWidth() / 2 - (page.left()
							+ page.width() + offsetX));
				}
			}

			// Make sure a suitable number of pages are visible
			page = visiblePages.get(0);
			if (page != null && page.top() + offsetY > viewCallback.getHeight() / 2) {
				offsetY -= (page.top() + offsetY - viewCallback.getHeight() / 2);
			}
			page = visiblePages.get(pageFactory.getPageCount() - 1);
			if (page != null && page.top() + page.height() + offsetY < viewCallback.getHeight() / 2) {
				offsetY += (viewCallback.getHeight() / 2 - (page.top() + page.height() + offsetY));
			}
		}

		/**
		 * Refuses to fling down when the first page is wholly shown or up when the last page's
		 * bottom is already in view. The vertical range is widened by 10000 pixels each way; the
		 * fling itself is stopped at the page edges only horizontally.
		 */
		protected boolean tryFling(float vx, float vy) {
			PageItem currentPage;
			if (vy > 0) {
				// flinging down
				PageItem firstPage = visiblePages.get(0);
				if (firstPage != null && firstPage.top() + offsetY >= 0) {
					// We are already fully seen
					return false;
				}
			} else {
				// flinging up
				currentPage = visiblePages.get(pageFactory.getPageCount() - 1);
				if (currentPage != null && currentPage.bottom() + offsetY <= viewCallback.getHeight()) {
					// we are already fully seen
					return false;
				}
			}
			currentPage = visiblePages.get(viewState.pageIndex);
			if (currentPage != null) {
				Rect bounds = pageBounds(currentPage);
				bounds.inset(0, -10000); // widen the vertical range so the fling can move across pages
				scroller.fling(0, 0, dragStarted ? 0 : (int) vx, (int) vy,
						bounds.left, bounds.right, bounds.top, bounds.bottom);
				renderState = 2;
				notifyScrollChanged();
				return true;
			}
			return false;
		}

		protected void onScaleGesture(ScaleGestureDetector scaleGestureDetector) {
			// change the zoom factor and update the layout if needed
			float oldZoom = viewState.zoom;
			// Zoom stays between 1 and 8. The pending offsets are changed so the point under the
			// pinch focus stays put. Example: focus 300 pixels right of the page's left edge and
			// factor 2: offsetX drops by 300, so that point, now 600 pixels from the left edge,
			// stays under the fingers.
			float newZoom = Math.min(8f,
					Math.max(1f, scaleGestureDetector.getScaleFactor() * oldZoom));
			float factor = newZoom / oldZoom;
			if (factor != 1.0f) {
				setZoom(newZoom);

				// move so that we zoom around the desired focus point
				PageItem currentPage = visiblePages.get(viewState.pageIndex);
				if (currentPage != null) {
					int px = (int) scaleGestureDetector.getFocusX()	- (currentPage.left() + offsetX);
					int py = (int) scaleGestureDetector.getFocusY()	- (currentPage.top() + offsetY);

					// Update offset to account for scaling around desired
					// focus
					offsetX = (int) (offsetX + (px - px * factor));
					offsetY = (int) (offsetY + (py - factor * py));
				}
				refreshPages();
				notifyScrollChanged();
			}
		}

		protected void zoomAtPoint(int x, int y, float factor) {
			// change the zoom level and update the layout if needed
			float oldZoom = viewState.zoom;
			// Same zoom rule as a pinch, but around a given point and without notifyScrollChanged.
			float newZoom = Math.min(8f, Math.max(1f, factor * oldZoom));
			float newFactor = newZoom / oldZoom;
			if (newFactor != 1.0f) {
				setZoom(newZoom);

				// move so that we zoom around the desired focus point
				PageItem currentPage = visiblePages.get(viewState.pageIndex);
				if (currentPage != null) {
					int px = x - (currentPage.left() + offsetX);
					int py = y - (currentPage.top() + offsetY);

					// Update offset to account for scaling around desired
					// focus
					offsetX = (int) (offsetX + (px - px * newFactor));
					offsetY = (int) (offsetY + (py - newFactor * py));
				}
				refreshPages();
			}
		}

		protected boolean onTouchStart(MotionEvent e) {
			// Zoom 1 selects stepwise zoom in (4), any other zoom selects zoom out (5); run()
			// performs the steps around touchDownPoint once the finger lifts.
			if (viewState.zoom == 1.0f)
				renderState = 4;
			else
				renderState = 5;
			touchDownPoint = new PointF(e.getX(), e.getY());
			return true;
		}

		protected void applyZoom(PageItem page) {
			int w, h;

			// Size is the page size times the shared zoom, truncated to whole pixels.
			w = (int) (page.getPageSize().x * viewState.zoom);
			h = (int) (page.getPageSize().y * viewState.zoom);
			page.setSize(w, h);
		}

		protected void updateVisiblePages(int prev, int next) {
			// Walks backward so removing an entry does not shift the ones still to be visited.
			// Pages outside prev..next are deactivated if current, recycled and pooled; the one
			// matching viewState.pageIndex is activated. Callbacks fire only when the current flag
			// actually changes.
			for (int i = visiblePages.size() - 1; i >= 0; i--) {
				int index = visiblePages.keyAt(i);
				if (index < prev || index > next) {
					PageItem playoutItem = visiblePages.get(index);
					if (playoutItem.isCurrent()) {
						viewCallback.onPageDeactivated(playoutItem.getPageIndex());
					}
					playoutItem.recycle();
					recycledPages.add(playoutItem);
					visiblePages.remove(index);
				} else {
					PageItem playoutItem = visiblePages.get(index);
					if (playoutItem.getPageIndex() == viewState.pageIndex) {
						if (!playoutItem.isCurrent()) {
							playoutItem.setCurrent(true);
							viewCallback.onPageActivated(playoutItem.getPageIndex());
						}
					} else {
						if (playoutItem.isCurrent()) {
							playoutItem.setCurrent(false);
							viewCallback.onPageDeactivated(playoutItem.getPageIndex());
						}
					}
				}
			}
		}

		Rect bbox = new Rect();
		Rect tempRect = new Rect();
	}

	/**
	 * Separate view used when DocViewConfig.overlayEnabled is set, so tool drawing and overlay
	 * touches sit above the pages; otherwise onDraw draws these itself.
	 */
	class OverlayView extends View {

		public OverlayView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (docSession == null || !document.isOpened())
				return;
			toolHandlers.onDraw(viewCallback, canvas);
			viewCallback.drawOverlay(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (viewCallback.handleTouch(event))
				return true;
			return false;
		}

	}

	protected void clearPagesAndScroll() {
		recycleVisiblePages();
	}

	/**
	 * The tool manager is fetched once, on the first attach; both handler fields hold the same
	 * manager. The page index is clamped into the document's range, and an empty document ends at
	 * 0. The scroll to the saved page is posted to the main handler, so it runs after this call
	 * returns.
	 */
	protected void attachDocument(DocTaskManager session,	CachedDocument doc, DocViewState viewState) {
		if (annotHandlers == null) {
			annotHandlers = (ToolManager) appContext.getReaderContext().getToolManager();
			toolHandlers = (ToolManager) appContext.getReaderContext().getToolManager();
			appContext.getReaderContext().registerLifecycleListener(new ActivityLifecycleAdapter(this));
		}

		docSession = session;
		document = doc;
		this.viewState = viewState;
		renderMode = appContext.getSettings().getRenderMode();
		nightMode = appContext.getSettings().isNightMode();
		applyBackground();
		zoomScale = 1f;

		if (this.viewState.pageIndex >= document.getPageCount()) {
			this.viewState.pageIndex = document.getPageCount() - 1;
		}
		if (this.viewState.pageIndex < 0) {
			this.viewState.pageIndex = 0;
		}

		applyViewState(this.viewState, true, null);

		refreshPages();
		updateRenderFlags(1);
		document.scheduleLoad();
		appContext.getThreadManager().getMainHandler().post(new ScrollToPageRunnable(this, doc));
	}

	/**
	 * docSession becomes null, so refreshPages, run and onDraw do nothing until the next
	 * attachDocument.
	 */
	protected void resetState() {
		recycleVisiblePages();
		updateRenderFlags(1);

		docSession = null;
		pageFactory = null;
		layout = null;
		viewState = new DocViewState();
		touching = false;
		renderState = 0;
		gestureState = 0;
		multiTouch = false;
		flingSuppressed = false;
		scaling = false;
		dragStarted = false;
		dragAccumX = dragAccumY = 0;
		scrollLastX = offsetX = offsetY = scrollLastY = 0;
		touchDownPoint = null;
	}

	/**
	 * Also empties the recycle pool, so the next pages are built without a page to reuse.
	 */
	protected void recycleVisiblePages() {
		int size = visiblePages.size();
		for (int i = 0; i < size; i++) {
			visiblePages.valueAt(i).recycle();
		}
		visiblePages.clear();
		recycledPages.clear();
	}

	/**
	 * Drops pages, and cached page sizes when reflow is involved, when the mode changes or when
	 * reflow orientation or zoom changes.
	 */
	protected void onViewStateChangedBefore(DocViewState deststate) {
		if (viewState.viewMode != deststate.viewMode) {
			recycleVisiblePages();
			if (viewState.viewMode == 3 || deststate.viewMode == 3) {
				document.clearPageSizes();
			}
		} else if (viewState.viewMode == 3) {
			if (viewState.reflowLandscape != deststate.reflowLandscape
					|| viewState.reflowZoom != deststate.reflowZoom) {
				recycleVisiblePages();
				document.clearPageSizes();
			}
		}
	}

	/**
	 * Schedules a reload in the same cases in which onViewStateChangedBefore cleared the page
	 * sizes, then lays the pages out again.
	 */
	protected void onViewStateChangedAfter(DocViewState deststate) {
		if (viewState.viewMode != deststate.viewMode) {
			if (viewState.viewMode == 3 || deststate.viewMode == 3) {
				document.scheduleLoad();
			}
		} else if (viewState.viewMode == 3) {
			if (viewState.reflowLandscape != deststate.reflowLandscape
					|| viewState.reflowZoom != deststate.reflowZoom) {
				document.scheduleLoad();
			}
		}
		refreshPages();
	}

	protected void applyViewState(DocViewState deststate, boolean reset, PointF focus) {
		// Zooms start as the target state's values and are converted only when the view mode
		// really changes.
		float srcZoom = deststate.zoom;
		float srcReflowZoom = deststate.reflowZoom;
		if (reset || viewState.viewMode != deststate.viewMode
				|| viewState.reflowLandscape != deststate.reflowLandscape) {
			// Mode 2 is vertical, mode 3 is reflow, and any other value is the fixed horizontal
			// layout. DEFAULT_PAGE_GAP belongs to this instance, so setting it here changes only
			// this view's gap.
			switch (deststate.viewMode) {
			// Each mode gets a new page factory built with its own layout code and a new layout
			// object.
			case 2:
				pageFactory = new com.ralderia.doc.task.PageLayout(context, viewCallback, docSession, 1);
				layout = new VerticalLayout();
				DEFAULT_PAGE_GAP = 10;
				break;
			case 3:
				if (deststate.reflowLandscape) {
					pageFactory = new com.ralderia.doc.task.PageLayout(context, viewCallback, docSession, 2);
				}
				else {
				pageFactory = new com.ralderia.doc.task.PageLayout(context, viewCallback, docSession, 3);
				}
				layout = new ReflowLayout();
				DEFAULT_PAGE_GAP = 5;
				break;
			default:
				pageFactory = new com.ralderia.doc.task.PageLayout(context, viewCallback, docSession, 1);
				layout = new HorizontalLayout();
				DEFAULT_PAGE_GAP = 20;
				break;
			}

			if (viewState.viewMode != deststate.viewMode) {
				float fitw;
				float fith;
				float fitMinScale;
				float fitWidthScale;
				if (focus != null) { // restore from config
					// focus is read as a page size: fitMinScale fits the whole page, fitWidthScale
					// fits its width. Example: view 1000x2000, page 500x800: fitMinScale = min(2,
					// 2.5) = 2 and fitWidthScale = 2. Without focus both are 1.
					fitMinScale = Math.min(getWidth() / focus.x,  getHeight() / focus.y);
					fitWidthScale = getWidth() / focus.x;
				} else {
					fith = 1;
					fitw = 1;
					fitMinScale = fith;
					fitWidthScale = fitw;
				}
				// Entering reflow: the old zoom, clamped to 1..8, becomes the reflow zoom; the
				// plain zoom resets to 1; zoomScale becomes the fit width scale coming from mode
				// 2, the fit scale coming from mode 1, and 1 otherwise.
				if (deststate.viewMode == 3) {
					if (viewState.viewMode == 2) {
						fitMinScale = fitWidthScale;
					} else if (viewState.viewMode != 1) {
						fitMinScale = 1;
					}

					float dSrcScale = Math.max(1.0f, viewState.zoom);
					float dDestScale = Math.min(8f, dSrcScale);
					dDestScale = Math.max(1f, dDestScale);
					zoomScale = fitMinScale;
					srcReflowZoom = dDestScale;
					srcZoom = 1f;
				} else if (viewState.viewMode == 3) {
					// Leaving reflow: the old reflow zoom, clamped to 1..8, becomes the plain
					// zoom.
					float dSrcScale = Math.max(1.0f, viewState.reflowZoom);
					float dDestScale = Math.min(8f, dSrcScale);
					dDestScale = Math.max(1f, dDestScale);
					srcZoom = dDestScale;
					srcReflowZoom = 1f;
				} else {
					// Between the other modes a non-1 zoom is rescaled by the ratio of fit scales
					// and kept between 1 and 8. Example: mode 1 to 2 with fitMinScale 1.5,
					// fitWidthScale 2 and zoom 3: scale 0.75 gives 2.25.
					if (viewState.zoom != 1) {
						float scale = 1;
						if (deststate.viewMode == 1) { // to fixed
							scale = fitWidthScale / fitMinScale;
						} else if (deststate.viewMode == 2) { // to vertical
							scale = fitMinScale / fitWidthScale;
						}
						float dSrcScale = Math.max(1.0f, viewState.zoom * scale);
						float dDestScale = Math.min(8f, dSrcScale);
						srcZoom = dDestScale;
					}
				}
			}
		}
		// The new state is a copy of the target, with the converted zooms written over it.
		viewState = new DocViewState(deststate);
		viewState.zoom = srcZoom;
		viewState.reflowZoom = srcReflowZoom;
		if (viewState.viewMode == 3) {
			pageFactory.reflowScale = zoomScale;
		}
	}

	protected DocViewState getViewState() {
		return viewState;
	}

	/**
	 * Falls back to the raw view index before any page factory exists.
	 */
	protected int getCurrentPageIndex() {
		int pg = viewState.pageIndex;
		if (pageFactory != null)
			pg = pageFactory.toDocPageIndex(pg);
		return pg;
	}

	/**
	 * Tries the sparse array entry first, then every shown page, always skipping blank pages and
	 * checking the page's own index.
	 */
	protected PageItem findLoadedPage(int pageIndex) {
		// First, trust the sparse array, but ensure displayed PageItem shows
		// the correct page
		PageItem page = visiblePages.get(pageIndex);
		if (page != null && !page.isBlank() && page.getPageIndex() == pageIndex) {
			return page;
		}

		// If that's misbehaving, patiently search through
		for (int i = 0; i < visiblePages.size(); i++) {
			page = visiblePages.valueAt(i);
			if (page != null && !page.isBlank() && page.getPageIndex() == pageIndex)
				return page;
		}
		// Not found anywhere..
		return null;
	}

	/**
	 * A shown page reports its own scale. Otherwise mode 1 fits the whole page, mode 2 fits its
	 * width, and other modes use 1. Example: view width 1080 and page width 540 in mode 2 give 2.
	 */
	protected float getPageScale(int pageIndex, float pixWidth, float pixHeight) {
		float pageScale = 1;
		PageItem page = visiblePages.get(pageIndex); // 当前显示的那一页视图
		if (page != null) {
			pageScale = page.getScale();
		} else {
			if (getViewState().viewMode == 1)
				pageScale = Math.min(getWidth() / pixWidth, getHeight()	/ pixHeight);
			else if (getViewState().viewMode == 2)
				pageScale = getWidth() / pixWidth;
		}
		return pageScale;
	}

    protected float getLayoutScale(int pageIndex) {
        return layout.getPageZoom(pageIndex);
    }

	/**
	 * Returns the first shown page, in index order, whose bounds in view coordinates contain the
	 * point, or null.
	 */
	protected PageItem findPageAt(Point pt) {
		for (int i = 0; i < visiblePages.size(); i++) {
			PageItem item = visiblePages.valueAt(i);
			if (item.bounds.contains(pt.x, pt.y)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 0 when there is no document or it has no file descriptor, whatever the setting says.
	 */
	protected int getRenderMode() {
		if (document == null || document.getFileDescriptor() == null)
			return 0;
		return renderMode;
	}

	protected boolean isNightMode() {
		return nightMode;
	}

	/**
	 * Returns 1 when render mode 1, night mode or a page background other than -1 is in use.
	 */
	protected int getRenderFlag() {
		if (getRenderMode() == 1 || isNightMode() || DocViewConfig.backgroundColor != -1)
			return 1;
		else
			return 0;
	}

	/**
	 * Blank pages use the default gap. Other pages get no gap in mode 1 and after the document's
	 * last page.
	 */
	protected int getGapForPage(PageItem page) {
		if (page.isBlank())
			return DEFAULT_PAGE_GAP;
		else return getPageGap(page.getPageIndex());
	}

	int getPageGap(int pageIndex) {
		if (pageIndex == document.getPageCount() - 1)
			return 0;
		if (viewState.viewMode == 1)
			return 0;
		int gap = DEFAULT_PAGE_GAP;
		return 0 + gap;
	}

	/**
	 * Records the target page and offsets first, then pendingRefresh makes refreshLayout place the
	 * page exactly there.
	 */
	protected void scrollToPage(int currentPage, float offsetX, float offsetY) {
		layout.updateCurrentPage(currentPage, (int) offsetX, (int) offsetY);
		pendingRefresh = true;
		refreshPages();
	}

    protected void setScrollOffset(float offsetX1,  float offsetY1) {
        offsetX = (int) offsetX1;
        offsetY = (int) offsetY1;
        // The shift replaces any pending shift instead of adding to it.
        refreshPages();
    }

	/**
	 * New pages are stored right away, and storePage applies the layout's zoom, so a page already
	 * has its size before it is placed.
	 */
	protected PageItem getOrCreatePage(int pageIndex) {
		PageItem page = visiblePages.get(pageIndex);

		if (page == null) {
			page = pageFactory.getPageView(pageIndex, pollRecycledPage(), selfView);
			storePage(pageIndex, page);
		}
		return page;
	}

	private void storePage(int pageIndex, PageItem page) {
		visiblePages.append(pageIndex, page);
		layout.applyZoom(page);
	}

	protected void scrollPageIntoView(PageItem page) {
		int h = 0;

		// In mode 1 a page taller than the view with two gaps also brings its bottom gap into
		// view.
		if (viewState.viewMode == 1 && page.height() + getGapForPage(page) * 2 > getHeight()) {
		    h = 1;
		}

		// The clamped shift fills or centres the page; the 400 ms animation is started only when a
		// shift is needed.
		Point fix = clampPoint(computeRect(page.left() + offsetX,
				page.top() + offsetY,
				page.right() + offsetX,
				page.bottom() + offsetY + ((h != 0)? getGapForPage((page))
						: 0)));
		if (fix.x != 0 || fix.y != 0) {
			scrollLastY = 0;
			scrollLastX = 0;
			scroller.startScroll(0, 0, fix.x, fix.y, 400);
			renderState = 3;
			post(selfView);
		}
	}

	protected void scrollPageTo(PageItem page,  Point pt, boolean fixSide) {
		int h = 0;

		if (viewState.viewMode == 1 && page.height() + getGapForPage(page) * 2 > getHeight()) {
		    h = 1;
		}

		// The move takes the page's top-left corner to pt, then adds the clamp fix so the page
		// still fills or centres the view. With fixSide false the vertical target is used as
		// given.
		int xmove = pt.x - (page.left() + offsetX);
		int ymove = pt.y - (page.top() + offsetY + ((h != 0) ? getGapForPage(page) : 0));

		Point fix = clampPoint(computeRect(pt.x, pt.y,	pt.x + page.width(), pt.y + page.height()));
		xmove += fix.x;
		if (fixSide)
			ymove += fix.y;

		if (xmove != 0 || ymove != 0) {
			scrollLastY = 0;
			scrollLastX = 0;
            scroller.startScroll(0, 0, xmove, ymove, 400);
			renderState = 3;
			post(selfView);
		}
	}

	protected void scrollToPrevPage() {
		PageItem playoutPage = visiblePages.get(viewState.pageIndex - 1);
		if (playoutPage != null)
			scrollPageIntoView(playoutPage);
	}

	protected void scrollToNextPage() {
		PageItem playoutPage = visiblePages.get(viewState.pageIndex + 1);
		if (playoutPage != null)
			scrollPageIntoView(playoutPage);
	}

	/**
	 * Moves back by 90 percent of the view, set by zoomFactor. Mode 1: a page whose left edge is
	 * off screen moves right but not past 0, otherwise the previous page is shown against the
	 * right edge. Example: width 1000, pX -1500 gives dest.x -600; pX -300 gives 600, clamped to
	 * 0. Mode 2 moves down by 90 percent of the height and clamps only on page 0.
	 */
	void scrollToPrevPageIfNeeded(boolean tryPrevPage) {
		PageItem currentPageItem = visiblePages.get(viewState.pageIndex);
		if (currentPageItem == null)
			return;

		int w = getWidth();
		int h = getHeight();
		Point dest = new Point(0, 0);
		PageItem prevPage;
		int pX = currentPageItem.left();
		int pY = currentPageItem.top();
		switch (viewState.viewMode) {
		case 1:
			if (pX < 0) {
				dest.y = viewState.offsetY;
				dest.x = pX + (int) (w * zoomFactor);
				if (dest.x > 0)
					dest.x = 0;
				scrollPageTo(currentPageItem, dest, true);
			} else if (tryPrevPage && pX >= 0) {
				prevPage = visiblePages.get(viewState.pageIndex - 1);
				if (prevPage != null) {
					dest.y = viewState.offsetY;
					dest.x = w - prevPage.width();
					scrollPageTo(prevPage, dest, true);
				}
			}
			break;
		case 2:
			if (pY < 0 || viewState.pageIndex > 0) {
				dest.x = viewState.offsetX;
				dest.y = pY + (int) (h * zoomFactor);
				if (dest.y > 0 && viewState.pageIndex == 0)
					dest.y = 0;
				scrollPageTo(currentPageItem, dest, false);
			}
			break;
		}
	}

	/**
	 * Fraction of the view size covered by one keyboard-style page step.
	 */
	float zoomFactor = 0.9f;

	/**
	 * Mirror of the previous-page step. Example in mode 1: width 1000, a 2500 wide page at pX 0
	 * ends at 2500 > 1000, so dest.x = -900, and since -900 + 2500 >= 1000 no clamp applies. Mode
	 * 2 clamps only on the last page.
	 */
	void scrollToNextPageIfNeeded(boolean tryNextPage) {
		PageItem currentPageItem = visiblePages.get(viewState.pageIndex);
		if (currentPageItem == null)
			return;
		int w = getWidth();
		int h = getHeight();
		Point dest = new Point(0, 0);
		PageItem nextPage;
		int pX = currentPageItem.left();
		int pY = currentPageItem.top();
		int pAX = currentPageItem.right();
		int pAY = currentPageItem.bottom();
		switch (viewState.viewMode) {
		case 1:
			if (pAX > w) {
				dest.y = viewState.offsetY;
				dest.x = pX - (int) (w * zoomFactor);
				if (dest.x + currentPageItem.width() < w)
					dest.x = w - currentPageItem.width();
				scrollPageTo(currentPageItem, dest, true);
			} else if (tryNextPage && pAX <= w) {
				nextPage = visiblePages.get(viewState.pageIndex + 1);
				if (nextPage != null) {
					dest.y = viewState.offsetY;
					dest.x = 0;
					scrollPageTo(nextPage, dest, true);
				}
			}
			break;
		case 2:
			if (pAY > h
					|| viewState.pageIndex < document.getPageCount() - 1) {
				dest.x = viewState.offsetX;
				dest.y = pY - (int) (h * zoomFactor);
				if (dest.y + currentPageItem.height() < h
						&& viewState.pageIndex == document.getPageCount() - 1)
					dest.y = h - currentPageItem.height();
				scrollPageTo(currentPageItem, dest, false);
			}
			break;
		}
	}

	private Rect computeRect(int ax, int ay, int bx, int by) {
		// Returns the range of shifts that keep a box covering the view: left holds the smallest
		// shift and right the largest, and likewise top and bottom. A box smaller than the view
		// gets a single centring shift. Example: width 600, box from 50 to 1050 gives the range
		// -450..-50; box from 100 to 400 gives 50 on both sides, centring it.
		int left = -ax, right = getWidth() - bx;
		int top = -ay, bottom = getHeight() - by;
		if (right > left)
			left = right = (left + right) / 2;
		if (bottom > top)
			top = bottom = (top + bottom) / 2;
		return new Rect(right, bottom, left, top);
	}

	private Rect pageBounds(PageItem page) {
		return computeRect(page.left() + offsetX, page.top() + offsetY,
				page.right() + offsetX, page.bottom() + offsetY);
	}

	private Point clampPoint(Rect bounds) {
		// Chooses the shift nearest 0 inside the range, so no movement happens when the box
		// already fits.
		return new Point(Math.min(Math.max(0, bounds.left), bounds.right),
				Math.min(Math.max(0, bounds.top), bounds.bottom));
	}

	/**
	 * The below angles are determins fling directions
	 *
	 * @param vx
	 * @param vy
	 * @return 0: center fling, 1: left page fling, 2: right page fling,
	 * 	3: top fling ,4: bottom fling
	 */
	private int getFlingDirection(float vx, float vy) {
		// One axis must beat twice the other. Example: vx 300, vy 100 gives 2; vx 150, vy 100
		// gives 0.
		if (Math.abs(vx) > Math.abs(vy) * 2) {
			return vx > 0 ? 2 : 1;
		}
		if (Math.abs(vy) > Math.abs(vx) * 2) {
			return vy > 0 ? 4 : 3;
		}

		return 0;
	}

	private boolean canFling(Rect bounds, float vx, float vy) {
		// A fling is allowed only while the view origin is still inside the page's shift range on
		// the side the swipe moves toward.
		switch (getFlingDirection(vx, vy)) {
		case 0:
			return bounds.contains(0, 0);

		case 1:
			return bounds.left <= 0;

		case 2:
			return bounds.right >= 0;

		case 3:
			return bounds.top <= 0;

		case 4:
			return bounds.bottom >= 0;

		default:
			return false;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes below 10 pixels are ignored.
		if (w < 10 || h < 10)
			return;
		if (docSession == null || !document.isOpened())
			return;
		// pendingRefresh makes the current page keep its stored offsets after the resize.
		if (w != oldw || h != oldh) {
			layout.onSizeChanged(w, h, oldw, oldh);
			pendingRefresh = true;
			refreshPages();
		}
		viewCallback.updatePageIndex(getCurrentPageIndex());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (DocViewConfig.overlayEnabled) {
			overlay.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void layoutBounds(int i, int j, int k, int l) {
		layout(i, j, k, l);
		if (DocViewConfig.overlayEnabled)
			overlay.layout(i, j, k, l);
	}

	/**
	 * Busy while any animation or zoom step is pending or a pinch is running.
	 */
	protected boolean isBusy() {
		return (renderState != 0 || gestureState == 12);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true lets GestureDetector go on to report scrolls, flings and taps.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an open document every event is consumed and nothing else happens.
		if (docSession == null || !document.isOpened()) {
			return true;
		}
		viewCallback.recordTouch(event);
		// Tools and handlers get the event only when this view shows the reader's current
		// document; otherwise it goes straight to the gestures.
		if (document == appContext.getReaderContext().getDocView().getDocument()) {
			if (handleTouchDown(event))
				return true;
		}
		return handleTouchUp(event);
	}

	protected boolean handleTouchDown(MotionEvent event) {
		int actionMasked = event.getActionMasked();
		scratchPoint.set((int) event.getX(), (int) event.getY());
		scratchDownPoint.set(event.getX(), event.getY());
		// A second finger with no active tool becomes a cancel, which ends the owning handler's
		// sequence so the pinch reaches the scale detector.
		if (actionMasked == MotionEvent.ACTION_POINTER_DOWN
				&& event.getPointerCount() == 2 && toolHandlers.getActiveTool() == null)
			actionMasked = MotionEvent.ACTION_CANCEL;
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			touchAction = CompatHelper.getToolTypeCompat(event, 0);
			// A stylus eraser end selects the eraser tool and hides the toolbars before routing
			// the event.
			if (touchAction == MotionEvent.TOOL_TYPE_ERASER) {
				if (toolHandlers.getActiveTool() == null || toolHandlers.getActiveTool().getName() != "EraserToolHandler") {
					DocSelection sel = toolHandlers.getTool("EraserToolHandler");
					if (sel != null) {
						appContext.getReaderContext().getMainFrame().hideToolbars();
						toolHandlers.setActiveTool(sel);
					}
				}
			}

			// Allocate the entire touch sequence to one fragment
			if (toolHandlers.getActiveTool() != null) {
				// With a tool active, a down event goes to the view-level handler, then to the
				// page under the finger in page coordinates. The listed tools fall through to
				// scrolling and zooming; any other tool keeps the sequence as mode 4.
				if (toolHandlers.onTouchEvent( viewCallback, event, null, actionMasked, scratchDownPoint)) {
					touchMode = 3;
					return true;
				}
				PageItem page = findPageAt(scratchPoint);
				if (page != null && !page.isBlank()) {
					// Convert coord to PDF space
					scratchPointF.set(scratchDownPoint);
					page.convertToPage(scratchPointF);
					if (toolHandlers.onTouchEvent(page, event, null, actionMasked, scratchPointF)) {
						touchMode = 2;
						touchedPage = page;
						return true;
					}
				}
				String ss = toolHandlers.getActiveTool().getName();
				if (!StringUtil2.isEqual((CharSequence) ss, (CharSequence) "SignatureTool")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "FreeTextTypewriterTool")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "FreeTextCalloutTool")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "EditTxtImg")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "InkToolHandler")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "RedactionTool")
						&& !StringUtil2.isEqual((CharSequence) ss, (CharSequence) "FillAndSign")
						&& !ModuleRegistry.isAnnotationTool(ss)) {
					touchMode = 4;
					return true;
				}
				return false;
			}

			// With no tool active the reading view callback comes first, then the view-level tool
			// handler, then the page under the finger.
			if (viewCallback.handleTouch(event)) {
				touchMode = 1;
				return true;
			}

			// Allocate the entire touch sequence to one fragment
			if (toolHandlers.onTouchEvent( viewCallback,	event, null, actionMasked, scratchDownPoint)) {
				touchMode = 3;
				return true;
			}
			PageItem page = findPageAt(scratchPoint);
			if (page != null && !page.isBlank()) {
				// Convert coord to PDF space
				scratchPointF.set(scratchDownPoint);
				page.convertToPage(scratchPointF);
				if (toolHandlers.onTouchEvent(page, event, null, actionMasked, scratchPointF)) {
					touchMode = 2;
					touchedPage = page;
					return true;
				}
			}
		} else if (touchMode != 0) {
			// Offer the event to the handler that took the touch sequence
			if (touchMode == 1) {
				viewCallback.handleTouch(event);
			} else if (touchMode == 3) {
				toolHandlers.onTouchEvent( viewCallback, event, null, actionMasked, scratchDownPoint);
			} else if (touchMode == 2) {
				if (touchedPage != null) {
					// Convert coord to PDF space
					scratchPointF.set(scratchDownPoint);
					touchedPage.convertToPage(scratchPointF);
					toolHandlers.onTouchEvent(touchedPage, event, null, actionMasked, scratchPointF);
				}
			}
			// Later events go to the owner chosen on down and are always consumed; up or cancel
			// releases the owner.
			if (actionMasked == MotionEvent.ACTION_UP
					|| actionMasked == MotionEvent.ACTION_CANCEL) {
				touchMode = 0;
				touchedPage = null;
			}
			return true;
		}
		return false;
	}

	protected boolean handleTouchUp(MotionEvent event) {
		int action = event.getActionMasked();
		// A new down marks pages dirty if a double-tap zoom was pending, stops any running
		// animation and resets the gesture state.
		if (action == MotionEvent.ACTION_DOWN) {
			if (renderState == 4 || renderState == 5
					|| renderState == 6)
				updatePageSelection2();
			touching = true;
			renderState = 0;
			gestureState = 0;
			multiTouch = event.getPointerCount() > 1;
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
				flingSuppressed = true;
			} else {
				flingSuppressed = false;
			}
			dragStarted = true;
			dragAccumX = dragAccumY = 0;
		}

		// The scale detector sees every event; the gesture detectors are skipped during a pinch.
		scaleDetector.onTouchEvent(event); // feed the scale detector fully
		if (gestureState != 12) {
			DocSelection sel = toolHandlers.getActiveTool();
			if (sel != null && ModuleRegistry.isAnnotationTool(sel.getName()))
				zoomHelper.onTouchEvent(event);
			gestureDetector.onTouchEvent(event); // then the gesture detector
		}

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// shift to snap position
			layout.settleScroll();
			// settleScroll may have started an animation and set renderState to 1. States 0, 11, 2
			// and the zoom states post run() so it can render or zoom; states 1 and 3 have already
			// posted it.
			switch (renderState) {
			case 0:
			case 11:
				renderState = 0;
				post(selfView);
				break;
			case 4:
			case 5:
			case 6:
			case 2:
				updateRenderFlags(2);
				post(selfView);
				break;
			case 1:
			case 3:
				updateRenderFlags(2);
				break;
			}
			touching = false;
			gestureState = 0;
			scaling = false;
			multiTouch = false;
			flingSuppressed = false;
		}
		return true;
	}

	protected boolean handleTouchAnnotation(MotionEvent event) {
		// Handles a long press. 101 is passed in the action slot instead of the event's action.
		final int API_ID = 101;
		scratchPoint.set((int) event.getX(), (int) event.getY());
		scratchDownPoint.set(event.getX(), event.getY());
		// Allocate the entire touch sequence to one fragment
		if (toolHandlers.getActiveTool() != null) {
			if (toolHandlers.onTouchEvent( viewCallback, event, null, API_ID, scratchDownPoint))
				return true;

			PageItem page = findPageAt(scratchPoint);
			if (page != null) {
				// Convert coord to PDF space
				scratchPointF.set(scratchDownPoint);
				page.convertToPage(scratchPointF);
				if (toolHandlers.onTouchEvent(page, event, null, API_ID, scratchPointF)) {
					// For the listed tools the rest of the sequence is routed to this page.
					if (toolHandlers.getActiveTool() != null) {
						String name = toolHandlers.getActiveTool().getName();
						if (StringUtil2.isEqual((CharSequence) name, (CharSequence) "EditTxtImg")
								|| ModuleRegistry.isMarkupTool(name)) {
							touchMode = 2;
							touchedPage = page;
						}
					}
					return true;
				}
			}
			// With any tool other than InkToolHandler the press stops here; the ink tool falls
			// through to the steps used without a tool.
			if (!toolHandlers.getActiveTool().getName().equals("InkToolHandler"))
				return false;
		}

		if (toolHandlers.onTouchEvent( viewCallback, event, null, API_ID, scratchDownPoint))
			return true;

		PageItem page = findPageAt(scratchPoint);
		if (page != null) {
			// Convert coord to PDF space
			scratchPointF.set(scratchDownPoint);
			page.convertToPage(scratchPointF);
			if (toolHandlers.onTouchEvent(page, event, null, API_ID, scratchPointF)) {
				touchMode = 2;
				touchedPage = page;
				return true;
			}
		}
		return false;
	}

	protected boolean handleTapAnnotation(MotionEvent event) {
		// Handles a confirmed single tap, passing 100 in the action slot.
		final int API_ID = 100;
		scratchPoint.set((int) event.getX(), (int) event.getY());
		scratchDownPoint.set(event.getX(), event.getY());
		// Allocate the entire touch sequence to one fragment
		if (toolHandlers.getActiveTool() != null) {
			if (toolHandlers.onTouchEvent(viewCallback, event, null, API_ID, scratchDownPoint))
				return true;

			PageItem page = findPageAt(scratchPoint);
			if (page != null) {
				// Convert coord to PDF space
				scratchPointF.set(scratchDownPoint);
				page.convertToPage(scratchPointF);
				if (toolHandlers.onTouchEvent(page, event, null, API_ID, scratchPointF))
					return true;
			}
			// Only the ink and redaction tools fall through to the default tap handling.
			if (!toolHandlers.getActiveTool().getName().equals("InkToolHandler")
					&& !toolHandlers.getActiveTool().getName().equals("RedactionTool"))
				return false;
		}
		if (viewCallback.handleTap(event))
			return true;
		if (toolHandlers.onTouchEvent(viewCallback, event, null, API_ID, scratchDownPoint))
			return true;
		PageItem page = findPageAt(scratchPoint);
		if (page != null) {
			// Convert coord to PDF space
			scratchPointF.set(scratchDownPoint);
			page.convertToPage(scratchPointF);
			if (toolHandlers.onTouchEvent(page, event, null, API_ID, scratchPointF))
				return true;
		}
		// A tap nobody handled clears the selected annotation and counts as handled.
		if (document.getCurrentAnnot() != null) {
			document.setCurrentAnnot(null, true);
			return true;
		}
		return false;
	}

	protected boolean handleTapNavigation(MotionEvent event) {
		// A tap in an outer zone is consumed even when no page turn happens, for example on the
		// first page or while a scroll is running.
		if (AppContext.getInstance().getSettings().isTapPageTurnEnabled()) {
			// With tap page turning on, the outer 20 % on each side turns the page. This reads
			// the tap position from the event.
			float left_scrren = getWidth() * 0.20f;
			float right_scrren = getWidth() * 0.80f;
			if (event.getX() < left_scrren) {
				if (viewState.pageIndex > 0 && scroller.isFinished()) {
					PageItem page = visiblePages.get(viewState.pageIndex - 1);
					if (page != null)
						scrollPageIntoView(page);
				}
				return true;
			} else if (event.getX() > right_scrren) {
				if (viewState.pageIndex < pageFactory.getPageCount() - 1 && scroller.isFinished()) {
					PageItem page = visiblePages.get(viewState.pageIndex + 1);
					if (page != null)
						scrollPageIntoView(page);
				}
				return true;
			}
		}

		// A tap in the middle, or any tap with tap page turning off, toggles the toolbars.
		if (!appContext.getReaderContext().getMainFrame().isToolbarsVisible())
			appContext.getReaderContext().getMainFrame().showToolbars();
		else
			appContext.getReaderContext().getMainFrame().hideToolbars();
		return true;
	}

	protected boolean handleScrollAnnotation(MotionEvent e1, MotionEvent e2) {
		final int API_ID = 103;
		// The current point comes from e2; e1 and e2 are both handed to the handlers.
		scratchPoint.set((int) e2.getX(), (int) e2.getY());
		scratchDownPoint.set(e2.getX(), e2.getY());
		// Allocate the entire scroll sequence to one fragment
		if (toolHandlers.getActiveTool() != null) {
			if (toolHandlers.onTouchEvent( viewCallback, e1, e2, API_ID, scratchDownPoint))
				return true;
			PageItem page = findPageAt(scratchPoint);
			if (page != null) {
				scratchPointF.set(scratchDownPoint);
				page.convertToPage(scratchPointF);
				if (toolHandlers.onTouchEvent(page, e1, e2, API_ID, scratchPointF)) {
					if (toolHandlers.getActiveTool() != null
							&& StringUtil2.isEqual((CharSequence) toolHandlers.getActiveTool().getName(), (CharSequence) "EditTxtImg")) {
						touchMode = 2;
						touchedPage = page;
					}
					return true;
				}
			}
		} else {
			if (toolHandlers.onTouchEvent( viewCallback, e1, e2, API_ID, scratchDownPoint))
				return true;
			PageItem page = findPageAt(scratchPoint);
			if (page != null) {
				scratchPointF.set(scratchDownPoint);
				page.convertToPage(scratchPointF);
				if (toolHandlers.onTouchEvent(page, e1, e2, API_ID, scratchPointF))
					return true;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		AppLogger.debug("", "");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings that end a pinch are consumed and ignored.
		if (scaling) {
			return true;
		}
		if (layout.tryFling(velocityX, velocityY)) {
			scrollLastY = scrollLastX = 0;
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A scroll not taken by a tool moves the pending offsets.
		if (!document.isOpened())
			return false;
		if (document == appContext.getReaderContext().getDocView().getDocument()) {
			if (handleScrollAnnotation(e1, e2))
				return true;
		}

		if (scaling) {
			return true;
		}

		if (distanceX != 0 || distanceY != 0) {
			// GestureDetector reports the previous position minus the current one, so subtracting
			// makes the content follow the finger.
			dragAccumX -= distanceX;
			dragAccumY -= distanceY;
			offsetY -= distanceY;
			// While the drag since down is still mainly vertical, x is not moved; once it is not,
			// dragStarted turns false and x follows from then on.
			if (dragStarted) {
				switch (getFlingDirection(dragAccumX, dragAccumY)) {
				case 3:
				case 4:
					break;
				default:
					dragStarted = false;
					break;
				}
			} else {
				offsetX -= distanceX;
			}

			// The clamp runs before the refresh, so the pages never pass the middle limits.
			layout.clampToBounds(distanceX,	distanceY);

			if (offsetX != 0 || offsetY != 0) {
				refreshPages();
				notifyScrollChanged();
			}
		}
		// Marks that a scroll happened; handleTouchUp treats 11 like idle.
		gestureState = 11;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		DocSelection sel = toolHandlers.getActiveTool();
		if (sel != null && ModuleRegistry.isAnnotationTool(sel.getName()))
			return;
		if (!document.isOpened())
			return;
		// A long press is handled only for a single finger, not after a pinch, and not on the down
		// that stopped an animation.
		if (event.getPointerCount() == 1 && !multiTouch) {
			if (flingSuppressed) {
				return;
			}
			if (document == appContext.getReaderContext().getDocView().getDocument()
					&& handleTouchAnnotation(event)) {
				return;
			}
			handleLongPressFallback(event);
		}
	}

	protected boolean handleLongPressFallback(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		gestureState = 12;
		scaling = true;
		// Pending offsets are cleared so the focus maths starts from the laid-out page positions.
		offsetY = offsetX = 0;
		multiTouch = true;
		updateRenderFlags(2); // set layer type
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		if (gestureState != 12)
			return false;
		layout.onScaleGesture(scaleGestureDetector); // change layouts scale and update
		return true;
	}

	void zoomAt(int x, int y, float factor) {
		layout.zoomAtPoint(x, y, factor); // change the viewCallback's zoom level
		updatePageSelection2();
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		// Restores the layer type, marks pages for redrawing and flushes the session once the
		// pinch ends.
		gestureState = 0;
		updateRenderFlags(1); // restore render mode
		updatePageSelection2();
		docSession.flush();
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// The layout picks the zoom direction; the zoom itself runs in run() after the finger
		// lifts.
		notifyScrollChanged();
		return layout.onTouchStart(event);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (!document.isOpened())
			return false;
		// A tap on the down that stopped an animation is consumed without action.
		if (flingSuppressed) {
			return true;
		}

		if (event.getPointerCount() == 1 && !multiTouch) {
			if (document == appContext.getReaderContext().getDocView().getDocument()
					&& handleTapAnnotation(event)) {
				return true;
			}
			if (handleTapNavigation(event))
				return true;
		}
		return false;
	}

	/**
	 * flagBusy is set while a page-number display is pending; lastTouchTime stamps the latest
	 * request.
	 */
	boolean flagBusy = false;
	Date lastTouchTime = new Date();

	void showPageNumber() {
		// Mode 1 checks the current page only when it is the last page; other modes always check
		// the document's last page. If neither applies, flagBusy is cleared.
		if (viewState.viewMode == 1) {
			int pageIndex = viewState.pageIndex;
			if (pageIndex == document.getPageCount() - 1	&& showPageNumber(pageIndex))
				return;
		} else {
			if (showPageNumber(document.getPageCount() - 1))
				return;
		}
		flagBusy = false;
	}

	boolean showPageNumber(int pageIndex) {
		// Needs a loaded, non-blank page whose bottom sits above the view's bottom edge. The same
		// Date stored in lastTouchTime is given to a runnable posted 5000 ms later on the main
		// handler.
		PageItem page = findLoadedPage(pageIndex);
		if (page == null)
			return false;
		if (page.bottom() > selfView.getBottom())
			return false;
		flagBusy = true;
		lastTouchTime = new Date();
		Date lastTime = lastTouchTime;
		appContext.getThreadManager().getMainHandler().postDelayed(
				new DelayedUpdateRunnable(this, lastTime), 5000);
		return true;
	}

	protected void refreshPages() {
		// Returns until a session, an open document and a non-zero size exist.
		if (docSession == null) {
			return;
		}

		if (!document.isOpened()) {
			return;
		}

		if (getWidth() == 0 || getHeight() == 0)
			return;

		if ( viewState.pendingAction == 3) {
			// 使 PDF 停留在当前页
			PageItem page = getOrCreatePage(viewState.pageIndex);
			// Pending action 3 waits for the current page to load, retrying every 200 ms; once it
			// is loaded, the stored offsets are turned into view coordinates and the page is
			// placed there.
			if (page.isLoaded()) {
				alignCurrentPage();
				viewState.pendingAction = 0;
				page.setBounds(viewState.offsetX, viewState.offsetY, viewState.offsetX + page.width(), viewState.offsetY	+ page.height());
			} else {
				postDelayed(new RefreshRunnable(this), 200);
				return;
			}
		}

		// After layout: redraw, check the page-number display and report the current document page
		// index.
		layout.refreshLayout();
		invalidate();
		showPageNumber();
		viewCallback.updatePageIndex(getCurrentPageIndex());
	}

	void notifyScrollChanged() {
		appContext.getReaderContext().getMainFrame().isToolbarsVisible();
	}

	private void alignCurrentPage() {
		// The stored offsets are a point in page space; converting it to view space and negating
		// it puts that point at the view's top-left. The zoom becomes stored zoom divided by the
		// page's base scale, kept between 1 and 8. Example: zoom 3 and base scale 2 give 1.5.
		PageItem currentPage = visiblePages.get(viewState.pageIndex);
		if (currentPage != null) {
			PointF pt = new PointF(viewState.offsetX, viewState.offsetY);
			currentPage.convertPdfPtToPageViewPt(pt);
			viewState.offsetX = (int) -pt.x;
			viewState.offsetY = (int) -pt.y;

			float fitScaleWidth = selfView.viewState.zoom
					/ currentPage.getBaseScale();
			float newZoom = Math.min(8f, Math.max(1f, fitScaleWidth));
			layout.setZoom(newZoom);
		}
	}

	@Override
	public void run() {
		int px, py;

		if (docSession == null || !document.isOpened())
			return;

		// Each frame adds the Scroller's progress since the last frame to the pending offsets,
		// lays out, and posts itself again until the scroll ends.
		if (!scroller.isFinished()) {
			scroller.computeScrollOffset();
			px = scroller.getCurrX();
			py = scroller.getCurrY();
			offsetX += (px - scrollLastX);
			offsetY += (py - scrollLastY);
			scrollLastX = px;
			scrollLastY = py;

			if (offsetX != 0 || offsetY != 0) {
				refreshPages();
			}
			post(selfView);
		} else if (!touching) {
			// scroller has finished animating
			if (renderState == 4
					|| renderState == 5) {
				// Each double-tap step multiplies the zoom by 1.3 (zoom in) or 0.7692308 (zoom
				// out), kept between 1 and 4, and repeats while it is strictly between those
				// limits. Example: zooming in from 1 gives 1.3, 1.69, 2.197, 2.856, 3.713 and then
				// 4, where it stops.
				PageItem currentPageItem = visiblePages.get(viewState.pageIndex);
				if (currentPageItem != null) {
					float oldZoom = viewState.zoom;
					float newZoom = Math.min(4f, Math.max(1f, (renderState == 5 ? 0.7692308f : 1.3f) * oldZoom));
					if (renderState == 4 && oldZoom > 4f)
						newZoom = 4f;
					layout.setZoom(newZoom);

					// rearrange the page around the tap point
					float scale = viewState.zoom / oldZoom;
					// The offsets keep the double-tapped point fixed on screen while the page
					// grows or shrinks.
					int factor0 = (int) touchDownPoint.x - (currentPageItem.left() + offsetX);
					int factor1 = (int) touchDownPoint.y - (currentPageItem.top() + offsetY);
					offsetX += (factor0 - factor0 * scale);
					offsetY += (factor1 - scale * factor1);

					refreshPages();
					if (1f < viewState.zoom && viewState.zoom < 4f)
						post(selfView); // trigger repeat animation
					else {
						renderState = 0;
						updateRenderFlags(1);
						docSession.flush();
						updatePageSelection2();
					}
				} else {
					renderState = 0;
					updateRenderFlags(1);
					docSession.flush();
				}
			} else {
				// When everything has come to rest, pages inside the view are rendered. In mode 1
				// without nativeRender, off-screen pages go back to their base size and are marked
				// for redrawing.
				renderState = 0;
				updateRenderFlags(1);
				docSession.flush();
				refreshPages();
				Rect bounds = new Rect(0, 0, getWidth(), getHeight());
				for (int i = visiblePages.size() - 1; i >= 0; i--) {
					PageItem page = visiblePages.valueAt(i);
					if (Rect.intersects(page.bounds, bounds)) {
						page.render();
					} else {
						if (viewState.viewMode == 1
								&& !nativeRender) {
							page.setSize(page.getPageSize().x,  page.getPageSize().y);
							page.markDirty();
						}
					}
				}
			}
		}
	}

	protected void refreshPageSize(PageItem pageBinding) {
		// A page is redrawn only when its size changed, and the layout is redone only when no
		// gesture is running and the page is still shown.
		int oldW = pageBinding.width();
		int oldH = pageBinding.height();
		layout.applyZoom(pageBinding);
		if (pageBinding.width() != oldW || pageBinding.height() != oldH) {
			pageBinding.markDirty();
			if (gestureState == 0 && visiblePages.get(pageBinding.getPageIndex()) != null) {
				refreshPages();
			}
		}
	}

	protected void relayoutPage(PageItem pageBinding, boolean animated) {
		if (!animated) {
			refreshPageSize(pageBinding);
			return;
		}
		// The animated variant always marks the page for redrawing, even when its size is
		// unchanged.
		int oldW = pageBinding.width();
		int oldH = pageBinding.height();
		layout.applyZoom(pageBinding);
		pageBinding.markDirty();
		if (gestureState == 0 && visiblePages.get(pageBinding.getPageIndex()) != null) {
			refreshPages();
		}
	}

	void updatePageSelection2() {
		// Marks every shown page for redrawing.
		int count = visiblePages.size();
		for (int i = 0; i < count; i++) {
			visiblePages.valueAt(i).markDirty();
		}
	}

	protected void updatePageSelection(int pageIndex) {
		// Only the current page's display and base sizes are copied into the view state.
		if (pageIndex == viewState.pageIndex) {
			PageItem current = visiblePages.get(viewState.pageIndex);
			if (current != null) {
				viewState.displayWidth = current.getDisplaySize().x;
				viewState.displayHeight = current.getDisplaySize().y;
				viewState.baseWidth = current.getPageSize().x;
				viewState.baseHeight = current.getPageSize().y;
			}
		}
	}

	protected void updateRenderFlags(int layerType) {
		// While an annotation is selected or a tool is active, layer type 1 is used whatever was
		// asked for.
		if (document == null || document.getCurrentAnnot() == null) {
			if (toolHandlers != null	&& toolHandlers.getActiveTool() != null) {
				layerType = 1;
			}
		} else {
			layerType = 1;
		}

		CompatHelper.setLayerTypeCompat(this, layerType, null);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (DocViewConfig.overlayEnabled)
			overlay.invalidate();
	}

	@Override
	public void invalidate(Rect dirty) {
		super.invalidate(dirty);
		if (DocViewConfig.overlayEnabled)
			overlay.invalidate(dirty);
	}

	void clearCaches() {
		// Clears document caches, then fully refreshes every shown page.
		if (document != null)
			document.removeAllCaches();
		for (int i = visiblePages.size() - 1; i >= 0; i--) {
			PageItem page = visiblePages.valueAt(i);
			page.refresh((RectF) null, true, true, (DM_Event.EventListener) null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (docSession == null || !document.isOpened())
			return;

		// Pages outside the clip area are skipped.
		final Rect bounds = canvas.getClipBounds();

		for (int i = 0; i < visiblePages.size(); i++) {
			PageItem page = visiblePages.valueAt(i);
			if (Rect.intersects(page.bounds, bounds)) {
				// A page draws in its own coordinates, from its top left corner, within its bounds.
				int saved = canvas.save();
				canvas.translate(page.bounds.left, page.bounds.top);
				canvas.clipRect(0, 0, page.bounds.width(), page.bounds.height());
				page.drawPage(canvas);
				canvas.restoreToCount(saved);
			}
		}
		// With an overlay view, tools and the callback draw there instead of here.
		if (DocViewConfig.overlayEnabled)
			return;
		toolHandlers.onDraw(viewCallback, canvas);
		viewCallback.drawOverlay(canvas);
	}

	public void onPageContentChanged(DM_Document doc, int pageIndex) {
		// Repaints the whole area of every shown page.
		int size = visiblePages.size();
		for (int i = 0; i < size; i++) {
			PageItem page = visiblePages.valueAt(i);
			page.refreshArea(new Rect(0, 0, page.width(), page.height()), true, true, null);
		}
	}

	public void onPagesRemoved(DM_Document doc, int pageIndex) {
		// Drops all pages, resets the document and factory page lists, and moves to the last page
		// if the current index is now past the end.
		recycleVisiblePages();
		CachedDocument current = document;
		if (current != null) {
			current.resetPages(pageIndex);
		}
		com.ralderia.doc.task.PageLayout factory = pageFactory;
		if (factory != null) {
			factory.reset();
		}
		if (document != null && viewState.pageIndex >= document.getPageCount()) {
			viewCallback.gotoPage(document.getPageCount() - 1, 0.0F, 0.0F, true);
		}
		refreshPages();
	}

	final void applyBackground() {
		// Sets the page background and shadow colours in the static DocViewConfig, shared by all
		// views, and the view's own background. Render mode 0 picks the day or night setting
		// colours; any other mode uses fixed resource colours.
		if (getRenderMode() == 0) {
			if (nightMode) {
				DocViewConfig.backgroundColor = appContext.getSettings().getNightPageColor();
				DocViewConfig.shadowColor = appContext.getSettings().getNightTextColor();
				setBackgroundColor(appContext.getSettings().getNightBackgroundColor());
			} else {
				DocViewConfig.backgroundColor = Color.WHITE;
				DocViewConfig.shadowColor = Color.BLACK;
				setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_grey_ffe1e1e1",
					com.foxit.mobile.pdf.edit.R.color.ui_color_grey_ffe1e1e1));
			}
		} else {
			DocViewConfig.backgroundColor = AppResource.getColor("ui_color_blue_ff00001b",
				com.foxit.mobile.pdf.edit.R.color.ui_color_grey_ff0a0a0a);
			DocViewConfig.shadowColor = AppResource.getColor("ui_color_blue_ff5d5b71",
				com.foxit.mobile.pdf.edit.R.color.ui_color_grey_ff9b9b9b);
			setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "ui_color_blue_ff212139",
				com.foxit.mobile.pdf.edit.R.color.ui_color_blue_ff212139));
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Handles mouse wheel and other pointer scroll events; AXIS_VSCROLL is negative when the
		// wheel scrolls down.
		if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
				&& event.getAction() == MotionEvent.ACTION_SCROLL) {

			int dx = (int) event.getAxisValue(MotionEvent.AXIS_HSCROLL);
			int dy = (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL);

			// In mode 1 a wheel turn at the page edge changes page: down when the bottom is in
			// view, up when the top is in view.
			if (viewState.viewMode  == 1) {
				// 无连续视图，跳到下一页
				PageItem page = getOrCreatePage(viewState.pageIndex);
				if (page != null) {
					int pageTop = page.top();
					int pageBottom = page.bottom();
					if (pageBottom <= getHeight() && dy < 0) {
						// 当前页底部小于getHeight，且需要向下滚动 -> 跳到下一页
						scrollToNextPage();
						return true;
					} else if (pageTop >= 0 && dy > 0) {
						// 当前页顶部大于0，且需要向上滚动 -> 跳到上一页
						scrollToPrevPage();
						return true;
					}
				}
			}

			// Each wheel tick moves 30 pixels. Example: one tick down gives dy -1 and offsetY -30,
			// moving the page up 30 pixels. The int cast turns fractional axis values below 1 into
			// 0.
			int SCROLL_PIXELS_PER_TICK = 30;
			setScrollOffset(dx * SCROLL_PIXELS_PER_TICK,
					dy * SCROLL_PIXELS_PER_TICK);

			AppLogger.debug("onGenericMotionEvent", "_____" + dy);
			return true;
		} else {
			return super.onGenericMotionEvent(event);
		}
	}

	int getPageRect(DM_RectF rect) {
		// Copies the crop rectangle into rect when it is not null and returns the crop mode.
		if (rect != null)
			rect.set(viewState.cropRect);
		return viewState.cropMode;
	}

	void setPageRect(int direction, DM_RectF rect) {
		// Applies a change of crop mode or any given rectangle; a null rectangle stores an empty
		// DM_RectF. All pages are rebuilt afterwards.
		if (direction != viewState.cropMode || rect != null) {
			DM_RectF copy = rect == null ? new DM_RectF() : rect;
			viewState.cropMode = direction;
			viewState.cropRect.set(copy);
			recycleVisiblePages();
			refreshPages();
		}
	}

	public float getPageAspect(int index) {
		// Returns 1 without a document or for an index out of range.
		if (document == null)
			return 1f;
		if (index < 0 || index >= document.getPageCount())
			return 1f;
		// Otherwise the result depends only on the view width, not on the page. Example: width
		// 1050 gives 1485.
		return (selfView.getWidth() / 210f * 297f);
	}

}
