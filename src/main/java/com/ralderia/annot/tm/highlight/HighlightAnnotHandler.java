/*
 * Selects, edits, draws and records undo for highlight annotations. onSelected snapshots the
 * annotation for undo and picks one of two editing modes. If the annotation has a non-empty
 * intent, handleMode moves or resizes its bounding box through CalloutGeometry handles; otherwise
 * the two text-selection handles at the ends of the highlighted text change which characters are
 * covered, with a loupe view following the finger. Touch events keep the drag in
 * downPoint/currentPoint and in the pending newBBox/newRects, onDraw previews that state, and
 * onDeselected commits it through pushModifyUndo when dirty is set. The fields hold the state of
 * the one annotation now selected, so onSelected must run before the touch and draw calls that use
 * them.
 */
package com.ralderia.annot.tm.highlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.ft.log.CalloutGeometry;
import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.loupe.LoupeView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.imp.PopupMenu;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.ArrayList;

/**
 * One instance serves whichever highlight is current, so every drag and snapshot field below is
 * overwritten on the next onSelected.
 */
public class HighlightAnnotHandler implements AnnotHandler {

	/**
	 * Annotation box in page-view coordinates, taken at touch-down in handleMode to test whether
	 * the touch landed inside the box.
	 */
	private RectF touchRect = new RectF();
	/**
	 * Handle index from CalloutGeometry while resizing, 12 while moving the whole box, -1 when
	 * idle.
	 */
	private int handleIndex = -1;
	/**
	 * 0 moves the box, 1 resizes it from handleIndex, -1 means no box drag; onDraw reads it to
	 * shape the preview.
	 */
	private int handleType = -1;
	/**
	 * Set only when ACTION_DOWN accepts a touch; MOVE and UP ignore events unless it is true.
	 */
	private boolean dragging = false;

	/**
	 * strokePaint is created by its field initializer, which Java runs before this body, so it
	 * already exists here. MULTIPLY blending lets the highlight colour tint the page content
	 * beneath it instead of covering it. The loupe is built once with the application context and
	 * attached to the root layout only while a text-mode highlight is selected.
	 */
	public HighlightAnnotHandler() {
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(DisplayUtil.getDashStrokeWidth());
		strokePaint.setPathEffect(DisplayUtil.getDashPathEffect());

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		multiplyPaint = new Paint();
		multiplyPaint.setAntiAlias(true);
		multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		floatingView = new LoupeView(AppContext.getInstance().getApplicationContext());
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot) {
		return annot.getBBox();
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		return annot.getBBox().contains(point.x, point.y);
	}

	/**
	 * Returns true to consume the event. Only the current annotation, and only touches on its own
	 * page, start or continue a drag.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent mappedEvent, int motionEventType, PointF point, DM_Annot annot) {

		float x = point.x;
		float y = point.y;

		switch (motionEventType) {
		case MotionEvent.ACTION_DOWN:
			if (annot != AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot() || pageView.getPageIndex() != annot.getPage().getPageIndex())
				return false;

			if (handleMode) {
				// Indices 0 to 7 from CalloutGeometry mean a resize handle was hit; any other
				// result falls through to the body test below.
				handleIndex = CalloutGeometry.getTouchHandleIndex(AppContext.getInstance().getReaderContext().getDocView(), annot.getPage().getPageIndex(), annot, x, y);
				touchRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(touchRect);

				if (handleIndex >= 0 && handleIndex <= 7)
					handleType = 1;
				else if (touchRect.contains(x, y)) {
					handleIndex = 12;
					handleType = 0;
				} else
					return false;

				// Both points start at the touch, so the drag offset (currentPoint - downPoint)
				// begins at zero.
				downPoint.set(x, y);
				currentPoint.set(x, y);
				dragging = true;
				return true;
			} else
			{
				// Recorded so extendSelection ignores moves that reach another page.
				downPageIndex = pageView.getPageIndex();
				// On a handle hit the loupe is shown and given the down event, and the menu is
				// hidden for the drag. A miss breaks out and returns false.
				selectionMode = hitTestHandle(pageView, point);
				if (selectionMode != HIT_HANDLE_NONE)
				{
					floatingView.setVisibility(View.VISIBLE);
					floatingView.onTouchEvent(motionEvent);
					barMenu.hide();
					dragging = true;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging || annot != AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot() || pageView.getPageIndex() != annot.getPage().getPageIndex())
				return false;

			if (handleMode) {
				// Clamps the finger to the page view, e.g. x = -5 becomes 0 and x = width + 8
				// becomes width.
				if (x < 0) {
					x = 0;
				}
				if (y < 0) {
					y = 0;
				}
				if (x > pageView.getPageViewWidth()) {
					x = pageView.getPageViewWidth();
				}
				if (y > pageView.getPageViewHeight()) {
					y = pageView.getPageViewHeight();
				}

				// An unchanged point needs no redraw but still consumes the event.
				if (x == currentPoint.x && y == currentPoint.y) {
					return true;
				}

				// The stored box, not the preview, is the base for both the old and new previews,
				// because the annotation's box is only written on ACTION_UP.
				RectF oldCs = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(oldCs);
				RectF oldDraw = new RectF(oldCs);
				RectF drawnTo = new RectF(oldCs);

				switch (handleType) {
				case 0:
					oldDraw.offset(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
					drawnTo.offset(x - downPoint.x, y - downPoint.y);

					// Keeps the moved box 2 PDF units inside the page. Example: width 600, mov_tdo
					// 3, drawnTo.right 610 gives dx = 600 - 610 - 3 = -13, so right lands at 597.
					float movRectSpread = 2.00f;
					float mov_tdo = CalloutGeometry.toPageViewLength(AppContext.getInstance().getReaderContext().getDocView(), annot.getPage().getPageIndex(), movRectSpread);

					float dx = 0;
					float dy = 0;
					if (drawnTo.left < mov_tdo)
						dx = -drawnTo.left + mov_tdo;

					if (drawnTo.top < mov_tdo)
						dy = -drawnTo.top + mov_tdo;

					if (drawnTo.right > pageView.getPageViewWidth() - mov_tdo)
						dx = pageView.getPageViewWidth() - drawnTo.right - mov_tdo;

					if (drawnTo.bottom > pageView.getPageViewHeight() - mov_tdo)
						dy = pageView.getPageViewHeight() - drawnTo.bottom - mov_tdo;

					// When the box is taller than the usable height, both the top and bottom tests
					// hit; this pins the top edge and gives up the bottom.
					if (drawnTo.top < mov_tdo && drawnTo.bottom > pageView.getPageViewHeight() - mov_tdo)
						dy = -drawnTo.top + mov_tdo;

					drawnTo.offset(dx, dy);

					// Repaints the union of the old and new previews, widened by the padding and
					// handle size, so handles drawn at the old position are erased too.
					oldDraw.union(drawnTo);
					oldDraw.inset(-margin - handleInset, -margin - handleInset);
					pageView.invalidate(AnnotUtil.toRect(oldDraw));

					RectF newBBOX = new RectF(drawnTo);
					AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newBBOX);
					// A showing menu is hidden but its rect is kept current; ACTION_UP shows it
					// again at the final box.
					if (barMenu.isShowing()) {
						barMenu.hide();
						barMenu.updateRect(newBBOX);
					}

					// Adding the clamp correction to currentPoint keeps onDraw's offset
					// (currentPoint - downPoint) equal to the clamped rect just invalidated.
					currentPoint.set(x, y);
					currentPoint.offset(dx, dy);
					break;
				case 1:
					// Matrices for the previous and new drag offsets; their mapped boxes are
					// unioned so both the stale and fresh previews repaint.
					Matrix invnewDrawSpaceM = CalloutGeometry.getResizeMatrix(handleIndex, oldCs, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
					Matrix newDrawSpaceM = CalloutGeometry.getResizeMatrix(handleIndex, oldCs, x - downPoint.x, y - downPoint.y);

					RectF original = new RectF(oldCs);
					RectF unNewDraw = new RectF(oldCs);
					invnewDrawSpaceM.mapRect(original);
					newDrawSpaceM.mapRect(unNewDraw);
					original.union(unNewDraw);
					pageView.invalidate(AnnotUtil.toRect(original));

					// Allows 8 PDF units of slack at the page edges; getResizeAdjustment returns
					// the correction folded into currentPoint below.
					float freeSpaceMargin = 8.0f;
					float freeTol = CalloutGeometry.toPageViewLength(AppContext.getInstance().getReaderContext().getDocView(), annot.getPage().getPageIndex(), freeSpaceMargin);

					PointF correct = CalloutGeometry.getResizeAdjustment(handleIndex, pageView, unNewDraw, freeTol);

					RectF bcs = new RectF(drawnTo);
					AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), bcs);
					if (barMenu.isShowing()) {
						barMenu.hide();
						barMenu.updateRect(bcs);
					}

					currentPoint.set(x, y);
					currentPoint.offset(correct.x, correct.y);
					break;
				}
			} else
			{
				// Text mode: converts the finger to PDF space, moves the dragged end of the
				// selection, repaints the handle area and feeds the loupe.
				if (selectionMode != HIT_HANDLE_NONE)
				{
					dirty = true;
					PointF pdfPoint = new PointF(point.x, point.y);
					pageView.convertPageViewPtToPdfPt(pdfPoint);
					extendSelection(pageView, pdfPoint, textSelection);
					updateHandleRect(pageView, textSelection);
					floatingView.onTouchEvent(motionEvent);
				}
			}

			// Any MOVE that passed the gate is consumed, even when nothing changed.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An UP or CANCEL for a drag this handler did not start only clears the drag state.
			if (!dragging || annot != AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot() || pageView.getPageIndex() != annot.getPage().getPageIndex()) {
				dragging = false;
				downPoint.set(0, 0);
				currentPoint.set(0, 0);
				handleType = -1;
				handleIndex = -1;
				return false;
			} else
			{
				if (handleMode) {
					RectF oldCs = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(oldCs);
					RectF dragRect;
					switch (handleType) {
					// Move commit: the menu is placed on the moved box in display coordinates. The
					// annotation's box is written only if the finger actually moved, so a tap
					// leaves dirty unchanged.
					case 0:
						dragRect = new RectF(oldCs);
						dragRect.offset(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);

						RectF newBBOX = new RectF(dragRect);
						AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newBBOX);
						if (barMenu.isShowing())
							barMenu.updateRect(newBBOX);
						else
							barMenu.showAt(newBBOX);

						if (!downPoint.equals(currentPoint.x, currentPoint.y)) {
							pageView.convertPageViewRectToPdfRect(dragRect);

							dirty = true;
							// newBBox and newRects stay pending in PDF coordinates for
							// onDeselected; setBBox updates the live box at once, so later drags
							// start from it.
							newBBox.set(dragRect);
							newRects.clear();
							newRects.add(new RectF(dragRect));
							annot.setBBox(AnnotUtil.toDmRectF(newBBox));
						}
						break;
					case 1:
						// Resize commit maps the stored box through the final matrix. It always
						// marks dirty, even when the offset is zero.
						Matrix invnewDrawSpaceM = CalloutGeometry.getResizeMatrix(handleIndex, oldCs, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
						dragRect = new RectF(oldCs);
						invnewDrawSpaceM.mapRect(dragRect);

						RectF nnew = new RectF(dragRect);
						AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), nnew);
						barMenu.showAt(nnew);
						dirty = true;

						pageView.convertPageViewRectToPdfRect(dragRect);
						newBBox.set(dragRect);
						newRects.clear();
						newRects.add(new RectF(dragRect));
						annot.setBBox(AnnotUtil.toDmRectF(newBBox));
						break;
					}
				} else
				{
					// Text mode commit: hides the loupe, reshows the menu over the stored box and
					// copies the selection's box and line rects as the pending geometry. The
					// annotation itself is changed only when pushModifyUndo runs.
					floatingView.setVisibility(View.GONE);
					annotRect = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(annotRect);
					AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), annotRect);
					barMenu.showAt(annotRect);
					newBBox.set(textSelection.getBBox());
					newRects.clear();
					newRects.addAll(textSelection.getRects());
				}

				// After the reset, onDraw previews with a zero offset, which matches the box
				// already written above.
				dragging = false;
				downPoint.set(0, 0);
				currentPoint.set(0, 0);
				handleType = -1;
				handleIndex = -1;

				return true;
			}

		// For an annotation that is already current, reports whether the point lies inside its box
		// on its page. For any other annotation, makes it current and consumes the event.
		case 100:
			if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
				return pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, point);
			} else
			{
				AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, true);
				return true;
			}
		}
		return false;
	}

	void setBarItem(PropertyBarActions.PropertyListener barItem2) {
		barItem = barItem2;

	}

	/**
	 * handleMode is chosen in onSelected from the annotation's intent; dirty marks edits that
	 * onDeselected must commit or roll back.
	 */
	private boolean handleMode;
	private boolean dirty;

	/**
	 * Converted from PDF to page-view to display coordinates before placing the menu.
	 */
	RectF annotRect;
	private int opacity;
	/**
	 * Colour built as rgb | opacity << 24 by setColor and setOpacity.
	 */
	private int argbColor;
	private int color;

	/**
	 * Repaints the union of the previous and current selection boxes plus room for the handles, so
	 * lines dropped from a shrinking selection are erased; lastRect then holds the current box for
	 * the next call.
	 */
	private void updateHandleRect(final PageView pageView, final TextSelection selection)
	{
		if (selection == null)
			return;

		RectF newRect = new RectF();
		newRect.set(selection.getBBox());
		pageView.convertPdfRectToPageViewRect(newRect);

		RectF mergeRect = mergeRects(newRect, lastRect);

		final Rect handlesRect = new Rect();
		mergeRect.roundOut(handlesRect);
		expandForHandles(handlesRect);
		pageView.invalidate(handlesRect);
		lastRect.set(newRect);

	}

	// merges two rects into one rect
	public RectF mergeRects(RectF rect1, RectF rect2)
	{
		// An empty rect2, as on the first call while lastRect is empty, returns rect1 itself. Two
		// matching corners means the rects share an edge, e.g. (0,0,10,10) and (0,0,20,10) match
		// at both left corners and yield (0,0,20,10) as a new object. Three or four matches mean
		// identical coordinates, so rect1's copy is returned. Other results return the shared
		// unionBuffer, which the next call overwrites.
		if (rect2.isEmpty())
		{
			return rect1;
		}

		// find which corners match and which do not between the two rects
		int numMatchedCorners = 0;
		if (rect1.left == rect2.left && rect1.top == rect2.top)
		{
			numMatchedCorners++;
		}
		if (rect1.right == rect2.right && rect1.top == rect2.top)
		{
			numMatchedCorners++;
		}
		if (rect1.left == rect2.left && rect1.bottom == rect2.bottom)
		{
			numMatchedCorners++;
		}
		if (rect1.right == rect2.right && rect1.bottom == rect2.bottom)
		{
			numMatchedCorners++;
		}

		unionBuffer.set(rect1);
		// if 2 corners match
		if (numMatchedCorners == 2)
		{
			unionBuffer.union(rect2);
			RectF top_rect = new RectF();
			top_rect.set(unionBuffer);

			return top_rect;

		} else if (numMatchedCorners == 3 || numMatchedCorners == 4)
		{
			return unionBuffer;
		} else
		{
			unionBuffer.union(rect2);
			return unionBuffer;
		}
	}

	// expands this rect's size just enough to fit the handles
	public void expandForHandles(Rect rect)
	{
		// The start handle sits above the selection's top and the end handle below its bottom,
		// each centred on an edge. Example: bitmap 40x60 and rect (100,100,200,150) give
		// (80,40,220,210), then (60,20,240,230) after the extra 20-pixel margin.
		rect.top -= handleBitmap.getHeight(); // one handle height
		rect.bottom += handleBitmap.getHeight(); // one handle height
		rect.left -= handleBitmap.getWidth() / 2;
		rect.right += handleBitmap.getWidth() / 2;

		rect.inset(-20, -20);
	}

	// returns which selection handle the point hits
	private int hitTestHandle(PageView pageView, PointF point)
	{
		// The start zone is a zero-width line at the left edge of the first line rect and the end
		// zone one at the right edge of the last, each grown by 10 pixels, together with the grown
		// bitmap rects. The start is tested first, so it wins where the zones overlap on a short
		// selection.
		if (textSelection != null && textSelection.getRects().size() > 0)
		{
			RectF startRect = new RectF(textSelection.getRects().get(0));
			RectF endRect = new RectF(textSelection.getRects().get(textSelection.getRects().size() - 1));
			pageView.convertPdfRectToPageViewRect(startRect);
			pageView.convertPdfRectToPageViewRect(endRect);
			startRect.set(startRect.left, startRect.top, startRect.left, startRect.bottom);
			endRect.set(endRect.right, endRect.top, endRect.right, endRect.bottom);
			startRect.inset(-10, -10);
			endRect.inset(-10, -10);

			Rect startHandleRect = getStartHandleRect(pageView);
			Rect endHandleRect = getEndHandleRect(pageView);
			startHandleRect.inset(-10, -10);
			endHandleRect.inset(-10, -10);

			if (startRect.contains(point.x, point.y) || startHandleRect.contains((int) point.x, (int) point.y))
			{
				return HIT_HANDLE_START;
			}
			if (endRect.contains(point.x, point.y) || endHandleRect.contains((int) point.x, (int) point.y))
			{
				return HIT_HANDLE_END;
			}
		}
		return HIT_HANDLE_NONE;
	}

	// moves the dragged end of the selection to the character at the point
	private boolean extendSelection(PageView pageView, PointF pdfPoint, TextSelection selection)
	{
		// A negative character index leaves the selection unchanged. Neither end may cross the
		// other: with selection 10..20, dragging the start to 25 is ignored, while dragging it to
		// 15 gives 15..20.
		if (selection == null)
			return false;
		if (downPageIndex != pageView.getPageIndex())
			return false;

		int charIndex = pageView.getPage().getTextPage().getCharIndexAtPoint(pdfPoint, 1000f, 1000f);
		if (charIndex < 0)
			return false;

		int start = textSelection.getStart();
		int end = textSelection.getEnd();
		if (selectionMode == HIT_HANDLE_START)
		{
			if (charIndex <= selection.getEnd())
				start = charIndex;
		} else if (selectionMode == HIT_HANDLE_END && charIndex >= selection.getStart())
		{
			end = charIndex;
		}
		textSelection.select(pageView.getPage(), start, end);
		return true;
	}

	private int downPageIndex;
	/**
	 * Pending new line rects and box in PDF coordinates. An empty newBBox (top == bottom) means
	 * the geometry did not change.
	 */
	private ArrayList<RectF> newRects = new ArrayList<RectF>();
	private RectF newBBox = new RectF();
	/**
	 * Snapshot taken in onSelected; pushModifyUndo uses it as the undo state.
	 */
	private DM_RectF oldBBox = new DM_RectF();
	private ArrayList<RectF> oldRects = new ArrayList<RectF>();

	/**
	 * Undo colour, opacity and contents, taken in onSelected and again in modifyAnnot before
	 * changes.
	 */
	private int undoColor;
	private int undoOpacity;
	private String undoContents;

	Context context = AppContext.getInstance().getApplicationContext();
	private int margin = DisplayUtil.getSelectionPadding();
	TextSelection textSelection = new TextSelection();
	/**
	 * Decoded once per handler. Its size sets where the selection handles are drawn and
	 * hit-tested, and how far repaints extend.
	 */
	public Bitmap handleBitmap = BitmapFactory.decodeResource(AppContext.getInstance().getApplicationContext().getResources(), R.drawable._30500_rv_textselect_handler);
	/**
	 * Selection box in page-view coordinates from the previous updateHandleRect call; it stays
	 * empty until the first one.
	 */
	public RectF lastRect = new RectF();
	private static final int HIT_HANDLE_NONE = 0;
	private static final int HIT_HANDLE_START = 1;
	private static final int HIT_HANDLE_END = 2;
	private int selectionMode = HIT_HANDLE_NONE;// 0: none point, 1: left
	// point, 2: right point
	private Paint strokePaint = new Paint();
	private Paint fillPaint;
	private Paint multiplyPaint;
	/**
	 * Scratch rect that mergeRects may return, so a result must be used before the next call.
	 */
	private RectF unionBuffer = new RectF();
	/**
	 * Reused by onDraw to avoid allocating a Rect for each line.
	 */
	private Rect clipRect = new Rect();
	private RectF tmpRect = new RectF();

	/**
	 * Extra pixels added on every side of the area that refreshAnnotArea invalidates.
	 */
	private int paintOutset = AppResource.getDimensionPixelSize("annot_highlisht_paintbox_outset", AppResource.getIdentifier(AppResource.R2.dimen, "annot_highlisht_paintbox_outset", R.dimen.annot_highlisht_paintbox_outset));
	/**
	 * onDraw draws only while the annotation matches this. onSelected sets it directly when the
	 * page view is unavailable, and onDeselected clears it.
	 */
	DM_Annot pendingAnnot;

	PropertyBarActions propertyBar;
	PropertyBarActions.PropertyListener barItem;
	int[] itemIds = new int[PropertyBarActions.fillColors.length];
	/**
	 * When true, onDraw moves the property bar with the annotation and onDeselected resets the
	 * bar.
	 */
	boolean propertyBarShown;

	private HighlightTool tool;
	/**
	 * 20 PDF units as a page-view length, set in onSelected; widens the repaint area during a box
	 * move.
	 */
	private float handleInset;
	/**
	 * Shared popup instance; its items and listener are replaced on every onSelected and
	 * showTextMenu call.
	 */
	PopupMenu barMenu = PopupMenu.getInstance();
	private ArrayList<Integer> menuIds = new ArrayList<Integer>();
	private ArrayList<Integer> menuItems;
	/**
	 * Page-view coordinates; the drag offset is currentPoint - downPoint, and both are reset to
	 * (0,0) when a drag ends.
	 */
	private PointF downPoint = new PointF();
	private PointF currentPoint = new PointF();

	private LoupeView floatingView;

	/**
	 * Centres the bitmap on the left edge of the first line with its bottom on the line's top,
	 * clamped at 0. Example: left 100, top 50, bitmap 40x60 gives x 80, y -10 clamped to 0, so
	 * Rect(80,0,120,60). The selection must not be empty.
	 */
	Rect getStartHandleRect(PageView pv)
	{
		RectF newRect = new RectF(textSelection.getRects().get(0));

		pv.convertPdfRectToPageViewRect(newRect);

		// calculate x (horizontal) alignment for start and end bitmaps
		int start_x = ((int) newRect.left) - (handleBitmap.getWidth() / 2);
		// top calculation
		int start_y = (int) (newRect.top) - handleBitmap.getHeight();

		// clip
		if (start_x < 0)
		{
			start_x = 0;
		}

		if (start_y < 0)
		{
			start_y = 0;
		}

		Rect startRect = new Rect(start_x, start_y, start_x + handleBitmap.getWidth(), start_y + handleBitmap.getHeight());
		return startRect;
	}

	/**
	 * Centres the bitmap on the right edge of the last line with its top on the line's bottom,
	 * clamped to the page view size. Example: right 300, bottom 200, bitmap 40x60 gives end
	 * 320,260 and Rect(280,200,320,260).
	 */
	Rect getEndHandleRect(PageView pv)
	{
		RectF newRect = new RectF(textSelection.getRects().get(textSelection.getRects().size() - 1));
		pv.convertPdfRectToPageViewRect(newRect);
		// calculate x (horizontal) alignment for start and end bitmaps
		int end_x = ((int) newRect.right) + handleBitmap.getWidth() / 2;
		int end_y = ((int) newRect.bottom) + handleBitmap.getHeight();

		if (end_x > pv.getPageViewWidth())
		{
			end_x = pv.getPageViewWidth();
		}

		if (end_y > pv.getPageViewHeight())
		{
			end_y = pv.getPageViewHeight();
		}
		Rect endRect = new Rect(end_x - handleBitmap.getWidth(), end_y - handleBitmap.getHeight(), end_x, end_y);

		return endRect;
	}

	/**
	 * Draws the live preview for the selected highlight on its own page only.
	 */
	@Override
	public void onDraw(PageView pv, Canvas canvas, DM_Annot annot) {
		if (pv == null || annot == null)
			return;
		if (pv.getPageIndex() != annot.getPage().getPageIndex())
			return;

		if (pendingAnnot != annot)
			return;

		canvas.save();
		// Box mode previews the same offset or resize matrix that the touch code applies, then
		// draws a multiply fill, a red outline and a ring at each handle point.
		if (handleMode) {
			RectF nnew = new RectF();
			RectF cs = annot.getBBox().toRectF();
			pv.convertPdfRectToPageViewRect(cs);
			Matrix localTransform = new Matrix();
			switch (handleType) {
			case 0:
				cs.offset(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
				break;
			case 1:
				localTransform = CalloutGeometry.getResizeMatrix(handleIndex, cs, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
				localTransform.mapRect(cs);
				break;
			}
			nnew.set(cs);

			// draw handlebox
			strokePaint.setColor(Color.RED);
			// One PDF unit converted to page-view pixels, so the outline scales with zoom.
			strokePaint.setStrokeWidth(CalloutGeometry.toPageViewLength(AppContext.getInstance().getReaderContext().getDocView(), pv.getPageIndex(), 1));
			canvas.drawRect(nnew, multiplyPaint);
			canvas.drawRect(nnew, strokePaint);

			fillPaint.setStrokeWidth(CalloutGeometry.toPageViewLength(AppContext.getInstance().getReaderContext().getDocView(), pv.getPageIndex(), 1));
			fillPaint.setColor(Color.WHITE);
			fillPaint.setStyle(Paint.Style.FILL);
			float[] handlePts = CalloutGeometry.getHandlePoints(nnew);
			AppContext.getInstance().getMainActivity();
			float dotSize = DensityUtil.dp2px(5);
			for (int i = 0; i < handlePts.length; i += 2) {
				canvas.drawCircle(handlePts[i], handlePts[i + 1], dotSize, fillPaint);
				canvas.drawCircle(handlePts[i], handlePts[i + 1], dotSize, fillPaint);
			}

			fillPaint.setColor(Color.RED);
			fillPaint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < handlePts.length; i += 2) {
				canvas.drawCircle(handlePts[i], handlePts[i + 1], dotSize, fillPaint);
				canvas.drawCircle(handlePts[i], handlePts[i + 1], dotSize, fillPaint);
			}

		} else
		{
			// getStartHandleRect reads the first line rect, so an empty selection draws nothing.
			if (textSelection.getRects().size() == 0)
				return;
			Rect startHandleRect = getStartHandleRect(pv);
			Rect endHandleRect = getEndHandleRect(pv);

			canvas.drawBitmap(handleBitmap, startHandleRect.left, startHandleRect.top, null);
			canvas.drawBitmap(handleBitmap, endHandleRect.left, endHandleRect.top, null);

			Rect clipBound = canvas.getClipBounds();
			for (int index = 0; index < textSelection.getRects().size(); ++index)
			{
				RectF lineRect = textSelection.getRects().get(index);

				tmpRect.set(lineRect);

				AppLogger.debug("", String.format("97- move left: %f, right %f", lineRect.left, lineRect.right));
				pv.convertPdfRectToPageViewRect(tmpRect);
				// Rounds each line to pixels and skips lines outside the canvas clip; intersect
				// also trims the rect to the clip.
				tmpRect.round(clipRect);
				if (clipRect.intersect(clipBound))
					canvas.drawRect(clipRect, multiplyPaint);
			}
		}
		canvas.restore();
	}

	/**
	 * Snapshots colour, opacity, contents, box and line rects for undo, chooses the editing mode,
	 * rebuilds the text selection, fills the menu and schedules a refresh.
	 */
	@Override
	public void onSelected(DM_Annot annot, final boolean reRender) {
		newRects.clear();
		newBBox.setEmpty();
		color = annot.getColor();
		opacity = annot.getOpacity();
		undoColor = annot.getColor();
		undoOpacity = annot.getOpacity();
		undoContents = annot.getContents();

		// Copies the coordinates, so later setBBox calls during a drag leave the snapshot
		// unchanged.
		oldBBox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
		oldRects.clear();
		// The annotation must be an HLT_Annot; any other type throws ClassCastException here.
		HLT_Annot hlt = (HLT_Annot) annot;
		for (RectF r : hlt.getRectFs()) {
			RectF nr = new RectF(r);
			oldRects.add(nr);
		}

		// A non-empty intent selects box editing; an empty one selects text-selection editing.
		handleMode = !StringUtil2.isEmpty((CharSequence) annot.getIntent());
		handleInset = CalloutGeometry.toPageViewLength(AppContext.getInstance().getReaderContext().getDocView(), annot.getPage().getPageIndex(), 20);

		multiplyPaint.setColor(AnnotUtil.colorWithAlpha(annot.getColor(), annot.getOpacity()));
		menuIds.clear();

		if (!handleMode) {

			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(floatingView);
			floatingView.setVisibility(View.GONE);

			RectF lineRect1 = hlt.getRectFs().get(0);
			RectF lineRect2;
			if (hlt.getRectFs().size() > 1)
				lineRect2 = hlt.getRectFs().get(hlt.getRectFs().size() - 1);
			else
				lineRect2 = lineRect1;
			// Probes 5 units inside the first line's left end and the last line's right end at
			// mid-height. Example: left 100, top 700, bottom 688 gives (105, 694), since height()
			// is -12. The characters found there bound the selection, and at least one line rect
			// is required.
			PointF headPoint = new PointF(lineRect1.left + 5, lineRect1.top + lineRect1.height() / 2);
			PointF tailPoint = new PointF(lineRect2.right - 5, lineRect2.bottom - lineRect2.height() / 2);

			int cf = annot.getPage().getTextPage().getCharIndexAtPoint(headPoint, 1000f, 1000f);
			int cl = annot.getPage().getTextPage().getCharIndexAtPoint(tailPoint, 1000f, 1000f);

			textSelection.clear();
			textSelection.select(annot.getPage(), cf, cl);
		}

		propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
		propertyBar.setEnabled(false);

		// Chooses menu item ids by permission. Documents that cannot take annotations and locked
		// annotations get only 3 (unless openMode is 3) and 1 (when copying is allowed and
		// contents are non-empty). Otherwise 6 comes first and 2 last around those.
		if (!AppContext.getInstance().getReaderContext().getDocView().getDocument().canAddAnnot()) {
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openMode != 3) {
				menuIds.add(3);
			}

			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy() && annot.getContents().length() > 0) {
				menuIds.add(1);
			}
		} else if (AnnotUtil.isLocked(AppContext.getInstance().getReaderContext().getDocView().getDocument(), annot)) {
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openMode != 3) {
				menuIds.add(3);
			}
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy() && annot.getContents().length() > 0) {
				menuIds.add(1);
			}
		} else
		{
			menuIds.add(6);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openMode != 3) {
				menuIds.add(3);
			}
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy() && annot.getContents().length() > 0) {
				menuIds.add(1);
			}
			menuIds.add(2);
		}

		barMenu.setItems(menuIds);
		barMenu.setListener(new HighlightMenuItemClickListener(this, annot));
		annotRect = annot.getBBox().toRectF();

		// With a page view, the box is converted to display coordinates for the menu and its area
		// refreshed through the callback. Without one, pendingAnnot is set directly so onDraw will
		// still draw it.
		final PageView tempPageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
		if (tempPageView != null) {
			tempPageView.convertPdfRectToPageViewRect(annotRect);
			Rect dmy = toInsetRect(annotRect, 0);

			AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(tempPageView.getPageIndex(), annotRect);

			tempPageView.refresh(dmy, reRender, false, new SelectRefreshCallback(this, annot));
		} else
		{
			pendingAnnot = annot;
		}

		barMenu.showAt(annotRect);
	}

	/**
	 * Swaps the menu to items 39 and 40 with a listener bound to the given text and rects. Hiding
	 * first makes showAt rebuild the menu at pVRect, which is used as given.
	 */
	public void showTextMenu(final String text, final RectF bboxPage, final ArrayList<RectF> rectFs, RectF pVRect, final PageView pageView)
	{
		UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_speak");
		menuItems = new ArrayList<Integer>();
		menuItems.add(39);
		menuItems.add(40);
		Logger.log("" + menuItems);
		barMenu.setItems(menuItems);
		barMenu.setListener(new TextMenuItemClickListener(this, text, bboxPage, rectFs, pageView));
		Logger.log("" + pVRect);
		barMenu.hide();
		barMenu.showAt(pVRect);
	}

	/**
	 * The loupe is removed only in text mode, where onSelected added it, so handleMode must be
	 * read before it is cleared below.
	 */
	@Override
	public void onDeselected(DM_Annot annot, boolean reRender) {
		if (!handleMode)
			AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(floatingView);

		handleMode = false;

		barMenu.hide();
		menuIds.clear();

		if (propertyBarShown) {
			propertyBarShown = false;
			propertyBar.reset();
		}
		propertyBar = null;

		DM_Page page = annot.getPage();
		// For an expired page, pending edits are dropped without a commit.
		if (page.isExpiried()) {
			pendingAnnot = null;
			return;
		}

		// With reRender, a change of colour or opacity, a non-empty box or pending rects pushes a
		// modify undo. Without reRender, dirty colour and opacity are rolled back to the snapshot.
		if (dirty && reRender) {
			if (undoColor != argbColor || undoOpacity != opacity || newBBox.top != newBBox.bottom || newRects.size() > 0)
				pushModifyUndo(annot, color, opacity, null, newRects, newBBox, true, false, null, null);
		}
		else if (dirty) {
			annot.setColor(undoColor);
			annot.setOpacity(undoOpacity);
		}
		dirty = false;

		// Refreshes the final box plus 2 pixels. pendingAnnot is left set on this path and is not
		// cleared here.
		if (reRender) {
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(page.getPageIndex());
			if (pageView != null) {
				RectF invalidatedRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(invalidatedRect);
				Rect invalidRect = toInsetRect(invalidatedRect, 2);
				pageView.refresh(invalidRect, true, false, new DeselectRefreshCallback(this));
			}
			return;
		}
		pendingAnnot = null;
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean reRender, boolean addUndo, DM_Event.EventListener listener, AppParams appParam) {
		pushDeleteUndo(annot, reRender, addUndo, listener, appParam);
	}

	/**
	 * Keeps only the rgb of the converted colour and puts the current opacity in the top byte,
	 * e.g. 0x00FF00 with opacity 0x80 gives 0x8000FF00. Nothing changes if the annotation already
	 * has that value.
	 */
	public void setColor(int color) {

		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
		if (annot == null) {
			return;
		}

		this.color = AnnotUtil.convertColor(color) & 0xFFFFFF;
		opacity = annot.getOpacity();
		argbColor = this.color | opacity << 24;

		if (annot.getColor() != argbColor) {
			dirty = true;
			annot.setColor(argbColor);
			annot.setOpacity(opacity);
			strokePaint.setColor(0xFF000000 | AnnotUtil.convertColor(argbColor));
			multiplyPaint.setColor(AnnotUtil.colorWithAlpha(argbColor, opacity));
			refreshAnnotArea(annot);
		}
	}

	/**
	 * Keeps the annotation's rgb and replaces the alpha byte, e.g. colour 0x00FF00 with opacity
	 * 0x40 gives 0x4000FF00. Only a different opacity marks dirty and repaints.
	 */
	public void setOpacity(int opacity) {
		AppLogger.debug("", "Opacity: " + opacity);
		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
		if (annot == null) {
			return;
		}

		color = annot.getColor() & 0xFFFFFF;
		this.opacity = opacity;
		argbColor = color | this.opacity << 24;

		if (annot.getOpacity() != this.opacity) {
			dirty = true;
			annot.setColor(argbColor);
			annot.setOpacity(this.opacity);
			strokePaint.setColor(0xFF000000 | AnnotUtil.convertColor(argbColor));
			multiplyPaint.setColor(AnnotUtil.colorWithAlpha(argbColor, this.opacity));
			refreshAnnotArea(annot);
		}
	}

	@Override
	public boolean canTouch(DM_Annot annot) {
		return true;
	}

	/**
	 * A missing page reports failure to the listener. Otherwise colour, opacity and date are
	 * applied (now when the date is null), then rects only when non-empty and the box only when
	 * its height is non-zero. The undo item pairs these redo values with the snapshot from
	 * onSelected or modifyAnnot; addUndo controls whether it joins the document history.
	 */
	private void pushModifyUndo(final DM_Annot ma, int color, int opacity, String modifiedDate, ArrayList<RectF> rectFs, RectF bbox, final boolean reRender, boolean addUndo, DM_Event.EventListener listener, AppParams appParam) {
		DM_Page page = ma.getPage();
		if (page == null) {
			if (listener != null) {
				listener.onEvent(null, false, 0, null);
			}
			return;
		}

		ma.setColor(color);
		ma.setOpacity(opacity);
		if (modifiedDate == null) {
			ma.setModifiedDate(AnnotUtil.getCurrentDate());
		} else {
			ma.setModifiedDate(modifiedDate);
		}

		if (rectFs != null && rectFs.size() > 0) {
			((HLT_Annot) ma).setRectFs(rectFs);
		}
		if (bbox != null && bbox.top != bbox.bottom) {
			ma.setBBox(AnnotUtil.toDmRectF(bbox));
		}

		HLT_ModifyUndoItem undoItem = new HLT_ModifyUndoItem();
		undoItem.setCurrentValue(ma);

		undoItem.setRectFs(newRects);
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mRedoColor = color;
		undoItem.mRedoOpacity = opacity;
		undoItem.mRedoContents = ma.getContents();
		undoItem.mRedoRects.addAll(((HLT_Annot) ma).getRectFs());
		undoItem.mRedoBbox.set(ma.getBBox());

		undoItem.mUndoColor = undoColor;
		undoItem.mUndoOpacity = undoOpacity;
		undoItem.mUndoContents = undoContents;
		undoItem.mUndoRects.addAll(oldRects);
		undoItem.mUndoBbox.set(oldBBox);

		HLT_ModifyEvent event = new HLT_ModifyEvent(undoItem);
		if (addUndo)
			AppContext.getInstance().getReaderContext().getDocView().getDocument().addUndoItem(undoItem);
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Highlight", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), addUndo,
				new ModifyEventCallback(this, ma, appParam, reRender, undoItem, listener));
	}

	/**
	 * Clears the current annotation first when it is the one being deleted, then reports failure
	 * if it has no page. Otherwise it passes the delete event and its undo item to the tool
	 * manager.
	 */
	final void pushDeleteUndo(final DM_Annot annot, final boolean reRender, boolean addUndo, final DM_Event.EventListener listener, final AppParams appParam) {
		if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, false);
		}

		DM_Page page = annot.getPage();
		if (page == null) {
			if (listener != null) {
				listener.onEvent(null, false, 0, null);
			}
			return;
		}

		HLT_DeleteUndoItem undoItem = new HLT_DeleteUndoItem();
		undoItem.setCurrentValue(annot);
		undoItem.mPageIndex = page.getPageIndex();

		undoItem.setRectFs(((HLT_Annot) annot).getRectFs());


		HLT_DeleteEvent event = new HLT_DeleteEvent(undoItem);

		AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Highlight", event, AppContext.getInstance().getReaderContext().getDocView().getDocument(), addUndo,
				new DeleteEventCallback(this, annot, appParam, reRender, undoItem, listener));
	}

	@Override
	public String getType() {
		return "Highlight";
	}

	/**
	 * Returns 1 for every event type and parameter.
	 */
	@Override
	public int handleEvent(int type, AppParams appParam1, AppParams appParam2) {
		return 1;
	}

	/**
	 * Invalidates the box in page-view space plus the selection padding and paintOutset; does
	 * nothing when the page is not shown.
	 */
	private void refreshAnnotArea(DM_Annot annot) {
		PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
		if (pageView == null) {
			return;
		}

		RectF bbox = annot.getBBox().toRectF();
		pageView.convertPdfRectToPageViewRect(bbox);
		Rect rect = toInsetRect(bbox, margin);
		rect.inset(-paintOutset, -paintOutset);
		pageView.invalidate(rect);
	}

	/**
	 * Example: (10.2,5.7,20.1,30.9) with delta 2 rounds out to (10,5,21,31), then grows to
	 * (8,3,23,33).
	 */
	private Rect toInsetRect(RectF rectf, int delta) {
		Rect rect = new Rect();
		rectf.roundOut(rect);
		rect.inset(-delta, -delta);
		return rect;
	}

	/**
	 * Creation is delegated to the HighlightTool set through setListener, flagged by whether
	 * properties are a TextMarkupAnnot. Without a tool, the listener is told the call failed.
	 */
	@Override
	public void addAnnot(int pageIndex, AnnotProperties properties, boolean reRender, boolean addUndo, final DM_Event.EventListener listener, final AppParams appParamFinal2) {

		if (tool != null) {
			if (!(properties instanceof TextMarkupAnnot)) {
				tool.setFromProperties(true);
			} else
				tool.setFromTextMarkup(true);
			tool.addAnnot(pageIndex, reRender, properties, addUndo, listener, appParamFinal2);
		} else
		{
			if (listener != null) {
				listener.onEvent(null, false, 0, null);
			}
		}
	}

	public void setListener(HighlightTool hltTool) {
		tool = hltTool;
	}

	/**
	 * Null properties report failure. The undo snapshot is refreshed from the annotation before
	 * contents and author are overwritten, and colour and opacity are applied through
	 * pushModifyUndo. The paints change only when this annotation is the one being drawn.
	 */
	@Override
	public void modifyAnnot(final DM_Annot annot, AnnotProperties properties, final boolean reRender, final boolean addUndo, final DM_Event.EventListener listener, final AppParams appParam) {
		if (properties == null) {
			if (listener != null) {
				listener.onEvent(null, false, 0, null);
			}
			return;
		}

		undoColor = annot.getColor();
		undoOpacity = annot.getOpacity();
		undoContents = annot.getContents();

		annot.setContents(properties.getContents());
		annot.setAuthor(properties.getAuthor());

		if (pendingAnnot == annot) {
			strokePaint.setColor(AnnotUtil.convertColor(properties.getColor()) | 0xFF000000);
			multiplyPaint.setColor(AnnotUtil.colorWithAlpha(properties.getColor(), properties.getOpacity()));
		}

		pushModifyUndo(annot, properties.getColor(), properties.getOpacity(), properties.getModifiedDate(), null, null, reRender, addUndo, listener, appParam);
	}



	/**
	 * Touches at the doc-view level are never handled here.
	 */
	@Override
	public boolean onTouchEvent(DocView dv, MotionEvent mE, MotionEvent mappedMotionEvent, int action, PointF currentPoint) {
		return false;
	}

	/**
	 * Each doc-view draw recomputes the selected highlight's display rect and moves the menu, and
	 * the property bar if shown, onto it.
	 */
	@Override
	public void onDraw(DocView pdfView, Canvas canvas) {
		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
		if (annot == null || annot.getAnnotHandler() != this)
			return;

		PageView pageView = pdfView.getPageView(annot.getPage().getPageIndex());
		if (pageView == null)
			return;

		if (pendingAnnot == null)
			return;

		tmpRect.set(pendingAnnot.getBBox().toRectF());
		pageView.convertPdfRectToPageViewRect(tmpRect);
		AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), tmpRect);
		if (propertyBarShown)
			propertyBar.setRect(tmpRect);

		barMenu.updateRect(tmpRect);

	}

	/**
	 * Detaches the property listener that setBarItem stored.
	 */
	public void clearBarItem() {
		barItem = null;
	}

}
