/*
 * Implements the handler for underline annotations in a PDF reader view. It selects an underline,
 * lets the user drag start and end handles to re-span it over the page text, changes its color,
 * opacity and width, and draws the line and handles while it is current. onSelected snapshots the
 * annotation's color, opacity, contents, rects and quad points as undo state and rebuilds a
 * TextSelection from its first and last rects. onTouchEvent moves handles, updates that selection,
 * and stores the selection's rects and bbox as redo state on release. onDeselected then commits
 * through modifyAnnot when reading, or restores the original color and opacity otherwise; edits
 * and deletes are sent as undo items through the tool manager together with a callback object.
 */
package com.ralderia.annot.tm.underline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.MarkupAnnot;
import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.annot.tm.util.DashPatternUtil;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.loupe.LoupeView;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.imp.PopupMenu;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.ArrayList;

public class UnderlineAnnotHandler implements AnnotHandler {

	/**
	 * Which handle the current drag grabbed, as returned by hitTestHandle: 0 none, 1 start, 2 end.
	 * Move events change the selection only while it is nonzero.
	 */
	private int handleHit;
	/**
	 * Page index recorded on the down event; updateSelection ignores moves reported for any other
	 * page.
	 */
	private int touchPageIndex;
	/**
	 * Set by handle drags, setColor, setOpacity and setWidth. onDeselected commits or restores
	 * only when it is true, and clears it after a reading deselect.
	 */
	private boolean modified;
	
	/**
	 * Used by addAnnot and by the private modifyAnnot to recompute quad points; addAnnot does
	 * nothing while it is null, while the private modifyAnnot needs it set whenever new rects are
	 * passed.
	 */
	private UndoController undoController;
	
	public void setUndoController(UndoController undoController) {
		this.undoController = undoController;
	}

	@Override
	public boolean canTouch(DM_Annot annot) {
		return true;
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot) {
		return annot.getBBox();
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		// The point must already be in PDF page coordinates, as the tap case prepares with
		// pagePoint.
		return getAnnotBBox(annot).contains(point.x, point.y);
	}
	
	/**
	 * onDraw(PageView, Canvas, DM_Annot) draws handles and lines only for the annotation held
	 * here; onDeselected clears it on a non-reading deselect or an expired page.
	 */
	DM_Annot pendingAnnot;
	/**
	 * While true, onDraw(DocView, Canvas) keeps the property bar on the annotation's display rect;
	 * onDeselected resets it.
	 */
	boolean barShown;
	/** Selects the annot: sets up the text selection, the menu and the handles. */
	@Override
	public void onSelected(DM_Annot annot, final boolean isReading) {
		// The loupe is added to the root layout on each select and removed in onDeselected, so the
		// two calls must stay paired; it stays hidden until a handle is grabbed on a down event.
		final LoupeView handleView = this.handleView;
		AppContext.getInstance().getReaderContext().getDocView().getRootLayout().addView(handleView);
		handleView.setVisibility(View.GONE);
		// Redo state starts empty, so a deselect with no handle drag has no redo rects or bbox to
		// commit.
		redoRects.clear();
		redoBbox.setEmpty();
		color = annot.getColor();
		opacity = annot.getOpacity();
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		// These become the undo side of a later modify and the values restored when editing is not
		// committed.
		originalColor = annot.getColor();
		originalOpacity = annot.getOpacity();
		originalContents = annot.getContents();
		// Opacity goes into the top byte above the 24-bit RGB; for example color 0x12FF0000 with
		// opacity 0x80 gives 0x80FF0000 before conversion.
		paint.setColor(AnnotUtil.convertColor((annot.getColor() & 0xffffff) | (annot.getOpacity() << 24)));
		// The four edges are copied into the handler's own DM_RectF, so the undo box keeps the
		// values from selection time.
		undoBbox.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
		undoRects.clear();
		UNL_Annot a = (UNL_Annot) annot;
		// Each rect and quad point is copied into a new object so the undo snapshot is separate
		// from the annotation's lists; the quad point copy assigns its a to d fields directly.
		for (RectF r:a.getRectFs())
		{
			RectF r1 = new RectF(r);
			undoRects.add(r1);
		}
		quadPoints.clear();
		for (QuadPoint q:a.getQuadPoints())
		{
			QuadPoint q1 = new QuadPoint();
			q1.a = q.a;
			q1.b = q.b;
			q1.c = q.c;
			q1.d = q.d;
			quadPoints.add(q1);
		}
		PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
		// get(0) requires at least one rect; a single-rect underline uses that rect as both start
		// and end.
		RectF startRect = a.getRectFs().get(0);
		RectF endRect = startRect;
		if(a.getRectFs().size() > 1){
			endRect = a.getRectFs().get(a.getRectFs().size()-1);
		}
		// Probe points sit 5 units inside the first rect's left edge and the last rect's right
		// edge, at mid height; for example a rect with x 100 to 200 and y 50 to 60 gives the start
		// point (105, 55).
		PointF startPoint = new PointF(startRect.left + 5, startRect.top + startRect.height() / 2);
		PointF endPoint = new PointF(endRect.right - 5, endRect.bottom - endRect.height() / 2);
		int startIndex = annot.getPage().getTextPage().getCharIndexAtPoint(startPoint, 1000,1000);
		int endIndex = annot.getPage().getTextPage().getCharIndexAtPoint(endPoint, 1000,1000);
		// The selection is rebuilt from the two char indexes, so handle drags start from the text
		// the underline covers.
		textSelection.clear();
		textSelection.select(annot.getPage(), startIndex, endIndex);

		propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
		propertyBar.setEnabled(false);
		// The menu list must be rebuilt before it is handed to the popup and given a listener
		// bound to this annotation.
		updateMenuItems(annot);
		popupMenu.setItems(menuItems);
		popupMenu.setListener(new ItemSelectListener(this, annot, doc, pageView));

		// bbox goes from PDF to page view coordinates, is rounded into rct for the refresh, and
		// only then is converted to display coordinates for the menu anchor.
		bbox = annot.getBBox().toRectF();
		
		if (pageView != null) {
			pageView.convertPdfRectToPageViewRect(bbox);
			Rect rct = expandRect(bbox, 0);
			/**
			 * Refresh the selected annot's current rect.
			 */
			AppContext.getInstance().getReaderContext().getDocView().refreshPageRect(pageView.getPageIndex(), bbox);
			AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), bbox);
			

			pageView.refresh(rct, isReading, false, new RenderCallback(this, annot, doc));
		} else {
			/**
			 * No page view available: keep the annot as pending.
			 */
			pendingAnnot = annot;
		}
		// When there is no page view, bbox is still in PDF coordinates here.
		popupMenu.setAnchor(bbox);
	}
	
	/**
	 * Rebuilds menuItems from document permissions. A document that cannot take new annots, or a
	 * shared review file where the annotation is the user's own, gets only the items gated by file
	 * type and copy permission; any other case adds one item before and one after those.
	 */
	public void updateMenuItems(DM_Annot annot) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		menuItems.clear();
		if (!doc.canAddAnnot()){
			if(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3){
				menuItems.add(3);
			}
			if(AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy()){
				menuItems.add(1);
			} 
		}
		else
		{
			if(doc.isShareReviewFile()&&AnnotUtil.isOwnAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), annot))
			{
				if(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3){
					menuItems.add(3);
				}
				if(AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy()){
					menuItems.add(1);
				}
			}
			else
			{
				menuItems.add(6);
				if(AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3){
					menuItems.add(3);
				}
				if(AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy()){
					menuItems.add(1);
				}

				menuItems.add(2);
			}

		}
	}
	
	private ArrayList<Integer> speakIds;
	/**
	 * Switches the popup to a two-item list handled by a SpeakCallback that carries the text,
	 * rects and page view, then hides the menu and re-anchors it on pageRect.
	 */
	public void onSpeak(String str, RectF handleBarRect, ArrayList<RectF> rectFs, RectF pageRect, PageView pv){
		UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_speak");
		// A new list is built on each call, so menuItems itself is left as it was.
		speakIds = new ArrayList<Integer>();
		speakIds.add(39);
		speakIds.add(40);
		Logger.log("" + speakIds);
		this.popupMenu.setItems(speakIds);
		this.popupMenu.setListener(new SpeakCallback(this, str, handleBarRect, rectFs, pv));
		Logger.log("" + pageRect);
		this.popupMenu.hide();
		this.popupMenu.setAnchor(pageRect);
		
	}

	/**
	 * Clears the current annotation first if it is this one, snapshots every field into a
	 * UNL_DeleteUndoItem, and sends a delete event through the tool manager with a DeleteCallback
	 * holding the undo item, refresh flag and listener.
	 */
	final void deleteAnnot(DM_Annot annot, boolean refreshPage, boolean addToUndo, DM_Event.EventListener listener, AppParams params) {

		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

		if (annot == doc.getCurrentAnnot()) {
			doc.setCurrentAnnot(null, false);
		}

		UNL_Annot a = (UNL_Annot) annot;
		DM_Page page = annot.getPage();
		// The page is retained while its index and the annotation's data are read, and released
		// right after the event is sent.
		page.retain();

		UNL_DeleteUndoItem undoItem = new UNL_DeleteUndoItem();
		undoItem.setCurrentValue(annot);
		
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mNM = annot.getNM();
		undoItem.mFlags = annot.getFlags();
		undoItem.mAuthor = annot.getAuthor();
		RectF r = annot.getBBox().toRectF();
		// The box is copied into a new DM_RectF so the undo item keeps its own coordinates.
		undoItem.mBBox = new DM_RectF(r.left,r.top,r.right,r.bottom);
		undoItem.mColor = annot.getColor();
		undoItem.mContents = annot.getContents();
		// The undo item is stamped with the current date, not the annotation's own modified date.
		undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
		undoItem.mOpacity = annot.getOpacity();
		undoItem.mType = annot.getType();
		undoItem.mRectCount = a.mRectCount;
		undoItem.setRectFs(a.getRectFs());
		undoItem.setQuadPoints(a.getQuadPoints());
		UNL_DeleteEvent event = new UNL_DeleteEvent(undoItem);

		reader.getToolManager().notifyEventConditional(2, "Underline", event, doc, addToUndo, 
				new DeleteCallback(this, annot, params, doc, refreshPage, undoItem, listener));
		
		page.release();
	}
	
	@Override
	public void addAnnot(int pageIndex,
			AnnotProperties annotProp,
			boolean refreshPage, boolean addToUndo,
			DM_Event.EventListener eventListener, AppParams params) {
		// Text markup properties go to undoController.addAnnot with their bbox; anything else is
		// cast to MarkupAnnot, which throws ClassCastException if it is not one, and modified on
		// its page view.
		UndoController undoController = this.undoController;
		if(undoController != null){
			if (annotProp instanceof TextMarkupAnnot) {
				undoController.addAnnot(pageIndex, refreshPage,
						annotProp, null, annotProp.getBBox(), null,
						addToUndo, eventListener, params);
			} else {
				MarkupAnnot markupAnnot = MarkupAnnot.class.cast(annotProp);
				PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annotProp.getPageIndex());
				this.undoController.modifyMarkup(pageView, markupAnnot,
						eventListener);
			}
		}
	}

	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties annotProp,
			boolean refreshPage, boolean addToUndo,
			DM_Event.EventListener eventListener, AppParams params) {
		// Null properties leave the annotation untouched.
		if (annotProp == null) {
			return;
		}
		// Originals are re-read from the annotation so the undo item describes the state just
		// before this call.
		originalColor = annot.getColor();
		originalOpacity = annot.getOpacity();
		originalContents = annot.getContents();
		Logger.log("" + annotProp.getContents());
		annot.setContents(annotProp.getContents());
		annot.setAuthor(annotProp.getAuthor());
		// The drawing paint is recolored only when this annotation is the one onDraw renders.
		if (pendingAnnot == annot) {
			paint.setColor(AnnotUtil.convertColor((annotProp.getColor() & 0xffffff) | (annotProp.getOpacity() << 24)));
		}
		// Null rects and bbox keep the annotation's geometry; only date, color and opacity change.
		modifyAnnot(annot, annotProp.getColor(), annotProp.getOpacity(),
				annotProp.getModifiedDate(), null, null, refreshPage,
				addToUndo, eventListener, params);
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean refreshPage, boolean addToUndo,
			DM_Event.EventListener eventListener, AppParams params) {
		deleteAnnot(annot, refreshPage, addToUndo, eventListener, params);
	}

	/**
	 * Scratch rect shared by both onDraw overloads; the page overload overwrites it for each
	 * selection rect.
	 */
	private RectF tempRect = new RectF();

	/**
	 * Handles touch events on the selected annot: dragging the selection
	 * handles, updating the selection and selecting the annot on tap.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent mv,
			MotionEvent motionevent, int event, PointF point, DM_Annot annot) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		// pagePoint is a PDF-space copy used for the tap hit test, while point stays in page view
		// coordinates for the handle test.
		PointF pagePoint = new PointF(point.x, point.y);
		pageView.convertPageViewPtToPdfPt(pagePoint);

		switch (event) {
		// Release on the current annotation's page hides the loupe, re-anchors the menu on the
		// annotation bbox, and records the selection's bbox and rects as the redo state
		// onDeselected commits.
		case 1: // up
		case 3: // cancel
			if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
				if (pageView.getPageIndex() == annot.getPage().getPageIndex()) 
				{
					handleView.setVisibility(View.GONE);
					RectF rect = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(rect);
					AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rect);
					popupMenu.setAnchor(rect);
					redoBbox.set(textSelection.getBBox());
					redoRects.clear();
					redoRects.addAll(textSelection.getRects());
					return true;
				}
			}
			break;
		// A down event is consumed only when it lands on a handle; otherwise it falls through to
		// return false.
		case 0: // down
			if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
				if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
					touchPageIndex = pageView.getPageIndex();
					handleHit = hitTestHandle(pageView, point);
					if (handleHit != 0) {
						final LoupeView handleView = this.handleView;
						handleView.setVisibility(View.VISIBLE);
						handleView.onTouchEvent(mv);
						popupMenu.hide();
						return true;
					}
				}
			}
			break;
		// While a handle is held, each move converts the point to PDF space, reselects and
		// repaints; on the annotation's page the move is consumed even when no handle is held.
		case 2: // move
			if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot())
			{
				if (pageView.getPageIndex() == annot.getPage().getPageIndex())
				{
					if (handleHit != 0) {
						modified = true;

						PointF p = new PointF(point.x, point.y);
						pageView.convertPageViewPtToPdfPt(p);
						updateSelection(pageView, p, textSelection);
						updateSelectionRect(pageView, textSelection);
						final LoupeView handleView = this.handleView;
						handleView.onTouchEvent(mv);
					}
					return true;
				}
			}
			break;
		// A tap on another annotation makes it current; a tap on the current one is consumed only
		// inside its bbox.
		case 100: // tap
			if (annot != doc.getCurrentAnnot()) {
				doc.setCurrentAnnot(annot, true);
				return true;
			} else {
				if (pageView.getPageIndex() == annot.getPage().getPageIndex()) {
					if (containsPoint(annot, pagePoint)) {
						return true;
					}
				}
			}
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Page view rect of the previous selection bbox; merging it with the new one makes the repaint
	 * cover both the old and new extents.
	 */
	public RectF lastRect = new RectF();

	private void updateSelectionRect(PageView pageView, TextSelection s) {
		if (s == null) {
			return;
		}
		// The repaint region is the new bbox in page view coordinates, merged with lastRect,
		// rounded outward and grown by adjustRect.
		RectF r = new RectF();
		Rect vr = new Rect();
		r.set(s.getBBox());
		pageView.convertPdfRectToPageViewRect(r);
		RectF merged = mergeRect(r, lastRect);
		merged.roundOut(vr);
		adjustRect(vr);
		pageView.refresh(vr);
		lastRect.set(r);
	}

	private RectF unionRect = new RectF();

	/**
	 * Counts the corners r1 and r2 share. Two shared corners return a new union, for example
	 * (0,0,10,10) and (0,0,20,10) share left-top and left-bottom and give (0,0,20,10). Three
	 * matching corners force all edges equal, so that branch sees identical rects; other counts
	 * return the reused unionRect field, which the next call overwrites. An empty r2 returns r1
	 * itself.
	 */
	public RectF mergeRect(RectF r1, RectF r2) {

		RectF r = r1;
		if (r2.isEmpty()) {
			return r;
		}
		int overlapped = 0;
		if ((r1.left == r2.left) && (r1.top == r2.top)) {
			overlapped++;
		}
		if ((r1.right == r2.right) && (r1.top == r2.top)) {
			overlapped++;
		}
		if ((r1.left == r2.left) && (r1.bottom == r2.bottom)) {
			overlapped++;
		}
		if ((r1.right == r2.right) && (r1.bottom == r2.bottom)) {
			overlapped++;
		}
		unionRect.set(r1);
		if (overlapped == 2) // adjacent line rect
		{
			unionRect.union(r2);
			r = new RectF();
			r.set(unionRect);

		} else if (overlapped == 3 || overlapped == 4) {
			r = unionRect;
		} else {
			unionRect.union(r2);
			r = unionRect;
		}
		return r;
	}

	/** Grows the rect so that it also covers the selection handles. */
	public void adjustRect(Rect vr) {
		// For a 40 by 60 handle, the rect (100,100,200,120) becomes (60,20,240,200) after the
		// growth by handle size and the extra 20 on each side.
		vr.top -= handleBitmap.getHeight();
		vr.bottom += handleBitmap.getHeight();
		vr.left -= handleBitmap.getWidth() / 2;
		vr.right += handleBitmap.getWidth() / 2;
		vr.inset(-20, -20);
	}

	/**
	 * Menu anchor for the selected annotation in display coordinates, or in PDF coordinates when
	 * no page view existed at selection time.
	 */
	RectF bbox;

	/**
	 * Returns 1 for the start handle, 2 for the end and 0 otherwise. Each side tests a strip
	 * around the selection's outer edge, left edge of the first rect or right edge of the last,
	 * plus the handle bitmap rect, both widened by 10. Start is tested first, so it wins where the
	 * two overlap.
	 */
	private int hitTestHandle(PageView pageView, PointF point) {
		TextSelection s = textSelection;
		if (s == null) {
			return 0;
		}
		if (s.getRects().size() <= 0) {
			return 0;
		}
		RectF startRect = new RectF(textSelection.getRects().get(0));
		RectF endRect = new RectF(textSelection.getRects().get(textSelection.getRects().size() - 1));
		pageView.convertPdfRectToPageViewRect(startRect);
		pageView.convertPdfRectToPageViewRect(endRect);
		startRect.set(startRect.left, startRect.top, startRect.left,
				startRect.bottom);
		endRect.set(endRect.right, endRect.top, endRect.right, endRect.bottom);
		startRect.inset(-10, -10);
		endRect.inset(-10, -10);
		Rect r1 = getStartHandleRect(pageView);
		Rect r2 = getEndHandleRect(pageView);
		r1.inset(-10, -10);
		r2.inset(-10, -10);

		if (startRect.contains(point.x, point.y)
				|| r1.contains((int) point.x, (int) point.y)) {
			return 1;
		} else if (endRect.contains(point.x, point.y)
				|| r2.contains((int) point.x, (int) point.y)) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Moves only the grabbed end. A start past the current end, or an end before the current
	 * start, keeps the old value; for example with selection 10 to 20, dragging the start to char
	 * 25 leaves 10. A point on no character returns false.
	 */
	private boolean updateSelection(PageView pageView, PointF point,
			TextSelection s) {
		int index = 0;
		if (s == null) {
			return false;
		}
		if (touchPageIndex != pageView.getPageIndex()) {
			return false;
		}
		index = pageView.getPage().getTextPage().getCharIndexAtPoint(point,	1000, 1000);
		if (index < 0) {
			return false;
		}
		int s1 = textSelection.getStart();
		int e1 = textSelection.getEnd();
		if (handleHit == 1) {
			if (index <= s.getEnd()) {
				s1 = index;
			}
		} else if (handleHit == 2) {
			if (index >= s.getStart()) {
				e1 = index;
			}
		}
		textSelection.select(pageView.getPage(), s1, e1);
		return true;
	}

	/**
	 * Rounds outward, then grows by padding on each side; padding 0 only rounds.
	 */
	private Rect expandRect(RectF pageRect, int padding) {
		Rect r = new Rect();
		pageRect.roundOut(r);
		r.inset(-padding, -padding);
		return r;
	}

	private int originalColor;
	private int originalOpacity;
	private String originalContents;
	private int color;
	private int opacity;
	/**
	 * Set only by setColor and setOpacity; onDeselected compares it with originalColor when
	 * deciding whether to commit.
	 */
	private int colorWithOpacity;
	/**
	 * Redo rects and bbox are filled on touch release; the undo rects, bbox and quad points come
	 * from onSelected.
	 */
	private ArrayList<RectF> redoRects = new ArrayList<RectF>();
	private ArrayList<RectF> undoRects = new ArrayList<RectF>();
	private ArrayList<QuadPoint> quadPoints = new ArrayList<QuadPoint>();
	private RectF redoBbox = new RectF();
	private DM_RectF undoBbox = new DM_RectF();
	TextSelection textSelection = new TextSelection();
	public Bitmap handleBitmap;
	private int padding;
	private ReaderContext reader;

	{
		// Decoded once per handler; the bitmap's size drives handle placement, hit test areas and
		// repaint growth.
		Context c = AppContext.getInstance().getApplicationContext();
		handleBitmap = BitmapFactory.decodeResource(c.getResources(),
				R.drawable._30500_rv_textselect_handler);
		padding = DisplayUtil.getSelectionPadding();
	}

	private Paint paint = new Paint();

	@Override
	public void onDraw(DocView docView, Canvas canvas) {

		// Runs only when the current annotation belongs to this handler; it repaints the
		// annotation's page view rect and moves the menu, and the property bar when shown, to its
		// display rect.
		DM_Annot annot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
		if (annot == null || annot.getAnnotHandler() != this) {
			return;
		}
		tempRect.set(annot.getBBox().toRectF());
		PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
		if (pageView == null) {
			return;
		}
		pageView.convertPdfRectToPageViewRect(tempRect);
		docView.refreshPageRect(pageView.getPageIndex(), tempRect);
		docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), tempRect);
		if (barShown) {
			propertyBar.setRect(tempRect);
		}
		this.popupMenu.updateRect(tempRect);
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
		if (annot == null) {
			return;
		}
		if (annot.getPage().getPageIndex() != pageView.getPageIndex()) {
			return;
		}

		// Only pendingAnnot with a non-empty selection is drawn: both handles first, then one line
		// per selection rect.
		if (pendingAnnot == annot) {
			if (textSelection.getRects().size() == 0) {
				return;
			}
			Rect r1 = getStartHandleRect(pageView);
			Rect r2 = getEndHandleRect(pageView);
			canvas.drawBitmap(this.handleBitmap, r1.left, r1.top, null);
			canvas.drawBitmap(this.handleBitmap, r2.left, r2.top, null);
		} else {
			return;
		}

		// index walks selection rects and segments in step and is incremented on every path, so
		// skipped rects keep the two aligned.
		int index = 0;
		Rect dirty = canvas.getClipBounds();

		PointF point1 = new PointF();
		PointF point2 = new PointF();
		RectF pageRect = new RectF();
		for (RectF r : textSelection.getRects()) {
			tempRect.set(r);
			pageView.convertPdfRectToPageViewRect(tempRect);
			Rect viewRect = new Rect();
			tempRect.round(viewRect);
			// Rects outside the canvas clip are skipped.
			if (!viewRect.intersect(dirty)) {
				index++;
				continue;
			}
			RectF rect = new RectF();
			rect.set(r);
			pageView.convertPdfRectToPageViewRect(rect);

			// Rects beyond the segment count are skipped, since they have no char to take
			// orientation from.
			if (index >= textSelection.segments.size()) {
				index++;
				continue;
			}

			// The segment's char info gives the text object's orientation and the mapping between
			// page and text space.
			int pageCharIndex = textSelection.segments.get(index).getCharIndex();
			DM_TextPage.CharInfo ci = pageView.getPage().getTextPage().getCharInfo(pageCharIndex);
			boolean isVertical = ci.mTextObject.mVert;
			// rect goes back to PDF space; pageRect keeps that copy while rect is mapped into text
			// space.
			pageView.convertPageViewRectToPdfRect(rect);
			pageRect.set(rect);
			ci.pageToTextRect(rect);

			// A rect taller than wide takes its line width from its horizontal span, otherwise
			// from its vertical span.
			if(pageRect.top - pageRect.bottom > pageRect.right - pageRect.left)
			{
				DashPatternUtil.applyLineWidth(AppContext.getInstance().getReaderContext().getDocView(), pageView, this.paint, pageRect.right,
						pageRect.left);
			}
			else
			{
				DashPatternUtil.applyLineWidth(AppContext.getInstance().getReaderContext().getDocView(), pageView, this.paint, pageRect.top,
						pageRect.bottom);
			}

			// In text space a vertical run gets a stroke one eighth of the width in from the right
			// edge, and a horizontal run one eighth of the height above the bottom; for example
			// bottom 0 and top 16 give y 2.
			if (isVertical) {
				point1.x = rect.right - (rect.right - rect.left) / 8;
				point1.y = rect.top;
				point2.x = point1.x;
				point2.y = rect.bottom;
			} else {
				point1.x = rect.left;
				point1.y = rect.bottom + (rect.top - rect.bottom) / 8;
				point2.x = rect.right;
				point2.y = point1.y;
			}
			// Both points are mapped text to page to view before drawing.
			ci.textToPagePoint(point1);
			ci.textToPagePoint(point2);
			pageView.convertPdfPtToPageViewPt(point1);
			pageView.convertPdfPtToPageViewPt(point2);
			canvas.save();
			canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
			canvas.restore();
			index++;
		}
	}

	/**
	 * Centers the bitmap on the first rect's left edge, sitting above its top, clamped at 0; for
	 * example left 100 and top 200 with a 40 by 60 bitmap give (80,140,120,200). Requires a
	 * non-empty selection.
	 */
	Rect getStartHandleRect(PageView pageView) {
		RectF startRect = new RectF(textSelection.getRects().get(0));
		pageView.convertPdfRectToPageViewRect(startRect);
		int left = (int) startRect.left - this.handleBitmap.getWidth() / 2;
		int top = (int) startRect.top - this.handleBitmap.getHeight();
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		return new Rect(left, top, left + this.handleBitmap.getWidth(), top
				+ this.handleBitmap.getHeight());
	}

	/**
	 * Centers the bitmap on the last rect's right edge, below its bottom, clamped to the page view
	 * size; for example right 300 and bottom 400 with a 40 by 60 bitmap give (280,400,320,460).
	 */
	Rect getEndHandleRect(PageView pageView) {
		RectF endRect = new RectF(textSelection.getRects().get(
				textSelection.getRects().size() - 1));
		pageView.convertPdfRectToPageViewRect(endRect);
		int right = (int) endRect.right + this.handleBitmap.getWidth() / 2;
		int bottom = (int) endRect.bottom + this.handleBitmap.getHeight();
		if (right > pageView.getPageViewWidth()) {
			right = pageView.getPageViewWidth();
		}
		if (bottom > pageView.getPageViewHeight()) {
			bottom = pageView.getPageViewHeight();
		}
		return new Rect(right - this.handleBitmap.getWidth(), bottom-this.handleBitmap.getHeight(), right, bottom);
	}

	int[] propertyBarIds = new int[PropertyBarActions.fillColors.length];

	PropertyBarActions propertyBar;
	PropertyBarActions.PropertyListener propertyBarListener;

	void setPropertyBarListener(PropertyBarActions.PropertyListener l) {
		propertyBarListener = l;
	}

	private ArrayList<Integer> menuItems;
	PopupMenu popupMenu;

	/**
	 * Stroke style is needed for drawLine; the menu comes from PopupMenu.getInstance() and the
	 * reader context is captured once for the setters.
	 */
	public UnderlineAnnotHandler() {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);

		menuItems = new ArrayList<Integer>();

		popupMenu = PopupMenu.getInstance();
		popupMenu.setItems(menuItems);
		reader = AppContext.getInstance().getReaderContext();
		handleView = new LoupeView(AppContext.getInstance().getApplicationContext());
	}
	/**
	 * Replaces the RGB with the converted value's low 24 bits while keeping the current opacity;
	 * only a packed value that differs from the annotation's color marks it modified and repaints.
	 */
	public void setColor(int color) {
		DM_Annot currAnnot = reader.getDocView().getDocument()
				.getCurrentAnnot();
		if (currAnnot == null) {
			return;
		}
		this.color = AnnotUtil.convertColor(color) & 0xffffff;
		this.opacity = currAnnot.getOpacity();
		this.colorWithOpacity = this.color | (this.opacity << 24);

		if (currAnnot.getColor() != this.colorWithOpacity) {
			modified = true;
			currAnnot.setColor(this.colorWithOpacity);
			currAnnot.setOpacity(this.opacity);
			paint.setColor(AnnotUtil.convertColor(this.colorWithOpacity));
			refreshAnnotRect(currAnnot);
		}
	}

	/**
	 * Repaint area is the bbox in page view coordinates, rounded out, grown by padding and one
	 * more unit; nothing happens when the page has no view.
	 */
	private void refreshAnnotRect(DM_Annot annot) {
		PageView pv = reader.getDocView().getPageView(
				annot.getPage().getPageIndex());
		if (pv == null) {
			return;
		}
		RectF rect = annot.getBBox().toRectF();
		pv.convertPdfRectToPageViewRect(rect);
		Rect r = expandRect(rect, padding);
		r.inset(-1, -1);
		pv.refresh(r);
	}

	/**
	 * Keeps the current RGB and replaces the opacity; a change is detected by comparing opacity
	 * alone.
	 */
	public void setOpacity(int opacity) {
		DM_Annot currAnnot = reader.getDocView().getDocument()
				.getCurrentAnnot();
		if (currAnnot == null) {
			return;
		}
		this.color = (currAnnot.getColor() & 0xffffff);
		this.opacity = opacity;
		this.colorWithOpacity = color | (opacity << 24);
		if (currAnnot.getOpacity() != opacity) {
			modified = true;
			currAnnot.setColor(this.colorWithOpacity);
			currAnnot.setOpacity(this.opacity);
			paint.setColor(AnnotUtil.convertColor(this.colorWithOpacity));
			refreshAnnotRect(currAnnot);
		}
	}

	@Override
	public void onDeselected(final DM_Annot annot, boolean isReading) {
		final LoupeView handleView = this.handleView;
		AppContext.getInstance().getReaderContext().getDocView().getRootLayout().removeView(handleView);
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		this.popupMenu.hide();
		if (barShown) {
			barShown = false;
		}
		// On an expired page only pendingAnnot is cleared; commit and refresh are skipped.
		if (annot.getPage().isExpiried()) {
			pendingAnnot = null;
			return;
		}
		if (modified) {
			// A reading deselect commits color, opacity, a non-zero-height bbox or redo rects
			// through modifyAnnot with refresh on and no undo entry; otherwise the original color
			// and opacity are put back.
			if (isReading) {
				if ((originalColor != this.colorWithOpacity)|| (originalOpacity != opacity)
					|| (redoBbox.top != redoBbox.bottom) || (redoRects.size()>0)){
					modifyAnnot(annot, color, opacity, null, redoRects,	redoBbox, true, false, null, null);
				}
			} else {
				/* restore */
				annot.setColor(originalColor);
				annot.setOpacity(originalOpacity);
			}
		}
		// A reading deselect clears modified and repaints the annotation's bbox with a
		// RefreshCallback.
		if (isReading) {
			modified = false;
			PageView pageView = AppContext.getInstance().getReaderContext()
					.getDocView()
					.getPageView(annot.getPage().getPageIndex());
			if (pageView != null) {
				RectF rect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(rect);
				pageView.refresh(expandRect(rect,0), isReading, false,
						new RefreshCallback(this, doc));
			}
		} else {
			pendingAnnot = null;
		}

	}

	public boolean onKeyEvent(int event, KeyEvent keyevent) {
		// Only the current handler reacts; back clears the current annotation and is consumed,
		// other keys return false.
		if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() != this) {
			return false;
		}
		switch (event) {
		case KeyEvent.KEYCODE_BACK: {
			/** 设置当前annot为空 */
			AppContext
					.getInstance()
					.getReaderContext()
					.getDocView()
					.getDocument().setCurrentAnnot(null, true);
			break;
		}
		default: {
			return false;
		}
		}
		return true;
	}

	public void clearPropertyListener() {
		propertyBarListener = null;

	}

	@Override
	public int handleEvent(int type, AppParams params, AppParams params2) {
		return 10;
	}

	@Override
	public String getType() {
		return "Underline";
	}

	/**
	 * Applies date, packed color, opacity and optional bbox, then builds a UNL_ModifyUndoItem
	 * holding the redo state from the handler's fields and the undo state from selection time, and
	 * sends it through the tool manager with a ModifyCallback.
	 */
	private void modifyAnnot(DM_Annot annot, int color, int opaticy,
			String date, ArrayList<RectF> rectFs, RectF hotFoxRectBBox,
			boolean refreshPage, boolean addToUndo, DM_Event.EventListener listener,
			AppParams params) {
		DM_Document doc = AppContext.getInstance().getReaderContext()
				.getDocView().getDocument();
		if (annot.getPage() == null) {
			return;
		}
		if (date == null) {
			date = AnnotUtil.getCurrentDate();
		}
		annot.setModifiedDate(date);
		annot.setColor((opaticy << 24) | color);
		annot.setOpacity(opaticy);
		// A bbox with equal top and bottom counts as no change and keeps the current box.
		if (hotFoxRectBBox != null && hotFoxRectBBox.top != hotFoxRectBBox.bottom) {
			annot.setBBox(AnnotUtil.toDmRectF(hotFoxRectBBox));
		}
		// 添加撤消
		UNL_ModifyUndoItem undoItem = new UNL_ModifyUndoItem();
		undoItem.setCurrentValue(annot);
		// modify
		undoItem.setRectFs(redoRects);
		undoItem.mRedoRects.addAll(redoRects);
		undoItem.mRedoBbox.set(AnnotUtil.toDmRectF(redoBbox));
		undoItem.mUndoRects.addAll(undoRects);
		undoItem.mUndoBbox.set(undoBbox);
		undoItem.mRedoColor = color;
		undoItem.mRedoOpacity = opaticy;
		undoItem.mRedoContents = annot.getContents();
		undoItem.mUndoColor = originalColor;
		undoItem.mUndoOpacity = originalOpacity;
		undoItem.mUndoContents = originalContents;
		// New rects replace the annotation's rects and undoController recomputes quad points for
		// the redo side; the undo side keeps the selection-time quad points, and without new rects
		// both sides get those.
		if (rectFs != null && rectFs.size() > 0) {
			UNL_Annot a = (UNL_Annot) annot;
			a.setRectFs(rectFs);
			PageView pageView = AppContext.getInstance().getReaderContext()
					.getDocView().getPageView(annot.getPage().getPageIndex());
			undoController.updateQuadPoints(pageView, undoItem, a,	redoRects, textSelection);
			undoItem.mRedoQuadPoints.addAll(undoItem.mQuadPoints);
			undoItem.mUndoQuadPoints.addAll(quadPoints);
		}else{
			undoItem.mUndoQuadPoints.addAll(quadPoints);
			undoItem.mRedoQuadPoints.addAll(quadPoints);
		}
		UNL_ModifyEvent updateEvent = new UNL_ModifyEvent(undoItem); 
		reader.getToolManager().notifyEventConditional(2, "Underline", updateEvent, doc, addToUndo, 
						new ModifyCallback(this, doc, annot, params, refreshPage, undoItem, listener));

	}
	
	private LoupeView handleView;

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent nm,
			MotionEvent downEvent, int event, PointF vPoint) {
		// Document-level touches are never consumed by this handler.
		return false;
	}

	/**
	 * Back deselects an underline being edited.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this) {
			AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
			return true;
		}
		return false;
	}

	/**
	 * Sets the line width of the underline being edited.
	 */
	public void setWidth(float width) {
		DM_Annot currAnnot = reader.getDocView().getDocument().getCurrentAnnot();
		// An equal width is a no-op, so modified is set only on a real change.
		if (currAnnot == null || currAnnot.getLineWidth() == width) {
			return;
		}
		modified = true;
		currAnnot.setLineWidth(width);
		refreshAnnotRect(currAnnot);
	}
}
