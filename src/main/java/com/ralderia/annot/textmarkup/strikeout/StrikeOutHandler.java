/*
 * Edits a selected strike-out text markup annotation. On selection it snapshots the annotation's
 * colour, opacity, contents, rects and quad points, re-selects the text the annotation covers, and
 * shows a popup menu at its on-screen bounds. Touch events let the user drag start and end handles
 * that reshape the text selection, and onDraw paints those handles plus a line through each
 * selected segment. On deselection, changes from the handles, setColor or setOpacity are either
 * committed through the private modifyAnnot, which builds an undo item from the snapshot, or
 * rolled back. onSelected must run first, because it fills the snapshot and the textSelection that
 * the later steps read.
 */
package com.ralderia.annot.textmarkup.strikeout;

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

/**
 * Implements the annotation handler contract for strike-out annotations, keeping per-selection
 * working state in fields that onSelected fills and onDeselected consumes.
 */
public class StrikeOutHandler implements AnnotHandler {
	/**
	 * Menu ids that speakSelection builds; these are separate from menuItemIds so that the normal
	 * annotation menu list stays intact.
	 */
	private ArrayList<Integer> menuItems;

	/**
	 * Receives add, create and quad-point update requests; if it is null, addAnnot does nothing.
	 */
	private UndoController callback;
	private ReaderContext readerApp;
	/**
	 * Rebuilt by updateMenuItems on every selection and handed to the shared popup menu.
	 */
	private ArrayList<Integer> menuItemIds;
	/**
	 * Working colour, later committed by onDeselected; setColor and setOpacity store only the RGB
	 * part here, with alpha kept in opacity.
	 */
	private int color;
	private int opacity;
	/**
	 * RGB in the low 24 bits and opacity in the top byte; only setColor and setOpacity assign it.
	 */
	private int colorWithAlpha;
	/**
	 * Page on which the current drag started; moveHandle ignores moves reported on any other page.
	 */
	private int touchPageIndex;
	/**
	 * Selection rects in PDF space, copied from textSelection on ACTION_UP and passed to
	 * modifyAnnot as the new geometry.
	 */
	private ArrayList<RectF> selectionRects = new ArrayList<RectF>();
	/**
	 * Snapshot of the annotation's rects at selection time, used as the undo geometry.
	 */
	private ArrayList<RectF> originalRects = new ArrayList<RectF>();
	private ArrayList<QuadPoints> originalQuadPoints = new ArrayList<QuadPoints>();
	private int originalColor;
	private int originalOpacity;
	private String originalContents;
	/**
	 * Selection bounds captured on ACTION_UP; while empty (top equals bottom), modifyAnnot keeps
	 * the annotation's existing bbox.
	 */
	private RectF selectionBounds = new RectF();
	private DM_RectF originalBBox = new DM_RectF();
	public Bitmap handleBitmap;

	/**
	 * Field initializers such as context and paint run before this body, so context is already set
	 * when the handle bitmap is decoded.
	 */
	public StrikeOutHandler() {
		handleBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable._30500_rv_textselect_handler);
		paint.setAntiAlias(true);
		menuItemIds = new ArrayList<Integer>();
		menuBar = PopupMenu.getInstance();
		menuBar.setItems(menuItemIds);
		readerApp = AppContext.getInstance().getReaderContext();
		selectionHandleView=new LoupeView(AppContext.getInstance().getApplicationContext());
	}

	/**
	 * Must be set before addAnnot or a geometry-changing modifyAnnot is used, since both go
	 * through this object.
	 */
	public void setCallback(UndoController callback) {
		this.callback = callback;
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot) {
		return annot.getBBox();
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		// The point must be in PDF coordinates, matching the bbox; the touch handler converts it
		// before calling.
		return getAnnotBBox(annot).contains(point.x, point.y);
	}

	/**
	 * Magnifier shown while a handle is dragged; it is attached to the root layout on selection
	 * and detached on deselection.
	 */
	private LoupeView selectionHandleView;
	
	@Override
	public void onSelected(final DM_Annot m, boolean refresh) {
		// Each selection adds the view and onDeselected removes it, so the two calls must stay
		// paired.
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(selectionHandleView);
		selectionHandleView.setVisibility(View.GONE);
		// Reset these variables
		selectionRects.clear();
		selectionBounds.setEmpty();

		// Working values start from the annotation so that an unchanged deselect compares equal.
		color = m.getColor();
		opacity = m.getOpacity();
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

		originalColor = m.getColor();
		originalOpacity = m.getOpacity();
		originalContents = m.getContents();

		// Puts opacity into the alpha byte over the RGB; for example, opacity 0x80 with colour
		// 0x00FF0000 gives 0x80FF0000.
		paint.setColor(AnnotUtil.convertColor((m.getColor() & 0x00FFFFFF)
				| (m.getOpacity() << 24)));
		// Copies the four coordinates into the handler's own DM_RectF, so the undo bbox stays put
		// when the annotation's bbox changes.
		originalBBox.set(m.getBBox().left, m.getBBox().top, m.getBBox().right,
				m.getBBox().bottom);
		originalRects.clear();
		// Each rect is copied into a new RectF so that later edits to the annotation's list leave
		// the undo snapshot unchanged.
		for (RectF rf : ((STO_Annot) m).getRectFs()) {
			RectF rect = new RectF(rf);
			originalRects.add(rect);
		}
		originalQuadPoints.clear();
		// Rebuilds each QuadPoints by assigning its four corner fields into a new holder kept in
		// originalQuadPoints.
		for (QuadPoints qps : ((STO_Annot) m).getQuadPoints()) {
			QuadPoints qp = new QuadPoints();
			qp.topLeft = qps.topLeft;
			qp.topRight = qps.topRight;
			qp.bottomLeft = qps.bottomLeft;
			qp.bottomRight = qps.bottomRight;
			originalQuadPoints.add(qp);
		}

		PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(m.getPage().getPageIndex());
		
		// Assumes the annotation has at least one rect; get(0) throws on an empty list.
		RectF startRect = ((STO_Annot) m).getRectFs().get(0);
		RectF endRect = startRect;

		if (((STO_Annot) m).getRectFs().size() > 1) {
			int count = ((STO_Annot) m).getRectFs().size();
			endRect = ((STO_Annot) m).getRectFs().get(count - 1);
		}

		// Probe points sit 5 units inside the first rect's left edge and the last rect's right
		// edge, at mid-height; for example, left 100, top 200, bottom 212 gives (105, 206).
		PointF startPoint = new PointF(startRect.left + 5, startRect.top
				+ startRect.height() / 2);
		PointF endPoint = new PointF(endRect.right - 5, endRect.bottom
				- endRect.height() / 2);

		// The character indices under the two probe points bound the text selection that the
		// handles will then edit.
		int start = m.getPage().getTextPage()
				.getCharIndexAtPoint(startPoint, 1000, 1000);
		int end = m.getPage().getTextPage()
				.getCharIndexAtPoint(endPoint, 1000, 1000);

		// Clear the existing selection and select the text covered by the
		// markup annotation
		textSelection.clear();
		textSelection.select(m.getPage(), start, end);
		propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
		propertyBar.setVisible(false);

		updateMenuItems(m);
		menuBar.setItems(menuItemIds);
		menuBar.setListener(new AnnotMenuListener(this, m, doc, pageView));

		// The refresh rect is taken in page-view space before the bbox is moved to display space
		// for the menu.
		annotBBox = m.getBBox().toRectF();
		if (pageView != null) {
			pageView.convertPdfRectToPageViewRect(annotBBox);
			Rect r = toRect(annotBBox, 0);
			AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), annotBBox);
			pageView.refresh(r, refresh, false, new SelectRefreshCallback(this, m, doc));
		} else {
			// Without a page view, no refresh runs; the annotation is remembered as pending and
			// the menu is placed using the unconverted bbox.
			pendingAnnot = m;
		}
		menuBar.showAt(annotBBox);
	}

	/**
	 * Swaps the popup contents to items 39 and 40 with a listener that holds the spoken text;
	 * hiding before showAt places the menu at the new rect.
	 */
	public void speakSelection(String selectedText, RectF selectBBox,
			ArrayList<RectF> selectionRects, RectF annotBBox, PageView pageView) {
		UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_speak");
		menuItems = new ArrayList<Integer>();
		menuItems.add(39);
		menuItems.add(40);
		Logger.log("" + menuItems);
		menuBar.setItems(menuItems);
		menuBar.setListener(new SpeakMenuListener(this, selectedText, selectBBox,
				selectionRects, pageView));
		Logger.log("" + annotBBox);
		menuBar.hide();
		menuBar.showAt(annotBBox);
	}

	@Override
	public void onDeselected(DM_Annot m, boolean refresh) {
		// Detaches the magnifier that onSelected attached.
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(selectionHandleView);
		AppContext.getInstance().getReaderContext().getDocView().getDocument();
		menuBar.hide();
		if (propertyBarShown) {
			propertyBarShown = false;
		}

		// A page marked expired ends deselection here, skipping both commit and rollback and
		// leaving dirty as it was.
		if (m.getPage().isExpiried()) {
			pendingAnnot = null;
			return;
		}
		// Commits only when there is a real change: a colour different from colorWithAlpha, a
		// changed opacity, non-empty bounds or captured rects. For example, changing only opacity
		// commits.
		if (dirty && refresh) {
			if (originalColor == colorWithAlpha
					&& originalOpacity == opacity
					&& selectionBounds.top == selectionBounds.bottom
					&& selectionRects.size() <= 0) {

			} else {
				modifyAnnot(m, color, opacity, null, selectionRects,
						selectionBounds, true, false, null, null);
			}
		} else if (dirty) {
			// Rollback changes
			m.setColor(originalColor);
			m.setOpacity(originalOpacity);
		}
		dirty = false;

		// Redraws the annotation's area so the handles disappear; on this path pendingAnnot is not
		// cleared here.
		if (refresh) {
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(m.getPage().getPageIndex());
			if (pageView == null)
				return;
			RectF to = m.getBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(to);
			Rect rect = toRect(to, 0);
			pageView.refresh(rect, refresh, false, new UnselectRefreshCallback(this));
			return;
		}
		pendingAnnot = null;
	}

	/**
	 * Text markup properties are added through the callback with their bbox; any other properties
	 * are cast to MarkupAnnot (throwing if they are not one) and created from their rects on the
	 * page view after the creation properties are set.
	 */
	@Override
	public void addAnnot(int type, AnnotProperties property,
			boolean addUndoItem, boolean raiseEvent,
			final DM_Event.EventListener pListener, AppParams pParam) {
		if (callback != null) {
			if (property instanceof TextMarkupAnnot) {
				callback.addAnnot(type, addUndoItem, property, null,
						property.getBBox(), null, raiseEvent, pListener, pParam);
			} else {
				MarkupAnnot prop = MarkupAnnot.class
						.cast(property);
				PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(property.getPageIndex());
				
					callback.setCreateProperties(prop.getSubject(), prop.getReplyType(),
								prop.getReplyTo(), prop.getColor(),
								prop.getOpacity(), prop.getIntent());
				callback.createAnnot(pageView, prop.getRectFs(), pListener);
			}			
		}
	}

	@Override
	public void modifyAnnot(DM_Annot m, AnnotProperties properties,
			boolean addUndoItem, boolean raiseEvent,
			final DM_Event.EventListener pListener, AppParams pParam) {
		// Null properties make this a no-op.
		if (properties == null)
			return;
		// Re-snapshots colour, opacity and contents from the annotation so that undo restores the
		// values from just before this call.
		originalColor = m.getColor();
		originalOpacity = m.getOpacity();
		originalContents = m.getContents();
		m.setContents(properties.getContents());
		m.setAuthor(properties.getAuthor());
		// The draw paint is updated only when this annotation is the one whose handles are being
		// drawn.
		if (pendingAnnot == m) {
			paint.setColor(AnnotUtil.convertColor((properties.getColor() & 0x00FFFFFF)
					| (properties.getOpacity() << 24)));
		}
		// Null rects and bbox keep the geometry unchanged; the undo item is still built from the
		// handler's current selection and snapshot fields.
		modifyAnnot(m, properties.getColor(), properties.getOpacity(),
				properties.getModifiedDate(), null, null, addUndoItem,
				raiseEvent, pListener, pParam);
	}

	@Override
	public void removeAnnot(DM_Annot m, boolean addUndoItem,
			boolean raiseEvent, final DM_Event.EventListener pListener, AppParams pParam) {
		deleteAnnot(m, addUndoItem, raiseEvent, pListener, pParam);
	}

	DM_Annot pendingAnnot;

	/**
	 * Applies colour, opacity, date and optional geometry to the annotation, then records
	 * undo/redo values and dispatches a modify event whose listener finishes the change.
	 */
	private void modifyAnnot(final DM_Annot m, int color, int opacity,
			String modifiedDate, ArrayList<RectF> rectFs, RectF bbox,
			final boolean addUndoItem, boolean raiseEvent,
			final DM_Event.EventListener pListener, final AppParams pParam) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		if (m.getPage() == null)
			return;

		m.setModifiedDate(modifiedDate == null ? AnnotUtil.getCurrentDate()
				: modifiedDate);
		// The colour argument is expected to be RGB only; opacity 255 with 0x0000FF00 gives
		// 0xFF00FF00.
		m.setColor((opacity << 24) | color);
		m.setOpacity(opacity);

		// An empty or zero-height bbox leaves the annotation's bbox as it was.
		if (bbox != null && bbox.top != bbox.bottom) {
			m.setBBox(AnnotUtil.toDmRectF(bbox));
		}

		// Redo values come from the current selection and arguments; undo values come from the
		// snapshot taken in onSelected or in the public modifyAnnot.
		STO_ModifyUndoItem undoItem = new STO_ModifyUndoItem();
		undoItem.setCurrentValue(m);
		undoItem.setRectFs(selectionRects);
		undoItem.mRedoRects.addAll(selectionRects);
		undoItem.mRedoBbox.set(AnnotUtil.toDmRectF(selectionBounds));

		undoItem.mUndoRects.addAll(originalRects);
		undoItem.mUndoBbox.set(originalBBox);

		undoItem.mRedoColor = color;
		undoItem.mRedoOpacity = opacity;
		undoItem.mRedoContents = m.getContents();

		undoItem.mUndoColor = originalColor;
		undoItem.mUndoOpacity = originalOpacity;
		undoItem.mUndoContents = originalContents;

		// With new rects, the annotation's rects are replaced and the callback recomputes the quad
		// points from the selection; redo then reads the undo item's mQuadPoints after that call.
		if (rectFs != null && rectFs.size() > 0) {
			((STO_Annot) m).setRectFs(rectFs);

			PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(m.getPage().getPageIndex());
			callback.updateQuadPoints(pageView, undoItem, (STO_Annot) m, selectionRects,
					textSelection);
			undoItem.mRedoQuadPoints.addAll(undoItem.mQuadPoints);
			undoItem.mUndoQuadPoints.addAll(originalQuadPoints);
		} else {
			undoItem.mUndoQuadPoints.addAll(originalQuadPoints);
			undoItem.mRedoQuadPoints.addAll(originalQuadPoints);
		}
		STO_ModifyEvent event = new STO_ModifyEvent(undoItem);
		// The undo item, addUndoItem flag and caller listener go to ModifyEventListener, which
		// handles what follows the event.
		readerApp.getToolManager().notifyEventConditional(
				2, "StrikeOut", event, doc,
				raiseEvent, new ModifyEventListener(this, doc, m, pParam,
						addUndoItem, undoItem, pListener));
	}

	/**
	 * Clears the current-annotation selection if it points at this annotation, then records every
	 * property needed to recreate the annotation in a delete undo item before raising the delete
	 * event.
	 */
	final void deleteAnnot(final DM_Annot m, final boolean addUndoItem,
			boolean raiseEvent, final DM_Event.EventListener pListener,
			final AppParams pParam) {
		final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		if (m == doc.getCurrentAnnot()) {
			doc.setCurrentAnnot(null, false);
		}
		STO_Annot annot = (STO_Annot) m;
		DM_Page page = m.getPage();
		// Keeps the page retained while the undo item and event are built; the release at the end
		// balances it.
		page.retain();
		STO_DeleteUndoItem undoItem = new STO_DeleteUndoItem();
		undoItem.setCurrentValue(m);
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mNM = m.getNM();
		undoItem.mFlags = m.getFlags();
		undoItem.mAuthor = m.getAuthor();
		RectF bbox = m.getBBox().toRectF();
		undoItem.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right,
				bbox.bottom);
		undoItem.mColor = m.getColor();
		undoItem.mContents = m.getContents();
		// The deletion time, not the annotation's last modified date, is recorded.
		undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
		undoItem.mOpacity = m.getOpacity();
		undoItem.mType = m.getType();
		undoItem.mRectCount = annot.mRectCount;
		undoItem.setRectFs(annot.getRectFs());
		undoItem.setQuadPoints(annot.getQuadPoints());
		
		STO_DeleteEvent event = new STO_DeleteEvent(undoItem);
		readerApp.getToolManager().notifyEventConditional(
				2, "StrikeOut", event, doc,
				raiseEvent, new DeleteEventListener(this, m, pParam, doc,
						addUndoItem, undoItem, pListener));
		page.release();
	}

	/**
	 * Live selection edited by the handles; hitHandle, moveHandle, onDraw and the handle-rect
	 * helpers all read it.
	 */
	TextSelection textSelection = new TextSelection();
	/**
	 * 0 means no handle is grabbed, otherwise CHANGE_START_HANDLE or CHANGE_END_HANDLE.
	 */
	private int touchHandle = 0;
	/**
	 * Last invalidated selection bounds in page-view space; while it is empty, the next
	 * invalidation covers only the new bounds.
	 */
	public RectF previousRect = new RectF();

	/**
	 * The point arrives in page-view coordinates; p is its PDF-space copy, used for the bbox hit
	 * test.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int action, PointF point, DM_Annot m) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

		PointF p = new PointF(point.x, point.y);
		pageView.convertPageViewPtToPdfPt(p);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A press is consumed only on a handle of the currently selected annotation on its own
			// page; otherwise false lets other handlers take it.
			if (m == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
					&& pageView.getPageIndex() == m.getPage().getPageIndex()) {
				touchPageIndex = pageView.getPageIndex();
				touchHandle = hitHandle(pageView, point);
				if (touchHandle != 0) {
					selectionHandleView.setVisibility(View.VISIBLE);
					selectionHandleView.onTouchEvent(motionEvent);
					menuBar.hide();
				} else {
					return false;
				}
			} else {
				return false;
			}

			return true;
		case MotionEvent.ACTION_MOVE:
			if (m == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
					&& pageView.getPageIndex() == m.getPage().getPageIndex()) {
				if (touchHandle != 0) {
					// Any drag marks the edit dirty so that onDeselected commits it.
					dirty = true;
					PointF point2 = new PointF(point.x, point.y);
					pageView.convertPageViewPtToPdfPt(point2);
					moveHandle(pageView, point2, textSelection);
					// Invalidates the old and new selection areas so the strike lines and handles
					// redraw.
					updateHandleRects(pageView, textSelection);
					selectionHandleView.onTouchEvent(motionEvent);
				}
			} else {
				return false;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// On release the menu reappears at the bbox, and the selection is copied into
			// selectionBounds and selectionRects for onDeselected; a press with no movement copies
			// the unchanged selection.
			if (m == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
					&& pageView.getPageIndex() == m.getPage().getPageIndex()) {
				selectionHandleView.setVisibility(View.GONE);
				RectF to = m.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(to);
				AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), to);
				menuBar.showAt(to);
				selectionBounds.set(textSelection.getBBox());
				selectionRects.clear();
				selectionRects.addAll(textSelection.getRects());
				return true;
			}
			return false;

		// Action value 100: when this is the current annotation, it is consumed only if p is
		// inside its bbox on its own page; otherwise it selects the annotation.
		case 100:
			if (m == doc.getCurrentAnnot()) {
				if (pageView.getPageIndex() != m.getPage().getPageIndex()
						|| !containsPoint(m, p)) {
					return false;
				}
			} else {
				// A reply in a "group" (compared case-insensitively) with a non-empty replyTo
				// selects the annotation it replies to instead of itself.
				if (m.getReplyTo() != null
						&& m.getReplyType() != null
						&& !m.getReplyTo().equals("")
						&& m.getReplyType().equalsIgnoreCase(
								"group")) {
					DM_Annot mReplyTo = m.getPage().getAnnot(m.getReplyTo());
					doc.setCurrentAnnot(mReplyTo, true);
				} else {
					doc.setCurrentAnnot(m, true);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Invalidates the union of the new and previous selection bounds, grown to cover the handle
	 * bitmaps, so that no stale handle image is left behind.
	 */
	private void updateHandleRects(PageView pageView, TextSelection selection) {
		if (selection == null)
			return;
		RectF newRect = new RectF();
		newRect.set(selection.getBBox());
		pageView.convertPdfRectToPageViewRect(newRect);
		RectF difference = unionRects(newRect, previousRect);

		Rect roundedDifference = new Rect();
		difference.roundOut(roundedDifference);

		// Inset by the height/width of the handle that may have been potentially
		// drawn in the invalidated rect
		insetHandleRect(roundedDifference);
		pageView.invalidate(roundedDifference);

		previousRect.set(newRect);
	}

	private RectF unionRect = new RectF();

	/**
	 * Shares corner counting with a plain union. Any three matching corners cover all four edges,
	 * so 3 or 4 means equal rects and A alone is returned; for example, A (0,0,10,10) and B
	 * (0,0,20,10) share two corners and give (0,0,20,10).
	 */
	public RectF unionRects(RectF A, RectF B) {

		if (B.isEmpty()) {
			return A;
		}

		int touchingCorners = 0;
		if (A.left == B.left && A.top == B.top)
			touchingCorners++;
		if (A.right == B.right && A.top == B.top)
			touchingCorners++;
		if (A.left == B.left && A.bottom == B.bottom)
			touchingCorners++;
		if (A.right == B.right && A.bottom == B.bottom)
			touchingCorners++;

		// unionRect is a shared field; apart from the two-corner case, callers get this instance
		// back, and the next call overwrites it.
		unionRect.set(A);

		// Simple cases first : there are rectangles touching
		// Use just 1-2 rects for redraw:
		if (touchingCorners == 2) {
			unionRect.union(B);
			RectF b1 = new RectF();
			b1.set(unionRect);
			return b1;
		}

		if (touchingCorners == 3 || touchingCorners == 4) {
			return unionRect;
		}

		// The complex case : just redraw the union rectangle
		unionRect.union(B);

		return unionRect;
	}

	/**
	 * With a 40x60 bitmap, the rect (100,100,200,120) first becomes (80,40,220,180), then
	 * (60,20,240,200) after the 20-pixel margin.
	 */
	public void insetHandleRect(Rect rect) {
		// Grow the rect so that it covers the handle bitmaps drawn at the
		// ends of the selection
		rect.top -= handleBitmap.getHeight(); // Make room for thumb
		rect.bottom += handleBitmap.getHeight(); // Make room for thumb
		rect.left -= handleBitmap.getWidth() / 2;
		rect.right += handleBitmap.getWidth() / 2;

		// Extra margin around the handles
		rect.inset(-20, -20);
	}

	/**
	 * Initialized before the constructor body runs, which needs it to load the handle bitmap.
	 */
	Context context = AppContext.getInstance().getApplicationContext();
	/**
	 * Extra padding used when invalidating the annotation area after a colour or opacity change.
	 */
	private int pageSpacing = DisplayUtil.getPageSpacing();

	/**
	 * Hit zones are thin vertical strips on the first rect's left edge and the last rect's right
	 * edge, plus the handle bitmaps, each grown by 10 pixels; the start handle is tested first, so
	 * overlapping zones count as start.
	 */
	private int hitHandle(PageView pageView, PointF point) {
		// Returns which selection handle (start or end) is hit, or 0
		if (textSelection == null || textSelection.getRects().size() <= 0)
			return 0;

		RectF startRect = new RectF(textSelection.getRects().get(0));
		RectF endRect = new RectF(textSelection
				.getRects().get(
						textSelection.getRects().size() - 1));

		// Convert rects to screen space
		pageView.convertPdfRectToPageViewRect(startRect);
		pageView.convertPdfRectToPageViewRect(endRect);

		// Shrink the rects to just around the border line
		startRect.set(startRect.left, startRect.top, startRect.left,
				startRect.bottom);
		endRect.set(endRect.right, endRect.top, endRect.right, endRect.bottom);

		// Enlarge the hit areas around the border lines
		startRect.inset(-10, -10);
		endRect.inset(-10, -10);

		// Get the actual handle rects
		Rect startHandle = startHandleRect(pageView);
		Rect endHandle = endHandleRect(pageView);

		// Enlarge the hit areas around the handle images
		startHandle.inset(-10, -10);
		endHandle.inset(-10, -10);

		if (startRect.contains(point.x, point.y)
				|| startHandle.contains((int) point.x, (int) point.y)) {
			return CHANGE_START_HANDLE;
		} else if (endRect.contains(point.x, point.y)
				|| endHandle.contains((int) point.x, (int) point.y)) {
			return CHANGE_END_HANDLE;
		}

		return 0;
	}

	/**
	 * Moves the grabbed end of the selection to the character under the point. For a selection
	 * 10..20, dragging the start to 25 keeps start at 10, because the start may not pass the end
	 * and the end may not pass the start.
	 */
	private boolean moveHandle(PageView pageView, PointF point,
			TextSelection selection) {
		if (selection == null)
			return false;

		if (touchPageIndex != pageView.getPageIndex()) {
			return false;
		}

		DM_Page page = pageView.getPage();
		DM_TextPage textPage = page.getTextPage();
		int hitIndex = textPage.getCharIndexAtPoint(point, 1000, 1000);

		// A negative index, meaning no character under the point, leaves the selection unchanged.
		if (hitIndex < 0) {
			return false;
		}

		int start = textSelection.getStart();
		int end = textSelection.getEnd();

		if (touchHandle == CHANGE_START_HANDLE) {
			if (hitIndex <= selection.getEnd()) {
				start = hitIndex;
			}
		} else if (touchHandle == CHANGE_END_HANDLE) {
			if (hitIndex >= selection.getStart()) {
				end = hitIndex;
			}
		}

		textSelection.select(pageView.getPage(), start, end);

		return true;
	}

	/**
	 * Rounds outward and then pads each side; for example, (1.2,2.7,5.5,6.1) with padding 0
	 * becomes (1,2,6,7).
	 */
	private Rect toRect(RectF rect, int padding) {
		Rect r = new Rect();
		rect.roundOut(r);
		r.inset(-padding, -padding);
		return r;
	}

	/**
	 * After onSelected, this holds the annotation bbox in display coordinates, where the menu is
	 * anchored.
	 */
	RectF annotBBox;
	PropertyBarActions propertyBar;
	int[] propertyValues = new int[PropertyBarActions.fillColors.length];
	boolean propertyBarShown;

	/**
	 * Only the pending annotation on this page is drawn: first the two handles, then a strike line
	 * through each selection rect that meets the clip bounds.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
		if (annot == null) {
            return;
        }
		if (annot.getPage().getPageIndex() != pageView.getPageIndex()) {
            return;
        }
		if (pendingAnnot == annot) {
			if (textSelection.getRects().size() == 0)
				return;
			Rect startHandle = startHandleRect(pageView);
			Rect endHandle = endHandleRect(pageView);
			canvas.drawBitmap(handleBitmap, startHandle.left, startHandle.top,
					null);
			canvas.drawBitmap(handleBitmap, endHandle.left, endHandle.top, null);
			Rect visibleRect = canvas.getClipBounds();

			RectF rect = new RectF();
			PointF pt0 = new PointF();
			PointF pt1 = new PointF();
			// index pairs each rect with its text segment, and it is advanced for skipped rects
			// too so that the pairing stays aligned.
			int index = 0;
			for (RectF pageRect : textSelection.getRects()) {
				tempRect.set(pageRect);
				pageView.convertPdfRectToPageViewRect(tempRect);
				Rect bbox = new Rect();
				tempRect.round(bbox);
				if (!bbox.intersect(visibleRect)) {
					index++;
					continue;
				}
				rect.set(pageRect);
				pageView.convertPdfRectToPageViewRect(rect);
				if (index < textSelection.segments.size()) {
					DM_TextPage.CharInfo charInfo = pageView.getPage().getTextPage()
							.getCharInfo(textSelection.segments.get(index).getCharIndex());
					boolean vert = charInfo.mTextObject.mVert;

					pageView.convertPageViewRectToPdfRect(rect);
					tempRect.set(rect);
					charInfo.pageToTextRect(rect);
					// In PDF space, a rect taller than it is wide takes its line width from the
					// horizontal extent, otherwise from the vertical extent.
					if ((tempRect.top - tempRect.bottom) >  (tempRect.right - tempRect.left)) {
						DashPatternUtil.applyLineWidth(AppContext.getInstance()
								.getReaderContext().getDocView(), pageView, paint,
								tempRect.right, tempRect.left);
					} else {
						DashPatternUtil.applyLineWidth(AppContext.getInstance()
								.getReaderContext().getDocView(), pageView, paint,
								tempRect.top, tempRect.bottom);
					}
					// Vertical text is struck down the middle column; horizontal text through the
					// middle row, so (10,20,50,30) gives (10,25) to (50,25). Both points are built
					// in text space and then mapped back to the page and the view.
					if (vert) {
						pt0.x = rect.right - (rect.right - rect.left)/2;
						pt0.y = rect.top;
						pt1.x = pt0.x;
						pt1.y = rect.bottom;
					} else {
						pt0.x = rect.left;
						pt0.y = rect.bottom - (rect.bottom - rect.top)/2;
						pt1.x = rect.right;
						pt1.y = pt0.y;

					}

					charInfo.textToPagePoint(pt0);
					charInfo.textToPagePoint(pt1);

					pageView.convertPdfPtToPageViewPt(pt0);					
					pageView.convertPdfPtToPageViewPt(pt1);

					canvas.save();
					canvas.drawLine(pt0.x, pt0.y, pt1.x, pt1.y, paint);
					canvas.restore();
				}
				index++;
			}
		}
	}

	/**
	 * Centres the bitmap on the first rect's left edge, just above its top, clamped to the view
	 * origin; left 5 with width 40 gives x = -15, which is clamped to 0. The selection must not be
	 * empty.
	 */
	Rect startHandleRect(PageView pageView) {
		RectF rect1 = new RectF(textSelection.getRects().get(0));
		pageView.convertPdfRectToPageViewRect(rect1);
		int x = (int) rect1.left - handleBitmap.getWidth() / 2;
		int y = (int) rect1.top - handleBitmap.getHeight();

		x = x >= 0 ? x : 0;
		y = y >= 0 ? y : 0;

		return new Rect(x, y, (x + handleBitmap.getWidth()),
				(y + handleBitmap.getHeight()));
	}

	/**
	 * The handle sits below the last rect, centred on its right edge; right 100 with width 40
	 * anchors at x 120, giving a span of 80..120, clamped to the page-view size.
	 */
	Rect endHandleRect(PageView pageView) {
		RectF rect = new RectF(textSelection.getRects().get(
				textSelection.getRects().size() - 1));
		pageView.convertPdfRectToPageViewRect(rect);
		int x = (int) rect.right + handleBitmap.getWidth() / 2;
		int y = (int) rect.bottom + handleBitmap.getHeight();

		x = x <= pageView.getPageViewWidth() ? x : pageView.getPageViewWidth();
		y = y <= pageView.getPageViewHeight() ? y : pageView.getPageViewHeight();

		return new Rect(x - handleBitmap.getWidth(), y
				- handleBitmap.getHeight(), x, y);
	}

	private Paint paint = new Paint();
	private RectF tempRect = new RectF();

	/**
	 * On every doc-view draw, the menu, and the property bar when shown, are moved to the current
	 * annotation's display rect so they follow scrolling and zoom.
	 */
	@Override
	public void onDraw(DocView docView, Canvas canvas) {
		DM_Annot m = AppContext.getInstance().getReaderContext().getDocView().getDocument()
				.getCurrentAnnot();

		if (m == null || m.getAnnotHandler() != this) {
            return;
        }

		tempRect.set(m.getBBox().toRectF());
		PageView pageView = docView.getPageView(m.getPage()
				.getPageIndex());
		if (pageView == null) {
			return;
		}

		pageView.convertPdfRectToPageViewRect(tempRect);
		docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), tempRect);
		if (propertyBarShown) {
			propertyBar.setRect(tempRect);
		}
		menuBar.updateRect(tempRect);

	}

	/**
	 * Set by handle drags, setColor and setOpacity; onDeselected reads it and clears it.
	 */
	private boolean dirty;

	/**
	 * Keeps the annotation's opacity and replaces its RGB; with opacity 0x80 and RGB 0x0000FF the
	 * stored value is 0x800000FF. Nothing is marked dirty or redrawn if the combined value is
	 * unchanged.
	 */
	public void setColor(int color) {
		DM_Annot m = readerApp.getDocView().getDocument()
				.getCurrentAnnot();
		if (m == null)
			return;
		this.color = AnnotUtil.convertColor(color) & 0x00FFFFFF; 
		this.opacity = m.getOpacity();
		this.colorWithAlpha = this.color | (this.opacity << 24);
		int newColorWithAlpha = this.colorWithAlpha; 
		if (m.getColor() != newColorWithAlpha) {
			dirty = true;
			m.setColor(newColorWithAlpha);
			m.setOpacity(opacity);
			paint.setColor(AnnotUtil.convertColor(colorWithAlpha));
			refreshAnnotArea(m);
		}
	}

	/**
	 * Invalidates the annotation bbox in page-view space, padded by page spacing plus one pixel.
	 */
	private void refreshAnnotArea(DM_Annot m) {
		PageView pageView = readerApp.getDocView().getPageView(m.getPage()
				.getPageIndex());
		if (pageView == null)
			return;
		RectF rectF = m.getBBox().toRectF();
		pageView.convertPdfRectToPageViewRect(rectF);
		Rect rect = toRect(rectF, pageSpacing);
		rect.inset(-1, -1);
		pageView.invalidate(rect);
	}

	/**
	 * Keeps the annotation's RGB and replaces its alpha; only an actual opacity change marks the
	 * edit dirty and triggers a redraw.
	 */
	public void setOpacity(int opacity) {
		DM_Annot m = readerApp.getDocView().getDocument()
				.getCurrentAnnot();
		if (m == null)
			return;
		this.color = m.getColor() & 0x00FFFFFF; // RGB
		this.opacity = opacity; // A
		this.colorWithAlpha = this.color | (this.opacity << 24);
		if (m.getOpacity() != opacity) {
			dirty = true;
			m.setColor(colorWithAlpha);
			m.setOpacity(opacity);
			paint.setColor(AnnotUtil.convertColor(colorWithAlpha));
			refreshAnnotArea(m);
		}
	}

	private static final int CHANGE_START_HANDLE = 1;

	private static final int CHANGE_END_HANDLE = 2;

	/**
	 * Item 3 is added only when the source type is not 3, and item 1 only when copying is allowed;
	 * items 6 and 2 are added only when annotations may be added and the annotation is not
	 * restricted in a shared review file.
	 */
	public void updateMenuItems(DM_Annot m) {
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		menuItemIds.clear();
		if (!doc.canAddAnnot()) {		
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().sourceType != 3)
				menuItemIds.add(3);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
				menuItemIds.add(1);
		} else {
			if (doc.isShareReviewFile() && AnnotUtil.isRestricted(AppContext.getInstance().getReaderContext().getDocView().getDocument(), m)) {
				if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().sourceType != 3)
					menuItemIds.add(3);
				if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
					menuItemIds.add(1);
			} else {
				menuItemIds.add(6);
				if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().sourceType != 3)
					menuItemIds.add(3);
				if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
					menuItemIds.add(1);
				menuItemIds.add(2);
			}
		}
	}

	PopupMenu menuBar;

	/**
	 * The back key clears the current annotation only while this handler is the active one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				AppContext.getInstance().getReaderContext().getDocView().getDocument()
						.setCurrentAnnot(null, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent,
			MotionEvent motionEvent2, int action, PointF point) {
		return false;
	}

	@Override
	public int handleEvent(int annotType, AppParams inParams, AppParams outParams) {
		return 10;
	}

	@Override
	public String getType() {
		return "StrikeOut";
	}

	@Override
	public boolean canTouch(DM_Annot m) {
		return true;
	}

	PropertyBarActions.PropertyListener propertyListener;

	void setPropertyListener(PropertyBarActions.PropertyListener l) {
		this.propertyListener = l;
	}

	public void clearPropertyListener() {
		propertyListener = null;
	}
}
