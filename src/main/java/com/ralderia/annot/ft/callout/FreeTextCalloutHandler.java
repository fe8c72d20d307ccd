/*
 * Edits and draws free-text callout annotations, which are a text box joined to a starting point
 * by a two-segment leader through a knee point. onSelected takes a snapshot of the annotation's
 * properties, sets up the editor, property bar and menu, and sets up the text composer that the
 * draw and edit paths use. Touch events move through press (down, or tap with press), move and up.
 * Press sets pressPoint, dragPoint and dragMode. Each move only invalidates the page, and the two
 * onDraw methods paint a live preview from the drag offset. The up event commits the gesture
 * through modifyAnnot. Geometry is stored in PDF coordinates and converted to page-view
 * coordinates for layout, then back before any commit. Every commit builds an undo item whose
 * previous values come from the selection snapshot, and commitModify applies it locally, sends it
 * through the tool manager, or does both. onDeselected then either keeps the changes or puts the
 * snapshot back.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.annot.ft.log.CalloutGeometry;
import com.ralderia.annot.ft.log.TextComposer;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

public class FreeTextCalloutHandler implements AnnotHandler
{
	/**
	 * Snapshot fields filled by onSelected. onDeselected restores them when nothing is committed,
	 * and modifyAnnot copies them into each undo item as the previous values.
	 */
	private int savedTextColor;
	private String savedFont;
    private float savedFontSize;
	private int savedOpacity;
    private DM_RectF savedBBox;
	private String savedContents;
    private DM_PointF savedStartingPt;
    private DM_PointF savedKneePt;
    private DM_PointF savedEndingPt;
	private DM_RectF savedTextBBox;
	private int savedBorderType;
	/**
	 * When set, the drag code marks dirty and resets the property panel instead of moving the
	 * property bar. onDeselected clears it and resets the panel.
	 */
	private boolean needsRefresh;
	/**
	 * Set true by onDeselected and on an up event while needsRefresh holds; set false during a
	 * move while needsRefresh holds.
	 */
	private boolean dirty;
	/**
	 * Set by commitModify whenever it applies values to the annotation. onDeselected reads it
	 * together with refresh to choose between committing and restoring the snapshot, then clears
	 * it.
	 */
	boolean modified;

	private boolean touched = false;
	/**
	 * While true, a press on the text body returns false on down, move events are ignored,
	 * onDraw(DocView) leaves the property bar alone and no handles are drawn.
	 */
	boolean isEditing;
	
	/**
	 * -1 means no gesture; 0 to 4 follow the case comments in onTouchEvent. Set on down or
	 * tap-with-press and reset to -1 on up and cancel.
	 */
	private int dragMode = -1;
	private boolean pressed = false;
    /**
     * When true, onDraw passes the editor's selection end plus one to the composer instead of the
     * end itself.
     */
    boolean selectingForward = false;
    
	/**
	 * Lines composed from the saved contents at selection time; modifyAnnot hands them to each
	 * undo item as the previous composed text.
	 */
	private ArrayList<String> composedLines = new ArrayList<String>();

	/**
	 * PDF point of the last tap inside the text box while editing. (0,0) means none: onDraw skips
	 * the conversion to page view and passes the zero point through.
	 */
	PointF scrollOffset = new PointF(0.0f, 0.0f);
	
	/**
	 * Annotation bounding box in page-view coordinates taken at press time; a resize move stops
	 * following the finger along an axis once the box no longer overlaps this rect on that axis.
	 */
	private RectF pressBBox = new RectF();
	
	/**
	 * Reused by onDraw(DocView) to hold the property bar rectangle, which is rebuilt from the text
	 * box on each call.
	 */
	RectF textRect = new RectF();
	
	/**
	 * Handle index from CalloutGeometry.getTouchHandleIndex, or 12 when the press landed on the
	 * text body; -1 when no gesture is active.
	 */
	private int activeIndex = -1;
	private int unused = -1;
		
	ReaderContext reader = AppContext.getInstance().getReaderContext();
	private Context context = AppContext.getInstance().getApplicationContext();
	AppContext app = AppContext.getInstance();
	
	/**
	 * Both are in page-view coordinates. dragPoint minus pressPoint is the drag offset that the up
	 * handler, the move handler and both onDraw methods apply.
	 */
	private PointF pressPoint = new PointF();
	private PointF dragPoint = new PointF();

	/**
	 * strokePaint draws outlines, leader lines and the arrow; fillPaint draws the handle circles
	 * and switches between fill and stroke style on each draw.
	 */
	private Paint strokePaint = new Paint();
	private Paint fillPaint;
	
	/**
	 * Hidden 1x1 editor created on each selection; its text is the live contents, compared against
	 * the annotation when a tap lands outside it and on deselection.
	 */
	EditText editText;
	
	TextComposer textComposer;
    /**
     * lineHeight is used as the height of the collapsed text rect when edited text is committed,
     * and as the minimum height during resize; minWidth is the minimum width during resize. Both
     * are reset to zero when the editor is torn down.
     */
    float lineHeight;
    /**
     * 20 PDF units converted to a page-view length in onSelected; added to touchSlop to pad
     * invalidation rectangles around handles.
     */
    float handleSize;
    float minWidth;
	
    private ArrayList<Integer> menuItems;
    
    int touchSlop;
    
	PropertyBarController propertyBar;
	private PropertyBarActions propertyPanel;
	private PropertyBarActions.PropertyListener propertyListener;
	/**
	 * onDraw(PageView) paints only the annotation held here, and only on its own page; cleared on
	 * deselection and release.
	 */
	DM_Annot pendingAnnot;
	
    /**
     * Needs the reader's main frame to exist already, because the property bar host and panel are
     * fetched from it here. The listener is kept for initPropertyBar, which attaches it to the
     * panel.
     */
    public FreeTextCalloutHandler(PropertyBarActions.PropertyListener propertyListener ) 
	{
    	strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
    	    	
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(DisplayUtil.getStrokeWidth());
		
        menuItems = new ArrayList<Integer>();
        touchSlop = DisplayUtil.getTouchSlop();
		propertyBar = reader.getMainFrame().getPropertyBarHost();
		propertyPanel = reader.getMainFrame().getPropertyBar();
		pendingAnnot = null;
		
		this.propertyListener = propertyListener;
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot) 
	{
		// Returns the stored box, which is in PDF coordinates like the other geometry on the
		// annotation.
		return annot.getBBox();
	}

	/**
	 * Expects a point in PDF coordinates, which is how onTouchEvent calls it. A hit inside the
	 * text box also brings up the keyboard when the editor is active.
	 */
	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) 
	{
		boolean ret = false;
		CO_Annot annotTmp = (CO_Annot) annot;
		
		DM_PointF start = annotTmp.getStartingPt();
		DM_PointF knee = annotTmp.getKneePt();
		DM_PointF end = annotTmp.getEndingPt();
		// The text box is tested first. Otherwise the point must fall inside the overall box and
		// on one of the two leader segments.
		if(annotTmp.getTextBBox().contains(point.x, point.y))
		{
			ret = true;
			if(isEditing)
			{
				KeyboardUtil.showKeyboard(editText);
			}
		}
		else if (getAnnotBBox(annot).contains(point.x, point.y))
		{
			// First segment runs from start to knee; the next test covers knee to end.
			if(CalloutGeometry.isPointOnLine(point.x, point.y, start.x, start.y, knee.x, knee.y))
			{
				ret = true;
			}
			else if (CalloutGeometry.isPointOnLine(point.x, point.y, knee.x, knee.y, end.x, end.y))
			{
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Sets up everything a selection needs: font normalization, the property snapshot, composed
	 * lines, property bar and menu, editor view, composer edit listener and the first refresh.
	 * Touch and draw code read the composer and editor, so this must run before them.
	 */
	@Override
	public void onSelected(DM_Annot annot, boolean refresh) 
	{
		textComposer = new TextComposer();
		RectF annotRect;
		
		CO_Annot annotTmp = (CO_Annot) annot;
		// Reduces the font to one of three names. For example "Helv-Bold" becomes "Helvetica" and
		// "Arial" falls to the last branch and becomes "Courier". A lowercase "courier" fails the
		// case-sensitive startsWith test, passes equalsIgnoreCase and is left as is.
		if(annotTmp.getFont().startsWith("Cour") && !annotTmp.getFont().equals("Courier"))
			annotTmp.setFont("Courier");
		else if(annotTmp.getFont().startsWith("Helv") && !annotTmp.getFont().equals("Helvetica"))
			annotTmp.setFont("Helvetica");
		else if(annotTmp.getFont().startsWith("Time") && !annotTmp.getFont().equals("Times"))
			annotTmp.setFont("Times");
		else if(!(annotTmp.getFont().equalsIgnoreCase("Courier") || annotTmp.getFont().equalsIgnoreCase("Helvetica") || annotTmp.getFont().equalsIgnoreCase("Times")))
			annotTmp.setFont("Courier");
		
		// Taken after normalization, so savedFont holds the normalized name that a revert will
		// restore.
		savedTextColor = annotTmp.getTextColor();
		savedOpacity = annot.getOpacity();
		savedBBox = annot.getBBox();
		savedFont = annotTmp.getFont();
        savedFontSize = annotTmp.getFontSize();
		savedContents = annot.getContents();
		savedStartingPt = new DM_PointF(annotTmp.getStartingPt());
		savedKneePt = new DM_PointF(annotTmp.getKneePt());
		savedEndingPt = new DM_PointF(annotTmp.getEndingPt());
		savedTextBBox = annotTmp.getTextBBox();
		savedBorderType = annotTmp.getBorderType();
		
		// Line composition needs page-view coordinates. With no page view loaded it is skipped and
		// composedLines keeps its earlier value.
		annotRect = savedTextBBox.toRectF();
		PageView pageView = this.reader.getDocView().getPageView(annot.getPage().getPageIndex());
		if (pageView!=null) 
		{
			pageView.convertPdfRectToPageViewRect(annotRect);
			composedLines = textComposer.composeText(pageView, annotRect, savedContents, savedFont, savedFontSize);
		}
    	
		// Property bar anchor: the text box in page view, grown by half of a 2-unit length, moved
		// to display coordinates, then grown by the touch slop. If 2 units map to 4 px, outset is
		// -2 and the rect grows 2 px on each side before the slop is added.
		RectF bBox = new RectF(annotTmp.getTextBBox().left, annotTmp.getTextBBox().top, annotTmp.getTextBBox().right, annotTmp.getTextBBox().bottom);
		if (pageView != null)
			pageView.convertPdfRectToPageViewRect(bBox);
	
		float outset = -CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f) * 0.5f;
		bBox.inset(outset, outset);
		this.reader.getDocView().convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), bBox);
		bBox.inset(-DisplayUtil.getTouchSlop(), -DisplayUtil.getTouchSlop());
		// The menu items and listener are set before showAt, so the bar opens with this
		// annotation's menu.
		initAnnotMenu(annot);
		propertyBar.showAt(bBox);
		initPropertyBar();
		// Starts as the PDF bounding box and is converted to page view later, only when a page
		// view exists.
		RectF dirty = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
		
		handleSize = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 20.0f);
		
		// The text watcher and the composer edit listener tie later typing and cursor changes to
		// this annotation.
		editText = new EditText(context);
		editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		editText.setText(annot.getContents());
		editText.addTextChangedListener(new CalloutTextWatcher(this, annot));
		textComposer.setEditListener(new CalloutTextBoxListener(this, annot));
		
	    // With a page view, the bounding box plus 40 px on each side is refreshed and
	    // CurrentAnnotListener receives the result. Without one, the annotation is only recorded
	    // in pendingAnnot.
	    if (pageView!=null)
		{
	    	this.reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), dirty);
	    	dirty.inset(-40f, -40f);
	    	
	    	pageView.refresh(AnnotUtil.toRect(dirty), refresh, false, new CurrentAnnotListener(this, annot));
		}
	    else 
	    {
	    	pendingAnnot = annot;
	    }
	}

	/**
	 * Closes a selection: hides the property bar, commits edited text, then either commits the
	 * changed properties or restores the snapshot, and finally refreshes or tears down the editor.
	 * modified is always cleared at the end.
	 */
	@Override
	public void onDeselected(DM_Annot annot, boolean refresh) 
	{
		DM_PointF newStart;
		DM_PointF newKnee;
		DM_PointF newEnd;
		
		propertyBar.setListener(null);
        propertyBar.hide();
		// The panel is reset only when a reset is pending, and the flag is cleared first.
		if (needsRefresh)
		{
			needsRefresh = false;
			propertyPanel.reset();
		}
		
		dirty = true;
		PageView pageView;
		DM_Page page = annot.getPage();
		// An expired page gets only the editor teardown in the outer else; no commit or restore
		// runs.
		if (!page.isExpiried()) 
		{
			DM_RectF mBBox = annot.getBBox();
			// Captured before any commit so the later refresh covers the old extent.
			RectF bBox = new RectF(mBBox.left, mBBox.top, mBBox.right, mBBox.bottom);
			pageView = this.reader.getDocView().getPageView(page.getPageIndex());
			
			// Edited text differs from the snapshot. The text rect is collapsed to one line from
			// its top, for example top 100 with lineHeight 18 gives bottom 118. The leader is
			// refitted to that rect, and the new bounding box is the leader rect joined with the
			// text rect. All of this is computed in page view before converting to PDF for
			// modifyAnnot.
			if (this.editText != null && !this.editText.getText().toString().equals(this.savedContents))
			{
				CO_Annot coAnnot = (CO_Annot) annot;
				RectF text = coAnnot.getTextBBox().toRectF();
				this.reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), text);
				RectF oldText = new RectF(text.left, text.top, text.right, text.top + this.lineHeight);
				PointF start = new PointF(coAnnot.getStartingPt().x, coAnnot.getStartingPt().y);
				PointF knee = new PointF(coAnnot.getKneePt().x, coAnnot.getKneePt().y);
				PointF end = new PointF(coAnnot.getEndingPt().x, coAnnot.getEndingPt().y);
				this.reader.getDocView().convertPdfPtToPageViewPt(annot.getPage().getPageIndex(), start);
				this.reader.getDocView().convertPdfPtToPageViewPt(annot.getPage().getPageIndex(), knee);
				this.reader.getDocView().convertPdfPtToPageViewPt(annot.getPage().getPageIndex(), end);
				newStart = new DM_PointF(start.x, start.y);
				newKnee = new DM_PointF(knee.x, knee.y);
				newEnd = new DM_PointF(end.x, end.y);
				CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), oldText, newStart, newKnee, newEnd);
				RectF newBBox = CalloutGeometry.getLineRect(newStart.x, newStart.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y);
				newBBox.union(oldText);
				
				// The union above is done while both rects are still in page view; converting
				// earlier would mix the two coordinate spaces.
				this.reader.getDocView().convertPageViewRectToPdfRect(annot.getPage().getPageIndex(), oldText);
				
				PointF startPoint = new PointF(newStart.x, newStart.y);
				PointF kneePoint = new PointF(newKnee.x, newKnee.y);
				PointF endPoint = new PointF(newEnd.x, newEnd.y);
				
				this.reader.getDocView().convertPageViewRectToPdfRect(annot.getPage().getPageIndex(), newBBox);
				this.reader.getDocView().convertPageViewPtToPdfPt(annot.getPage().getPageIndex(), startPoint);
				this.reader.getDocView().convertPageViewPtToPdfPt(annot.getPage().getPageIndex(), kneePoint);
				this.reader.getDocView().convertPageViewPtToPdfPt(annot.getPage().getPageIndex(), endPoint);
				
				newStart = new DM_PointF(startPoint.x, startPoint.y);
				newKnee = new DM_PointF(kneePoint.x, kneePoint.y);
				newEnd = new DM_PointF(endPoint.x, endPoint.y);
				
				// doClone is false here, so commitModify applies the values to the annotation and
				// refreshes without sending an event.
				modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(newBBox), AnnotUtil.toDmRectF(oldText), newStart, newKnee, newEnd,
							 coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(), 
							 this.editText.getText().toString(), coAnnot.getBorderType(), false);
			}
			
			// A commit is needed. Any field differing from the snapshot sends a cloned modify
			// event through the tool manager; if every field matches, the values are only
			// re-applied locally.
			if (refresh && this.modified)
			{
				CO_Annot coAnnot = (CO_Annot) annot;
				if (this.savedTextColor != coAnnot.getTextColor() ||
					this.savedOpacity != annot.getOpacity() ||
					!this.savedBBox.equals(annot.getBBox()) ||
					!this.savedContents.equals(annot.getContents()) ||
					this.savedFontSize != coAnnot.getFontSize() ||
					!this.savedFont.equals(coAnnot.getFont()) ||
					!this.savedStartingPt.equals(coAnnot.getStartingPt().x, coAnnot.getStartingPt().y) ||
					!this.savedKneePt.equals(coAnnot.getKneePt().x, coAnnot.getKneePt().y) ||
					!this.savedEndingPt.equals(coAnnot.getEndingPt().x, coAnnot.getEndingPt().y) ||
					!this.savedTextBBox.equals(coAnnot.getTextBBox()) ||
					this.savedBorderType != coAnnot.getBorderType())
				{
					modifyAnnot(pageView, annot, annot.getBBox(), coAnnot.getTextBBox(), coAnnot.getStartingPt(), 
								coAnnot.getKneePt(), coAnnot.getEndingPt(), coAnnot.getTextColor(), annot.getOpacity(), 
								coAnnot.getFont(), coAnnot.getFontSize(), annot.getContents(), 
								coAnnot.getBorderType(), true);
				}
				else
				{
					modifyAnnot(pageView, annot, annot.getBBox(), coAnnot.getTextBBox(), coAnnot.getStartingPt(), 
								coAnnot.getKneePt(), coAnnot.getEndingPt(), coAnnot.getTextColor(), annot.getOpacity(), 
								coAnnot.getFont(), coAnnot.getFontSize(), annot.getContents(), 
								coAnnot.getBorderType(), false);
				}
			}
			else
			{
				// Nothing was committed, so every snapshot field is written back. The saved
				// opacity is applied to both the annotation and its text.
				CO_Annot coAnnot = (CO_Annot) annot;
				coAnnot.setTextColor(this.savedTextColor);
				annot.setOpacity(this.savedOpacity);
				coAnnot.setTextOpacity(this.savedOpacity);
				annot.setBBox(this.savedBBox);
				coAnnot.setFont(this.savedFont);
				coAnnot.setFontSize(this.savedFontSize);
				annot.setContents(this.savedContents);
				coAnnot.setStartingPt(this.savedStartingPt);
				coAnnot.setKneePt(this.savedKneePt);
				coAnnot.setEndingPt(this.savedEndingPt);
				coAnnot.setTextBBox(this.savedTextBBox);
				coAnnot.setBorderType(this.savedBorderType);
			}
			
			// Refreshes the pre-commit bounding box grown by 200 px on each side and passes
			// DismissEditorListener, instead of running the inline teardown used in the else
			// branches.
			if (pageView!=null&&refresh)
			{
				
				this.reader.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), bBox);
				bBox.inset(-200f, -200f);
				
				pageView.refresh(AnnotUtil.toRect(bBox), refresh, false, new DismissEditorListener(this, pageView, annot));
			}
			else 
			{
				// Inline teardown: clears the bottom offset and pendingAnnot, hides the keyboard,
				// removes the editor view, stops the composer's cursor callbacks and zeroes the
				// sizes and tap point. textComposer must already exist from onSelected.
				this.reader.getDocView().setBottomOffset(0);
				this.pendingAnnot = null;
				KeyboardUtil.hideKeyboard(editText);
				this.reader.getMainFrame().getRootLayout().removeView(editText);
				this.isEditing = false;
				textComposer.getCursorView().removeCallbacks((Runnable)textComposer.getCursorView());
				minWidth = 0.0f;
				lineHeight = 0.0f;
				scrollOffset.set(0.0f, 0.0f);
			}
		}
		else 
		{
			this.reader.getDocView().setBottomOffset(0);
			this.pendingAnnot = null;
			KeyboardUtil.hideKeyboard(editText);
			this.reader.getMainFrame().getRootLayout().removeView(editText);
			this.isEditing = false;
			textComposer.getCursorView().removeCallbacks((Runnable)textComposer.getCursorView());
			minWidth = 0.0f;
			lineHeight = 0.0f;
			scrollOffset.set(0.0f, 0.0f);
		}
		modified = false;
	}

	/**
	 * Fills the property panel from the document's current annotation. When that annotation is not
	 * a callout, the current annotation is cleared instead.
	 */
	private void initPropertyBar()
	{
		CO_Annot currAnnot = null;
        
        if (reader.getDocView().getDocument().getCurrentAnnot() instanceof CO_Annot)
        	currAnnot = (CO_Annot)reader.getDocView().getDocument().getCurrentAnnot();
        
        if (currAnnot != null)
        {
        	// The panel receives its own copy of the shared fill palette.
        	int[] colors = new int[PropertyBarActions.fillColors.length];
	        System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
	        propertyPanel.setColors(colors);
	        propertyPanel.setPropertyInt(1L, AnnotUtil.convertColor(currAnnot.getColor()));
	        // Opacity is stored on a 0–255 scale and shown on a 0–100 scale.
	        propertyPanel.setPropertyInt(2L, AnnotUtil.opacity255To100(currAnnot.getOpacity()));
	        
	        propertyPanel.setPropertyString(8L, currAnnot.getFont());
	        
	        propertyPanel.setPropertyFloat(16L, currAnnot.getFontSize());
	        
	        // The panel is disabled here, and the property flags from getPropertyFlags (color,
	        // opacity, font and size) are selected.
	        propertyPanel.setEnabled(false);
	        propertyPanel.selectObject( getPropertyFlags() );
		    
		    propertyPanel.setPropertyListener(propertyListener);
        }
        else
        {
        	reader.getDocView().getDocument().setCurrentAnnot(null, true);
        }
    }
	
	/**
	 * Rebuilds the item list first, because setItems reads menuItems right after.
	 */
	private void initAnnotMenu(DM_Annot annot)
    {
		prepareMenuItems(annot);
        propertyBar.setItems(menuItems);
        propertyBar.setListener(new CalloutPropertyListener(this, annot));
    }
	
	/**
	 * The list is cleared on every call, so an annotation that is locked, or a document that
	 * refuses new annotations, leaves the menu empty.
	 */
	private void prepareMenuItems(DM_Annot annot)
	{
		menuItems.clear();
        
        if (!AnnotUtil.isLocked(reader.getDocView().getDocument(),annot)&&reader.getDocView().getDocument().canAddAnnot())
        {
        	menuItems.add(Integer.valueOf(6));
            menuItems.add(Integer.valueOf(5));
            menuItems.add(Integer.valueOf(2));
        }
	}
	
	/**
	 * Builds an add-undo item from the properties, composes and fits the text, recomputes the
	 * bounding box, builds the annotation and sends the add event through the tool manager.
	 * AddAnnotListener receives the outcome.
	 */
	@Override
	public void addAnnot(int pageIndex, AnnotProperties props, boolean silent, boolean quickAction,
			DM_Event.EventListener listener, AppParams param) 
	{
		CalloutData p = (CalloutData) props;
		CO_AddUndoItem undoItem = new CO_AddUndoItem();	
		undoItem.setCurrentValue(p);
		
		// Falls back to the current page's view when the target page has none. All page-view
		// conversions below then use that view.
		PageView pageView = reader.getDocView().getPageView(undoItem.mPageIndex);
        if (pageView==null)
        {
        	pageView = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
        }
        
        RectF mtempTextBBox = undoItem.mTextBBox.toRectF();
        pageView.convertPdfRectToPageViewRect(mtempTextBBox);
		
		TextComposer mTextComposer = new TextComposer();
		// The contents are normalized before composing, so the stored line count matches the
		// stored text.
		undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
		undoItem.mComposedText = mTextComposer.composeText(pageView, mtempTextBBox, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		// Contents of exactly one space skip the fit and keep the box and bounding box given in
		// the properties.
		if (!undoItem.mContents.equals(" "))
		{
			RectF mTextBBox = new RectF(mtempTextBBox);
			// The text rect is fitted to the composed lines in page view, converted back to PDF,
			// and calculateBBox then rebuilds the bounding box from the fitted rect and the three
			// leader points.
			mTextComposer.adjustTextRect(pageView, undoItem.mFont, undoItem.mFontSize, mTextBBox, undoItem.mComposedText);
			pageView.convertPageViewRectToPdfRect(mTextBBox);
			RectF mtempBBox = undoItem.mBBox.toRectF();
			CalloutGeometry.calculateBBox(mtempBBox, mTextBBox, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
			undoItem.mBBox = new DM_RectF(mtempBBox);
			undoItem.mTextBBox = new DM_RectF(mTextBBox);
		}

		CO_AddAnnotEvent e = new CO_AddAnnotEvent(undoItem);
		// The event uses the pageIndex argument, while the page view above was looked up with the
		// undo item's own index.
		e.mPageIndex = pageIndex;
		CO_Annot annot = new CO_Annot(null, "FreeTextCallout", undoItem.mBBox, undoItem.mColor, undoItem.mFont, undoItem.mFontSize, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt, undoItem.mTextBBox, undoItem.mBorderType);
		annot.setProperties(p);
		reader.getToolManager().notifyEventConditional(2, "FreeTextCallout", e, reader.getDocView().getDocument(), quickAction, new AddAnnotListener(this, annot, param, silent, undoItem, listener));
	}
	
	@Override
	public void removeAnnot(DM_Annot annot, boolean silent, boolean quickAction,
			DM_Event.EventListener listener, AppParams param) 
	{
		deleteAnnot(annot, silent, quickAction, listener, param);
	}

	/**
	 * point arrives in page-view coordinates; tempPoint is the same point in PDF coordinates, used
	 * for text-box and containsPoint tests. Returning true claims the event.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent startEvent, MotionEvent focusEvent, int adjust, PointF point, DM_Annot annot) 
	{
		// In a document that refuses new annotations, every gesture is declined.
		if (!this.reader.getDocView().getDocument().canAddAnnot()) {
			return false;
		}
		
		PointF tempPoint = new PointF(point.x, point.y);
		pageView.convertPageViewPtToPdfPt(tempPoint);
		
		PointF pageRelative = new PointF(point.x, point.y);
		this.reader.getDocView().convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pageRelative);
		
		float dx = point.x;
		float dy = point.y;

		switch(adjust)
		{
		// Press: only on the current annotation, on its own page. The handle index decides the
		// drag mode, and a press that hits nothing leaves no press state.
		case 0: // down
			if (annot == reader.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex())
			{
				activeIndex = CalloutGeometry.getTouchHandleIndex(reader.getDocView(), annot.getPage().getPageIndex(), annot, dx, dy);
				pressBBox = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(pressBBox);
				
		        // Index 11 gives mode 4 (whole annotation), 8 gives mode 2 (start point), 9 gives
		        // mode 3 (knee), and 0–7 give mode 1 (resize). Otherwise a hit on the text body
		        // gives index 12 and mode 0, unless editing, in which case the press is left to
		        // the editor.
		        if (activeIndex == 11)
		        {
		        	dragMode = 4;
		        }
		        else if (activeIndex == 8)
		        {
		        	dragMode = 2;
		        }
		        else if (activeIndex == 9)
		        {
		        	dragMode = 3;
		        }
		        else if (activeIndex >= 0 && activeIndex <= 7)
		        {
		        	dragMode = 1;
		        }
		        else if (((CO_Annot)annot).getTextBBox().contains(tempPoint.x, tempPoint.y))
		        {
		        	if (isEditing)
		        	{
		        		return false;
		        	}
		        	activeIndex = 12;
		        	dragMode = 0;
		        }
		        else
		        {
		        	return false;
		        }
				// dragPoint starts equal to pressPoint, so the drag offset is zero until the first
				// move.
				pressed = true;
				pressPoint.set(dx, dy);
				dragPoint.set(dx, dy);
				return true;
			}
			return false;
		// Release: commits the gesture when a press is active on the current, unlocked annotation
		// on its own page. The stored geometry is converted to page view, shifted by the final
		// offset, refitted, converted back and passed to modifyAnnot without cloning.
		case 1: // up
			if (pressed && annot == reader.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex() && !AnnotUtil.isLocked(reader.getDocView().getDocument(),annot))
			{
				RectF currentBox = annot.getBBox().toRectF();
				
				CO_Annot coAnnot = (CO_Annot) annot;
				RectF currentTextBox = coAnnot.getTextBBox().toRectF();
				
				pageView.convertPdfRectToPageViewRect(currentBox);
				pageView.convertPdfRectToPageViewRect(currentTextBox);
	        	DM_PointF newStartingPt = new DM_PointF(coAnnot.getStartingPt());
	        	DM_PointF newKnee = new DM_PointF(coAnnot.getKneePt());
	        	DM_PointF newEnd = new DM_PointF(coAnnot.getEndingPt());
				
				pageView.convertPdfPtToPageViewPt(newStartingPt);
				pageView.convertPdfPtToPageViewPt(newKnee);
				pageView.convertPdfPtToPageViewPt(newEnd);
	        	switch (dragMode)
	        	{
	        	case 0: // moving the text box
	        		// A release at the press point is a tap and changes nothing.
	        		if (!pressPoint.equals(dragPoint.x, dragPoint.y))
	        		{
	        			// The text box, knee and end all move by the offset while the start stays
	        			// put. adjustCalloutPoints then refits the leader to the moved box, and
	        			// the text box joined with the leader rect becomes the new bounding box.
	        			RectF newTextBox = new RectF(currentTextBox);
	        			newTextBox.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			RectF mDirty = new RectF(newTextBox);
	        			newKnee.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			newEnd.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), newTextBox, newStartingPt, newKnee, newEnd);
	        			mDirty.union(CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y));
	        			
	        			RectF newDirty = new RectF(newTextBox);
	        			this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newDirty);
	        			
		        		// With a panel reset pending, only dirty is marked; otherwise the property
		        		// bar moves to the new text box.
		        		if(needsRefresh)
	        			{
		        			dirty = true;
		        		}
		        		else
	        	        {
		        			propertyBar.showAt(newDirty);
	        	        }
	        			
	        			// Everything goes back to PDF coordinates, the form the annotation stores.
	        			pageView.convertPageViewRectToPdfRect(newTextBox);
	        			pageView.convertPageViewRectToPdfRect(mDirty);
	        			pageView.convertPageViewPtToPdfPt(newStartingPt);
	        			pageView.convertPageViewPtToPdfPt(newKnee);
	        			pageView.convertPageViewPtToPdfPt(newEnd);
	        			
	        			modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(mDirty), AnnotUtil.toDmRectF(newTextBox), newStartingPt, newKnee,
	        					newEnd, coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
	        					coAnnot.getContents(), coAnnot.getBorderType(), false);
	        		}
	        		break;
	        	case 1: // resizing without changing text size
	        		if (!pressPoint.equals(dragPoint.x, dragPoint.y))
	        		{
	        			// The matrix depends on which of handles 0–7 is held and maps the text box
	        			// to its resized bounds.
	        			Matrix transform = CalloutGeometry.getResizeMatrix(activeIndex, currentTextBox, dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			
	        			// Modify text box
	        			RectF mDirty = new RectF(currentTextBox);
	        			RectF newBounds = new RectF(currentTextBox);
	        			transform.mapRect(mDirty);
	        			transform.mapRect(newBounds);
	        			
	        			// Modify knee point
	        			if (newKnee.x < newEnd.x)
	        			{
	        				newEnd.set(newBounds.left, (newBounds.top + newBounds.bottom) / 2.0f);
	        				newKnee.set(newEnd.x - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
	        			}
	        			else if (newKnee.x > newEnd.x)
	        			{
	        				newEnd.set(newBounds.right, (newBounds.top + newBounds.bottom) / 2.0f);
	        				newKnee.set(newEnd.x + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
	        			}
	        			else if (newKnee.y < newEnd.y)
	        			{
	        				newEnd.set((newBounds.left + newBounds.right) / 2.0f, newBounds.top);
	        				newKnee.set(newEnd.x, newEnd.y - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
	        			}
	        			else if (newKnee.y > newEnd.y)
	        			{
	        				newEnd.set((newBounds.left + newBounds.right) / 2.0f, newBounds.bottom);
	        				newKnee.set(newEnd.x, newEnd.y + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
	        			}
	        			// Refitting runs after re-anchoring so the start segment meets the new
	        			// knee and end.
	        			CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), newBounds, newStartingPt, newKnee, newEnd);
	        			mDirty.union(CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y));
	        			
	        			RectF pageRect = new RectF(newBounds);
	        			this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
	        			
		        		if(needsRefresh)
	        			{
		        			dirty = true;
		        		}
		        		else
	        	        {
		        			propertyBar.showAt(pageRect);
	        	        }
		        		
	        			pageView.convertPageViewRectToPdfRect(mDirty);
	        			pageView.convertPageViewRectToPdfRect(newBounds);
	        			pageView.convertPageViewPtToPdfPt(newStartingPt);
	        			pageView.convertPageViewPtToPdfPt(newKnee);
	        			pageView.convertPageViewPtToPdfPt(newEnd);
	        			
	        			modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(mDirty), AnnotUtil.toDmRectF(newBounds), newStartingPt, newKnee,
	        					newEnd, coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
	        					coAnnot.getContents(), coAnnot.getBorderType(), false);
	        		}
	        		break;
	        	// Only the start point moves; the text box stays, and the bounding box becomes the
	        	// text box joined with the refitted leader.
	        	case 2: // moving the starting point
	        		if (!pressPoint.equals(dragPoint.x, dragPoint.y))
	        		{
	        			RectF mDirty = new RectF(currentTextBox);
	        			RectF newTextBox = new RectF(currentTextBox);
	        			
	        			newStartingPt.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			
	        			CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), currentTextBox, newStartingPt, newKnee, newEnd);
	        			mDirty.union(CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y));
	        			
	        			RectF pageRect = new RectF(newTextBox);
	        			this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
	        			
		        		if(needsRefresh)
	        			{
		        			dirty = true;
		        		}
		        		else
	        	        {
		        			propertyBar.showAt(pageRect);
	        	        }
		        		
	        			pageView.convertPageViewRectToPdfRect(mDirty);
	        			pageView.convertPageViewRectToPdfRect(newTextBox);
	        			pageView.convertPageViewPtToPdfPt(newStartingPt);
	        			pageView.convertPageViewPtToPdfPt(newKnee);
	        			pageView.convertPageViewPtToPdfPt(newEnd);
	        			
	        			modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(mDirty), AnnotUtil.toDmRectF(newTextBox), newStartingPt, newKnee,
	        					newEnd, coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
	        					coAnnot.getContents(), coAnnot.getBorderType(), false);
	        		}
	        		break;
	        	// The knee slides along the segment it forms with the end: a vertical segment
	        	// (same x) takes only the y offset and a horizontal one only the x offset. If
	        	// neither x nor y matches, the knee stays. No refit is done.
	        	case 3: // moving the knee
	        		if (!pressPoint.equals(dragPoint.x, dragPoint.y))
	        		{
	        			RectF mDirty = new RectF(currentTextBox);
	        			RectF newTextBox = new RectF(currentTextBox);
	        			
	        			if (newKnee.x == newEnd.x)
	        			{
	        				newKnee.offset(0.0f, dragPoint.y - pressPoint.y);
	        			}
	        			else if (newKnee.y == newEnd.y)
	        			{
	        				newKnee.offset(dragPoint.x - pressPoint.x, 0.0f);
	        			}
	        			mDirty.union(CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y));
	        			
	        			RectF pageRect = new RectF(newTextBox);
	        			this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
	        			
		        		if(needsRefresh)
	        			{
		        			dirty = true;
		        		}
		        		else
	        	        {
		        			propertyBar.showAt(pageRect);
	        	        }
		        		
	        			pageView.convertPageViewRectToPdfRect(mDirty);
	        			pageView.convertPageViewRectToPdfRect(newTextBox);
	        			pageView.convertPageViewPtToPdfPt(newStartingPt);
	        			pageView.convertPageViewPtToPdfPt(newKnee);
	        			pageView.convertPageViewPtToPdfPt(newEnd);
	        			
	        			modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(mDirty), AnnotUtil.toDmRectF(newTextBox), newStartingPt, newKnee,
	        					newEnd, coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
	        					coAnnot.getContents(), coAnnot.getBorderType(), false);
	        		}
	        		break;
	        	// Bounding box, text box and all three points shift by the same offset. The
	        	// property bar follows the text box, updated in place if showing and shown
	        	// otherwise.
	        	case 4: // moving the whole annotation
	        		if (!pressPoint.equals(dragPoint.x, dragPoint.y))
	        		{
	        			RectF mDirty = new RectF(currentBox);
	        			RectF newTextBox = new RectF(currentTextBox);
	        			mDirty.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			newTextBox.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			DM_PointF movedStart = new DM_PointF(newStartingPt);
	        			DM_PointF movedKnee = new DM_PointF(newKnee);
	        			DM_PointF movedEnd = new DM_PointF(newEnd);
	        			movedStart.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			movedKnee.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			movedEnd.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        			RectF newDirty = new RectF(newTextBox);
	        			this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), newDirty);
	        			
		        		if(needsRefresh)
	        			{
		        			dirty = true;
		        		}
		        		else if (propertyBar.isShowing())
	        			{
	        				propertyBar.updateRect(newDirty);
        				}
	        			else
	        			{
	        				propertyBar.showAt(newDirty);
	        			}
		        		
		        		pageView.convertPageViewRectToPdfRect(mDirty);
	        			pageView.convertPageViewRectToPdfRect(newTextBox);
	        			pageView.convertPageViewPtToPdfPt(movedStart);
	        			pageView.convertPageViewPtToPdfPt(movedKnee);
	        			pageView.convertPageViewPtToPdfPt(movedEnd);
		        			
		        		modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(mDirty), AnnotUtil.toDmRectF(newTextBox), movedStart, movedKnee,
		        						movedEnd, coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
		        						coAnnot.getContents(), coAnnot.getBorderType(), false);
	        		}
	        		break;
	        	default: // -1, failing to gain a resizing handle
	        		break;
	        	}
				// Press state is reset on both paths. True is returned only when the release was
				// handled here.
				pressed = false;
				pressPoint.set(0.0f, 0.0f);
				dragPoint.set(0.0f, 0.0f);
				dragMode = -1;
				activeIndex = -1;
				pressed = false;
				return true;
			}
			pressed = false;
			pressPoint.set(0.0f, 0.0f);
			dragPoint.set(0.0f, 0.0f);
			dragMode = -1;
			activeIndex = -1;
			pressed = false;
			return false;
		// Drag: nothing is committed. Each case works out the preview geometry, invalidates the
		// affected area and advances dragPoint, which the onDraw methods read. Ignored while
		// editing or when locked.
		case 2: // move
			if (pressed && pageView.getPageIndex() == annot.getPage().getPageIndex() && annot == reader.getDocView().getDocument().getCurrentAnnot() && !isEditing && !AnnotUtil.isLocked(reader.getDocView().getDocument(),annot))
			{
				// A move to the same point as the last one does nothing.
				if (dx != dragPoint.x || dy != dragPoint.y)
				{
					RectF currentBox = annot.getBBox().toRectF();
					
					CO_Annot coAnnot = (CO_Annot) annot;
					RectF currentTextBox = coAnnot.getTextBBox().toRectF();
					
					pageView.convertPdfRectToPageViewRect(currentBox);
					pageView.convertPdfRectToPageViewRect(currentTextBox);
		        	DM_PointF newStartingPt = new DM_PointF(coAnnot.getStartingPt());
		        	DM_PointF newKnee = new DM_PointF(coAnnot.getKneePt());
		        	DM_PointF newEnd = new DM_PointF(coAnnot.getEndingPt());
		        	
		        	pageView.convertPdfPtToPageViewPt(newStartingPt);
					pageView.convertPdfPtToPageViewPt(newKnee);
					pageView.convertPdfPtToPageViewPt(newEnd);
		        	switch (dragMode)
		        	{
		        	// evalRect is the previous preview position (old offset) and movedText is the
		        	// new one (new offset). The leader here is built from the old offset.
		        	case 0: // moving the text box
		        	{
		        		RectF evalRect = new RectF(currentBox);
		        		RectF lineRect = new RectF(currentBox);
		        		RectF movedText = new RectF(currentTextBox);
		        		evalRect.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		movedText.offset(dx - pressPoint.x, dy - pressPoint.y);
		        		newKnee.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		newEnd.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), movedText, newStartingPt, newKnee, newEnd);
		        		lineRect.union(CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y));
		        		
		        		float deltaX = 0.0f;
		        		float deltaY = 0.0f;
		        		// Keeps the moved text box at least a 2-unit margin inside the page. A
		        		// right or bottom breach overrides a left or top one. For example, width
		        		// 600, margin 4 and right 610 give deltaX = 600 - 610 - 4 = -14, which
		        		// puts right at 596.
		        		float frameBuffer = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f);
		        		
		        		if (movedText.left < frameBuffer)
		        		{
		        			deltaX = -movedText.left + frameBuffer;
		        		}
		        		if (movedText.top < frameBuffer)
		        		{
		        			deltaY = -movedText.top + frameBuffer;
		        		}
		        		
		        		if (movedText.right > (pageView.getPageViewWidth()-frameBuffer))
		        		{
		        			deltaX = (pageView.getPageViewWidth()-movedText.right)-frameBuffer;
		        		}
		        		
		        		if (movedText.bottom > (pageView.getPageViewHeight()-frameBuffer))
		        		{
		        			deltaY = (pageView.getPageViewHeight()-movedText.bottom)-frameBuffer;
		        		}
		        		
		        		movedText.offset(deltaX, deltaY);
		        		// Invalidates the old preview, the leader and the clamped text box, padded
		        		// by slop plus handle size so handles are repainted.
		        		evalRect.union(lineRect);
		        		evalRect.union(movedText);
		        		evalRect.inset(-touchSlop-handleSize, -touchSlop-handleSize);
		        		pageView.invalidate(AnnotUtil.toRect(evalRect));
		        		
		        		RectF pageRect = new RectF(movedText);
		        		this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
		        		
		    	        // The bar is hidden during the drag, and its rect is kept current for when
		    	        // it reappears.
		    	        if (propertyBar.isShowing())
		    	        {
		    	        	propertyBar.hide();
		    	        	propertyBar.updateRect(pageRect);
		    	        }
		    	        if (needsRefresh)
				        {
					        dirty = false;
					        propertyPanel.reset();
				        }
		        		
		        		// The clamp correction is stored in dragPoint, so the preview and the
		        		// final commit both respect the page margin.
		        		dragPoint.set(dx, dy);
		        		dragPoint.offset(deltaX, deltaY);
		        		break;
		        	}
		        	case 1: // resizing without changing text size
		        	{
		        		// transform uses the previous offset and newTransform the new one.
		        		// currentBounds is the new preview box; newBounds and the leader
		        		// re-anchoring use the previous box.
		        		Matrix transform = CalloutGeometry.getResizeMatrix(activeIndex, currentTextBox, dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		Matrix newTransform = CalloutGeometry.getResizeMatrix(activeIndex, currentTextBox, dx - pressPoint.x, dy - pressPoint.y);
		        		
		        		// Modify text box
		        		RectF mDirty = new RectF(currentTextBox);
		        		RectF newBounds = new RectF(currentTextBox);
		        		RectF currentBounds = new RectF(currentTextBox);
		        		newTransform.mapRect(currentBounds);
		        		transform.mapRect(mDirty);
		        		transform.mapRect(newBounds);
		        		RectF originalExt = CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y);
		        		
		        		// Modify knee point
		        		if (newKnee.x < newEnd.x)
		        		{
		        			newEnd.set(newBounds.left, (newBounds.top + newBounds.bottom) / 2.0f);
		        			newKnee.set(newEnd.x - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
		        		}
		        		else if (newKnee.x > newEnd.x)
		        		{
		        			newEnd.set(newBounds.right, (newBounds.top + newBounds.bottom) / 2.0f);
		        			newKnee.set(newEnd.x + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
		        		}
		        		else if (newKnee.y < newEnd.y)
		        		{
		        			newEnd.set((newBounds.left + newBounds.right) / 2.0f, newBounds.top);
		        			newKnee.set(newEnd.x, newEnd.y - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
		        		}
		        		else if (newKnee.y > newEnd.y)
		        		{
		        			newEnd.set((newBounds.left + newBounds.right) / 2.0f, newBounds.bottom);
		        			newKnee.set(newEnd.x, newEnd.y + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
		        		}
		        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), newBounds, newStartingPt, newKnee, newEnd);
		        		
		        		RectF newExt = CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y);
		        		float centerOriginX = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 8.0f);
		        		// The adjustment returned for the new bounds is later added to the
		        		// accepted drag coordinate.
		        		PointF delta = CalloutGeometry.getResizeAdjustment(activeIndex, pageView, currentBounds, centerOriginX);
		        		
		        		// The invalidated area covers the old and new leaders and both text boxes,
		        		// grown by 8 units.
		        		mDirty.union(originalExt);
		        		mDirty.union(newBounds);
		        		mDirty.union(newExt);
		        		mDirty.union(currentBounds);
		        		mDirty.inset(-centerOriginX, -centerOriginX);
		        		
		        		pageView.invalidate(AnnotUtil.toRect(mDirty));
		        		
		        		RectF pageRect = new RectF(newBounds);
		        		this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
		        		
		        		if (propertyBar.isShowing())
	        	        {
	        	        	propertyBar.hide();
	        	        	propertyBar.updateRect(pageRect);
	        	        }
		        		if(needsRefresh)
	        			{
		        			dirty = false;
		        			propertyPanel.reset();
		        		}
		        		
		        		// Each axis advances only while the new box is wider than minWidth (taller
		        		// than lineHeight for y) and still overlaps the press-time box by more
		        		// than 1 unit. For example, with minWidth 40, a width of 35 leaves
		        		// dragPoint.x at its last value, which freezes horizontal resizing.
		        		if (currentBounds.width() > minWidth && currentBounds.left+1.0f < pressBBox.right && currentBounds.right > pressBBox.left+1.0f)
		        		{
		        			dragPoint.set(dx, dragPoint.y);
		        			dragPoint.offset(delta.x, 0.0f);
		        		}
		        		if (currentBounds.height() > lineHeight && currentBounds.top+1.0f < pressBBox.bottom && currentBounds.bottom > pressBBox.top+1.0f)
		        		{
		        			dragPoint.set(dragPoint.x, dy);
		        			dragPoint.offset(0.0f, delta.y);
		        		}
		        		break;
		        	}
		        	// The start point moves by the previous offset and the leader is refitted.
		        	// Only the leader's extent is clamped to the page margin, and that correction
		        	// goes into dragPoint.
		        	case 2: // moving the starting point
		        	{
		        		RectF mDirty = new RectF(currentBox);
		        		
		        		newStartingPt.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		
		        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), currentTextBox, newStartingPt, newKnee, newEnd);
		        		
		        		RectF newBox = CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y);
		        		float frameBuffer = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f);
		        		
		        		float deltaX = 0.0f;
		        		float deltaY = 0.0f;
		        		
		        		if (newBox.left < frameBuffer)
		        		{
		        			deltaX = -newBox.left + frameBuffer;
		        		}
		        		if (newBox.top < frameBuffer)
		        		{
		        			deltaY = -newBox.top + frameBuffer;
		        		}
		        		
		        		if (newBox.right > (pageView.getPageViewWidth()-frameBuffer))
		        		{
		        			deltaX = (pageView.getPageViewWidth()-newBox.right)-frameBuffer;
		        		}
		        		
		        		if (newBox.bottom > (pageView.getPageViewHeight()-frameBuffer))
		        		{
		        			deltaY = (pageView.getPageViewHeight()-newBox.bottom)-frameBuffer;
		        		}
		        		
		        		newBox.offset(deltaX, deltaY);
		        		mDirty.union(newBox);
		        		mDirty.inset(-touchSlop-handleSize, -touchSlop-handleSize);
		        		
		        		pageView.invalidate(AnnotUtil.toRect(mDirty));
		        		
		        		RectF pageRect = new RectF(newBox);
		        		this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
		        		
		        		if (propertyBar.isShowing())
	        	        {
	        	        	propertyBar.hide();
	        	        	propertyBar.updateRect(pageRect);
	        	        }
		        		if(needsRefresh)
	        			{
		        			dirty = false;
		        			propertyPanel.reset();
		        		}
		        		
		        		dragPoint.set(dx, dy);
		        		dragPoint.offset(deltaX, deltaY);
		        		break;
		        	}
		        	// The knee follows the same axis rule as on release, then the leader's extent
		        	// is clamped to the page margin with the same arithmetic as the other cases.
		        	case 3: // moving the knee
		        	{
		        		RectF mDirty = new RectF(currentBox);
		        		
		        		if (newKnee.x == newEnd.x)
		        		{
		        			newKnee.offset(0.0f, dragPoint.y - pressPoint.y);
		        		}
		        		else if (newKnee.y == newEnd.y)
		        		{
		        			newKnee.offset(dragPoint.x - pressPoint.x, 0.0f);
		        		}
		        		
		        		RectF newBox = CalloutGeometry.getLineRect(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, newEnd.x, newEnd.y);
		        		float frameBuffer = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f);
		        		
		        		float deltaX = 0.0f;
		        		float deltaY = 0.0f;
		        		
		        		if (newBox.left < frameBuffer)
		        		{
		        			deltaX = -newBox.left + frameBuffer;
		        		}
		        		if (newBox.top < frameBuffer)
		        		{
		        			deltaY = -newBox.top + frameBuffer;
		        		}
		        		
		        		if (newBox.right > (pageView.getPageViewWidth()-frameBuffer))
		        		{
		        			deltaX = (pageView.getPageViewWidth()-newBox.right)-frameBuffer;
		        		}
		        		
		        		if (newBox.bottom > (pageView.getPageViewHeight()-frameBuffer))
		        		{
		        			deltaY = (pageView.getPageViewHeight()-newBox.bottom)-frameBuffer;
		        		}
		        		
		        		newBox.offset(deltaX, deltaY);
		        		mDirty.union(newBox);
		        		mDirty.inset(-touchSlop-handleSize, -touchSlop-handleSize);
		        		
		        		pageView.invalidate(AnnotUtil.toRect(mDirty));
		        		
		        		RectF pageRect = new RectF(newBox);
		        		this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
		        		
		        		if (propertyBar.isShowing())
	        	        {
	        	        	propertyBar.hide();
	        	        	propertyBar.updateRect(pageRect);
	        	        }
		        		if(needsRefresh)
	        			{
		        			dirty = false;
		        			propertyPanel.reset();
		        		}
		        		
		        		dragPoint.set(dx, dy);
		        		dragPoint.offset(deltaX, deltaY);
		        		break;
		        	}
		        	// evalRect is the bounding box at the previous offset, and originalBox is the
		        	// box at the new offset, clamped to the page margin; their union is
		        	// invalidated.
		        	case 4: // moving the whole annotation
		        	{
		        		RectF evalRect = new RectF(currentBox);
		        		RectF originalBox = new RectF(currentBox);
		        		evalRect.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        		originalBox.offset(dx - pressPoint.x, dy - pressPoint.y);
		        		
		        		float deltaX = 0.0f;
		        		float deltaY = 0.0f;
		        		float frameBuffer = CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f);
		        		
		        		if (originalBox.left < frameBuffer)
		        		{
		        			deltaX = -originalBox.left + frameBuffer;
		        		}
		        		if (originalBox.top < frameBuffer)
		        		{
		        			deltaY = -originalBox.top + frameBuffer;
		        		}
		        		
		        		if (originalBox.right > (pageView.getPageViewWidth()-frameBuffer))
		        		{
		        			deltaX = (pageView.getPageViewWidth()-originalBox.right)-frameBuffer;
		        		}
		        		
		        		if (originalBox.bottom > (pageView.getPageViewHeight()-frameBuffer))
		        		{
		        			deltaY = (pageView.getPageViewHeight()-originalBox.bottom)-frameBuffer;
		        		}
		        		
		        		originalBox.offset(deltaX, deltaY);
		        		evalRect.union(originalBox);
		        		evalRect.inset(-touchSlop-handleSize, -touchSlop-handleSize);
		        		pageView.invalidate(AnnotUtil.toRect(evalRect));
		        		
		        		RectF pageRect = new RectF(originalBox);
		        		this.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
		        		
		    	        if (propertyBar.isShowing())
		    	        {
		    	        	propertyBar.hide();
		    	        	propertyBar.updateRect(pageRect);
		    	        }
		    	        if (needsRefresh)
				        {
					        dirty = false;
					        propertyPanel.reset();
				        }
		        		
		        		dragPoint.set(dx, dy);
		        		dragPoint.offset(deltaX, deltaY);
		        		break;
		        	}
		        	default: // -1, failing to gain a resizing handle
		        		break;
		        	}
				}
				return true;
			}
			return false;
		// Cancel drops all gesture state, including the tap point, without committing.
		case 3: // cancel
			pressed = false;
			pressPoint.set(0.0f, 0.0f);
			dragPoint.set(0.0f, 0.0f);
			scrollOffset.set(0.0f, 0.0f);
			dragMode = -1;
			activeIndex = -1;
			return false;
		// Both tap kinds on the current annotation either place the cursor (when editing, for a
		// tap inside) or commit pending text (for a tap outside). On any other annotation they
		// make it current, and a tap-with-press also starts a drag.
		case 100: // tap
		case 101: // tap with press
			if (annot == reader.getDocView().getDocument().getCurrentAnnot())
			{
				if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, tempPoint) && isEditing)
				{
					// The tap is stored in PDF coordinates so the cursor position survives
					// zooming; onDraw converts it back.
					PointF tapPoint = new PointF(dx, dy);
					pageView.convertPageViewPtToPdfPt(tapPoint);
					scrollOffset.set(tapPoint.x, tapPoint.y);
					textComposer.updateCursorPosition();
					RectF annotRect = annot.getBBox().toRectF();
					pageView.convertPdfRectToPageViewRect(annotRect);
					reader.getDocView().invalidate(AnnotUtil.toRect(annotRect));
					return true;
				}
				if (pageView.getPageIndex() == annot.getPage().getPageIndex() && !containsPoint(annot, tempPoint))
				{
					// Unlike onDeselected, this compares against the annotation's current
					// contents. The commit uses the same one-line text rect and leader refit.
					if (editText != null && !editText.getText().toString().equals(annot.getContents()))
					{
						CO_Annot coAnnot = (CO_Annot) annot;
						RectF text = coAnnot.getTextBBox().toRectF();
						pageView.convertPdfRectToPageViewRect(text);
						RectF oldText = new RectF(text.left, text.top, text.right, text.top + this.lineHeight);
						DM_PointF startingPt = coAnnot.getStartingPt();
						DM_PointF kneePt = coAnnot.getKneePt();
						DM_PointF endingPt = coAnnot.getEndingPt();
						pageView.convertPdfPtToPageViewPt(startingPt);
						pageView.convertPdfPtToPageViewPt(kneePt);
						pageView.convertPdfPtToPageViewPt(endingPt);
						CalloutGeometry.adjustCalloutPoints(reader.getDocView(), annot.getPage().getPageIndex(), oldText, startingPt, kneePt, endingPt);
						RectF newBBox = CalloutGeometry.getLineRect(startingPt.x, startingPt.y, kneePt.x, kneePt.y, endingPt.x, endingPt.y);
						newBBox.union(oldText);
						pageView.convertPageViewRectToPdfRect(oldText);
						pageView.convertPageViewRectToPdfRect(newBBox);
						pageView.convertPageViewPtToPdfPt(startingPt);
						pageView.convertPageViewPtToPdfPt(kneePt);
						pageView.convertPageViewPtToPdfPt(endingPt);
						modifyAnnot(pageView, annot, AnnotUtil.toDmRectF(newBBox), AnnotUtil.toDmRectF(oldText), startingPt, kneePt, endingPt,
								coAnnot.getTextColor(), annot.getOpacity(), coAnnot.getFont(), coAnnot.getFontSize(),
								editText.getText().toString(), coAnnot.getBorderType(), false);
						return false;
					}
				}
				return false;
			}
			// Selecting here leads to the onSelected path for this handler.
			reader.getDocView().getDocument().setCurrentAnnot(annot, true);
			if (adjust == 101)
			{
				activeIndex = CalloutGeometry.getTouchHandleIndex(reader.getDocView(), annot.getPage().getPageIndex(), annot, dx, dy);
				pressBBox = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(pressBBox);
				
				// Any handle, including the start, knee and resize handles, turns into a
				// whole-annotation move on tap-with-press.
				if (activeIndex == 11 || activeIndex == 8 || activeIndex == 9 || (activeIndex >= 0 && activeIndex <= 7))
				{
					activeIndex = 11;
					dragMode = 4;
				}
				else
				{
					// A press outside the text box, or while editing, still selects but starts no
					// drag.
					if (!((CO_Annot)annot).getTextBBox().contains(tempPoint.x, tempPoint.y) || isEditing)
					{
						return true;
					}
					activeIndex = 12;
					dragMode = 0;
				}
				pressed = true;
				pressPoint.set(dx, dy);
				dragPoint.set(dx, dy);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Document-level touches are never claimed by this handler.
	 */
	@Override
	public boolean onTouchEvent(DocView docViewer, MotionEvent startEvent, MotionEvent focusEvent, int adjust, PointF point) 
	{
		if (!this.reader.getDocView().getDocument().canAddAnnot())
		{
		}
		return false;
	}
	
	/**
	 * Paints the live preview for pendingAnnot on its own page: the stored geometry is shifted by
	 * the drag offset for the current mode, then the text, leader, outline, arrow and, when not
	 * editing, the handles are drawn.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) 
	{
		if(annot == null)
			return;
		if(!annot.getType().equals("FreeTextCallout"))
			return;
		// Any other annotation, or the same annotation on another page, draws nothing here.
		if((pendingAnnot == annot) && (annot.getPage().getPageIndex() == pageView.getPageIndex()))
		{
	        canvas.save();
	        
	        CO_Annot currCalloutAnnot = (CO_Annot) annot;
	        
	        RectF textRect = new RectF(currCalloutAnnot.getTextBBox().toRectF());
	        pageView.convertPdfRectToPageViewRect(textRect);
	        DM_PointF newStartingPt = new DM_PointF(currCalloutAnnot.getStartingPt());
	        DM_PointF newKnee = new DM_PointF(currCalloutAnnot.getKneePt());
	        DM_PointF newEnd = new DM_PointF(currCalloutAnnot.getEndingPt());
	        
	        pageView.convertPdfPtToPageViewPt(newStartingPt);
			pageView.convertPdfPtToPageViewPt(newKnee);
			pageView.convertPdfPtToPageViewPt(newEnd);
	        
	        Matrix transform = new Matrix();
	        switch (dragMode)
	        {
	        // The preview follows the same per-mode rules as the release handler. Refitting the
	        // leader is skipped on locked annotations.
	        case 0:  // move the text box
	        	transform.preTranslate(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	newKnee.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	newEnd.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	transform.mapRect(textRect);
	        	if (!AnnotUtil.isLocked(this.reader.getDocView().getDocument(),annot))
	        	{
	        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), textRect, newStartingPt, newKnee, newEnd);
	        	}
	        	break;
	        case 1:  // resize without changing text size
	        	// Modify text box
	        	transform = CalloutGeometry.getResizeMatrix(activeIndex, textRect, dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	transform.mapRect(textRect);
	        	
	        	// Modify knee point
	        	if (newKnee.x < newEnd.x)
	        	{
	        		newEnd.set(textRect.left, (textRect.top + textRect.bottom) / 2.0f);
	        		newKnee.set(newEnd.x - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
	        	}
	        	else if (newKnee.x > newEnd.x)
	        	{
	        		newEnd.set(textRect.right, (textRect.top + textRect.bottom) / 2.0f);
	        		newKnee.set(newEnd.x + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f), newEnd.y);
	        	}
	        	else if (newKnee.y < newEnd.y)
	        	{
	        		newEnd.set((textRect.left + textRect.right) / 2.0f, textRect.top);
	        		newKnee.set(newEnd.x, newEnd.y - CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
	        	}
	        	else if (newKnee.y > newEnd.y)
	        	{
	        		newEnd.set((textRect.left + textRect.right) / 2.0f, textRect.bottom);
	        		newKnee.set(newEnd.x, newEnd.y + CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 30.0f));
	        	}
	        	
	        	if (!AnnotUtil.isLocked(this.reader.getDocView().getDocument(),annot))
	        	{
	        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), textRect, newStartingPt, newKnee, newEnd);
	        	}
	        	break;
	        case 2:  // move the starting point
	        	newStartingPt.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	
	        	if (!AnnotUtil.isLocked(this.reader.getDocView().getDocument(),annot))
	        	{
	        		CalloutGeometry.adjustCalloutPoints(this.reader.getDocView(), annot.getPage().getPageIndex(), textRect, newStartingPt, newKnee, newEnd);
	        	}
	        	break;
	        case 3:  // move the knee
	        	if(newKnee.x == newEnd.x)
	        	{
	        		newKnee.offset(0, dragPoint.y - pressPoint.y);
	        	}
	        	else if(newKnee.y == newEnd.y)
	        	{
	        		newKnee.offset(dragPoint.x - pressPoint.x, 0);
	        	}
	        	break;
	        case 4:  // move the whole annotation
	        	transform.preTranslate(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	newStartingPt.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	newKnee.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	newEnd.offset(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
	        	transform.mapRect(textRect);
	        	break;
	        default: // -1, failing to gain a resize handle
	        	break;
	        }
	        // A zero point is passed through unconverted and stands for no tap.
	        PointF scrollPoint = new PointF(scrollOffset.x, scrollOffset.y);
	        
	        if (scrollPoint.x != 0.0f || scrollPoint.y != 0.0f)
	        {
				this.reader.getDocView().convertPdfPtToPageViewPt(pageView.getPageIndex(), scrollPoint);
	        }
	        
	        // All composer settings are applied before compose() and draw() run.
	        textComposer.setContents(pageView, annot.getContents(), isEditing);
	        textComposer.setOrigin(new PointF(textRect.left, textRect.top));
	        textComposer.setTouchPoint(scrollPoint);
	        textComposer.setSize(textRect.width(), textRect.height());
	        textComposer.setTextColor(AnnotUtil.convertColor(currCalloutAnnot.getTextColor()), annot.getOpacity());
	        textComposer.setFont(currCalloutAnnot.getFont(), currCalloutAnnot.getFontSize());
	        // The editor's selection end decides where the composer places its selection.
	        if (selectingForward)
	        {
	        	textComposer.setSelection(editText.getSelectionEnd() + 1);
	        }
	        else
	        {
	        	textComposer.setSelection(editText.getSelectionEnd());
	        }
	        
	        textComposer.compose();
	        textComposer.draw(canvas);
	        
	        // Strokes are 1 PDF unit wide in page view, so they scale with zoom; the dash pattern
	        // comes from the border type.
	        strokePaint.setColor(0xffff0000);
			strokePaint.setStrokeWidth(CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 1.0f));
			strokePaint.setPathEffect(CalloutGeometry.getBorderPathEffect(this.reader.getDocView(), annot.getPage().getPageIndex(), currCalloutAnnot.getBorderType(), true));
			canvas.drawLine(newStartingPt.x, newStartingPt.y, newKnee.x, newKnee.y, strokePaint);
			canvas.drawLine(newKnee.x, newKnee.y, newEnd.x, newEnd.y, strokePaint);
			
			RectF outline = new RectF();
			outline.set(textRect);
			// Insetting by half the stroke width keeps the centered stroke inside the text box.
			outline.inset(CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 1.0f) / 2.0f, CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 1.0f) / 2.0f);
			
			// border type 7 is drawn as a cloudy border
			if (currCalloutAnnot.getBorderType() == 7)
			{
				canvas.drawPath(CalloutGeometry.getCloudyPath(pageView, outline, 0.0f), strokePaint);
			}
			else
			{
				canvas.drawRect(outline, strokePaint);
			}
			
			// The arrow is built from the knee toward the starting point.
			canvas.drawPath(CalloutGeometry.getArrowPath(this.reader.getDocView(), annot.getPage().getPageIndex(), newKnee.x, newKnee.y, newStartingPt.x, newStartingPt.y), strokePaint);
			
	        if (!this.isEditing)
	        {
	        	fillPaint.setColor(0xffffffff);
				fillPaint.setStyle(Paint.Style.FILL);
				// Handle coordinates come as x,y pairs around the outline.
				float[] handles = CalloutGeometry.getHandlePoints(outline);
				app.getAppDisplay();
				// Handle radius is 5 dp, so the handle size on screen stays the same at every
				// zoom.
				float centerOriginX = DensityUtil.dp2px(5.0f);
				
				for (int i = 0; i < handles.length; i += 2)
				{
					canvas.drawCircle(handles[i], handles[i + 1], centerOriginX, fillPaint);
					canvas.drawCircle(handles[i], handles[i + 1], centerOriginX, fillPaint);
				}
				canvas.drawCircle(newStartingPt.x, newStartingPt.y, centerOriginX, fillPaint);
				canvas.drawCircle(newKnee.x, newKnee.y, centerOriginX, fillPaint);
				
				// A red ring is stroked over each white-filled handle.
				fillPaint.setColor(0xffff0000);
				fillPaint.setStyle(Paint.Style.STROKE);
				for (int i = 0; i < handles.length; i += 2)
				{
					canvas.drawCircle(handles[i], handles[i + 1], centerOriginX, fillPaint);
					canvas.drawCircle(handles[i], handles[i + 1], centerOriginX, fillPaint);
				}
				canvas.drawCircle(newStartingPt.x, newStartingPt.y, centerOriginX, fillPaint);
				canvas.drawCircle(newKnee.x, newKnee.y, centerOriginX, fillPaint);
	        }
	        canvas.restore();
		}
	}

	/**
	 * Keeps the property bar and panel aligned with the text box while a drag is previewed, using
	 * the same growth as onSelected. Skipped while editing.
	 */
	@Override
	public void onDraw(DocView docViewer, Canvas canvas) 
	{
		if (reader.getDocView().getDocument() == null)
			return;
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null)
			return;
		if(annot.getAnnotHandler() == this && !isEditing)
		{
			CO_Annot currCalloutAnnot = (CO_Annot) annot;
			textRect = currCalloutAnnot.getTextBBox().toRectF();
			PageView pageView = docViewer.getPageView(annot.getPage().getPageIndex());
			if(pageView != null)
			{			
				pageView.convertPdfRectToPageViewRect(textRect);
		        
		        Matrix transform = new Matrix();
		        // Modes 2 and 3 leave the text box unchanged, so the bar stays where the stored
		        // box puts it.
		        switch (dragMode)
		        {
		        case 0:  // move the text box
		        	transform.preTranslate(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        	transform.mapRect(textRect);
		        	break;
		        case 1:  // resize without changing text size
		        	transform = CalloutGeometry.getResizeMatrix(activeIndex, textRect, dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        	transform.mapRect(textRect);
		        	break;
		        case 4:  // move the whole annotation
		        	transform.preTranslate(dragPoint.x - pressPoint.x, dragPoint.y - pressPoint.y);
		        	transform.mapRect(textRect);
		        	break;
		        default:
		        	break;
		        }
		        
		        float outset = -CalloutGeometry.toPageViewLength(this.reader.getDocView(), annot.getPage().getPageIndex(), 2.0f) * 0.5f;
		        textRect.inset(outset, outset);
		        docViewer.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), textRect);
		        textRect.inset(-DisplayUtil.getTouchSlop(), -DisplayUtil.getTouchSlop());
		        propertyBar.updateRect(textRect);
		        if (propertyPanel.isVisible())
		        {
		        	propertyPanel.setRect(textRect);
		        }
			}
		}
	}

	/**
	 * The color from the panel is converted before comparing, and an unchanged color commits
	 * nothing. Changes are applied locally through modifyAnnot without cloning.
	 */
	public void setTextColor(int color)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null)
			return;
		if(annot.getAnnotHandler() == this)
		{
			int newColor = AnnotUtil.convertColor(color);
			CO_Annot calloutAnnot = (CO_Annot) annot;
			if (newColor != calloutAnnot.getTextColor())
			{
				modifyAnnot(reader.getDocView().getPageView(annot.getPage().getPageIndex()), annot, annot.getBBox(), calloutAnnot.getTextBBox(), calloutAnnot.getStartingPt(), 
						calloutAnnot.getKneePt(), calloutAnnot.getEndingPt(), AnnotUtil.convertColor(color), 
						annot.getOpacity(), calloutAnnot.getFont(), calloutAnnot.getFontSize(), 
						annot.getContents(), calloutAnnot.getBorderType(), false);
			}
		}
	}

	/**
	 * The 0–100 panel value is scaled to 0–255 for both the comparison and the commit.
	 */
	public void setOpacity(int opacity)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null)
			return;
		if(annot.getAnnotHandler() == this)
		{
			if (AnnotUtil.opacity100To255(opacity) == annot.getOpacity())
			{
				return;
			}
			PageView pageView = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			DM_RectF annotRect = annot.getBBox();
			CO_Annot calloutAnnot = (CO_Annot) annot;
			modifyAnnot(pageView, annot, annotRect, calloutAnnot.getTextBBox(), calloutAnnot.getStartingPt(), 
						calloutAnnot.getKneePt(), calloutAnnot.getEndingPt(), calloutAnnot.getTextColor(),
						AnnotUtil.opacity100To255(opacity),calloutAnnot.getFont(), calloutAnnot.getFontSize(), 
						annot.getContents(), calloutAnnot.getBorderType(), false);	
		}
	}

	/**
	 * Applies a new font. The text box is widened to the minimum width the font needs, keeping its
	 * left edge. The old bounding box joined with the new text box is invalidated, and the result
	 * is committed. textComposer must exist from onSelected.
	 */
	public void setFont(String font) 
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null)
			return;
		if(annot.getAnnotHandler() == this)
		{
			CO_Annot calloutAnnot = (CO_Annot) annot;
			if (calloutAnnot.getFont().equals(font))
			{
				return;
			}
			PageView pageView = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			RectF bBox = annot.getBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(bBox);
			RectF textBox = calloutAnnot.getTextBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(textBox);
			
			// For example, a 60 px box with a minimum width of 90 for the new font becomes 90 px
			// wide from the same left edge.
			if (textBox.width() < textComposer.getMinTextWidth(pageView, font, calloutAnnot.getFontSize()))
			{
				textBox.set(textBox.left, textBox.top, textBox.left + textComposer.getMinTextWidth(pageView, font, calloutAnnot.getFontSize()),
							textBox.bottom);
			}
			
			RectF modifiedTextBox = new RectF(textBox);
			bBox.union(modifiedTextBox);
			int touchSlop = this.touchSlop;
			bBox.inset(-touchSlop-handleSize, -touchSlop-handleSize);
			pageView.invalidate(AnnotUtil.toRect(bBox));
			pageView.convertPageViewRectToPdfRect(modifiedTextBox);
			// The old bounding box is passed in, but modifyAnnot recomputes it from the fitted
			// text box unless the contents are a single space.
			modifyAnnot(pageView, annot, annot.getBBox(), AnnotUtil.toDmRectF(modifiedTextBox), calloutAnnot.getStartingPt(), 
						calloutAnnot.getKneePt(), calloutAnnot.getEndingPt(), calloutAnnot.getTextColor(),
						annot.getOpacity(), font, calloutAnnot.getFontSize(), annot.getContents(), calloutAnnot.getBorderType(), 
						false);			
		}
	}

	/**
	 * Same steps as setFont, with the minimum width measured for the new size in the current font.
	 */
	public void setFontSize(float fontSize)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null)
			return;
		if(annot.getAnnotHandler() == this)
		{
			CO_Annot calloutAnnot = (CO_Annot) annot;
			if (fontSize == calloutAnnot.getFontSize())
			{
				return;
			}
			PageView pageView = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			RectF bBox = annot.getBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(bBox);
			RectF textBox = calloutAnnot.getTextBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(textBox);
			
			if (textBox.width() < textComposer.getMinTextWidth(pageView, calloutAnnot.getFont(), fontSize))
			{
				textBox.set(textBox.left, textBox.top, textBox.left + textComposer.getMinTextWidth(pageView, calloutAnnot.getFont(), fontSize),
							textBox.bottom);
			}
			
			RectF modifiedTextBox = new RectF(textBox);
			bBox.union(modifiedTextBox);
			int touchSlop = this.touchSlop;
			bBox.inset(-touchSlop-handleSize, -touchSlop-handleSize);
			pageView.invalidate(AnnotUtil.toRect(bBox));
			pageView.convertPageViewRectToPdfRect(modifiedTextBox);
			modifyAnnot(pageView, annot, annot.getBBox(), AnnotUtil.toDmRectF(modifiedTextBox), calloutAnnot.getStartingPt(), 
						calloutAnnot.getKneePt(), calloutAnnot.getEndingPt(), calloutAnnot.getTextColor(),
						annot.getOpacity(), calloutAnnot.getFont(), fontSize, annot.getContents(), calloutAnnot.getBorderType(), 
						false);			
		}
	}

	/**
	 * Deletes through the tool manager. A selected annotation first loses selection without a
	 * refresh and its editor is torn down. A delete-undo item with the current values and composed
	 * text is then sent, and DeleteAnnotListener receives the outcome.
	 */
	final void deleteAnnot(DM_Annot annot, boolean silent,
			boolean quickAction, DM_Event.EventListener listener, AppParams param) 
	{
		if(annot == reader.getDocView().getDocument().getCurrentAnnot())
		{
			reader.getDocView().getDocument().setCurrentAnnot(null, false);
			KeyboardUtil.hideKeyboard(editText);
			this.reader.getMainFrame().getRootLayout().removeView(editText);
			textComposer.getCursorView().removeCallbacks((Runnable)textComposer.getCursorView());
		}
		
		// The page is retained before the event is sent.
		annot.getPage().retain();
		CO_DelUndoItem undoItem = new CO_DelUndoItem();	
		undoItem.setCurrentValue(annot);
		
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.mNM = annot.getNM();
		
		undoItem.mNM = annot.getNM();
		
		CO_Annot calloutAnnot = (CO_Annot) annot;
		undoItem.mColor = calloutAnnot.getTextColor();
		undoItem.mOpacity = annot.getOpacity();
		undoItem.mBBox = annot.getBBox();
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mContents = annot.getContents();
		
		undoItem.mFont = calloutAnnot.getFont();
	    undoItem.mFontSize = calloutAnnot.getFontSize();

        undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
        
		undoItem.mStartingPt = calloutAnnot.getStartingPt();
		undoItem.mKneePt = calloutAnnot.getKneePt();
		undoItem.mEndingPt = calloutAnnot.getEndingPt();
		undoItem.mTextBBox = calloutAnnot.getTextBBox();
		
		PageView pageView;
		RectF mTextBBox = undoItem.mTextBBox.toRectF();
		pageView = reader.getDocView().getPageView(undoItem.mPageIndex);
        // Falls back to the current page's view when the annotation's page has none, as addAnnot
        // does.
        if (pageView==null)
        {
        	pageView = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
        }
       	pageView.convertPdfRectToPageViewRect(mTextBBox);
       	
       	// The composer is created here when this annotation was never selected.
       	if (textComposer == null) {
       		textComposer = new TextComposer();
		}
		undoItem.mComposedText = textComposer.composeText(pageView, mTextBBox, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		
		CO_DelAnnotEvent e = new CO_DelAnnotEvent(undoItem);
		e.mPageIndex = annot.getPage().getPageIndex();
		
		reader.getToolManager().notifyEventConditional(2, "FreeTextCallout", e, reader.getDocView().getDocument(), quickAction, new DeleteAnnotListener(this, annot, param, silent, undoItem, listener));
	}
	  
	/**
	 * Common commit path for edits made during a selection. It builds a modify-undo item with the
	 * new values, composes and fits the text, recomputes the bounding box and attaches the
	 * selection snapshot as the previous values. commitModify then runs with a non-empty
	 * description and silent set.
	 */
	private void modifyAnnot(PageView pageView, DM_Annot annot, DM_RectF bBox, DM_RectF textBBox, DM_PointF startingPt, DM_PointF kneePt, DM_PointF endingPt, int color, int opacity, String font, float fontSize, String text, int borderType, boolean doClone)
	{
		CO_ModifyUndoItem undoItem = new CO_ModifyUndoItem();
	
		undoItem.mPageIndex = annot.getPage().getPageIndex();
	    undoItem.setCurrentValue(annot);
	    undoItem.mNM = annot.getNM();
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mModifiedDate = AnnotUtil.getCurrentDate();
		undoItem.mColor = color;
		undoItem.mOpacity = opacity;
		undoItem.mFont = font;
		undoItem.mFontSize = fontSize;
		undoItem.mContents = text;
		// The new geometry goes into fresh DM_RectF and DM_PointF objects built from its
		// coordinates, so the undo item keeps no caller object.
		undoItem.mBBox = new DM_RectF(bBox.left, bBox.top, bBox.right, bBox.bottom);
		undoItem.mTextBBox = new DM_RectF(textBBox.left, textBBox.top, textBBox.right, textBBox.bottom);
		undoItem.mStartingPt = new DM_PointF(startingPt.x, startingPt.y);
		undoItem.mKneePt = new DM_PointF(kneePt.x, kneePt.y);
		undoItem.mEndingPt = new DM_PointF(endingPt.x, endingPt.y);
		undoItem.mBorderType = borderType;
		
		// With no page view, composition uses the current page's view; the later refresh in
		// commitModify is skipped because pageView stays null there.
		PageView textView = pageView;
		if (textView == null)
			textView = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
		RectF mTextBBox = undoItem.mTextBBox.toRectF();
		textView.convertPdfRectToPageViewRect(mTextBBox);
		
		if (textComposer == null) {
			textComposer = new TextComposer();
		}
		undoItem.mComposedText = textComposer.composeText(textView, mTextBBox, text, font, fontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
	    
		// A single-space text keeps the given boxes; other text gets its box fitted to the
		// composed lines and its bounding box rebuilt from the three points.
		if (!undoItem.mContents.equals(" "))
		{
			RectF textBox = new RectF(mTextBBox);
			textComposer.adjustTextRect(textView, undoItem.mFont, undoItem.mFontSize, textBox, undoItem.mComposedText);
			textView.convertPageViewRectToPdfRect(textBox);
			
			RectF bBoxNew = undoItem.mBBox.toRectF();
			CalloutGeometry.calculateBBox(bBoxNew, textBox, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
			undoItem.mBBox = new DM_RectF(bBoxNew);
			undoItem.mTextBBox = new DM_RectF(textBox);
		}
	
		// Every modify item made during one selection carries these same previous values, taken in
		// onSelected.
		undoItem.mLastColor = savedTextColor;
		undoItem.mLastOpacity = savedOpacity;
		undoItem.mLastBBox = savedBBox;
		undoItem.mLastFont = savedFont;
		undoItem.mLastFontSize = savedFontSize;
		undoItem.mLastContent = savedContents;
		undoItem.mLastTextBBox = savedTextBBox;
		undoItem.mLastStartingPt = savedStartingPt;
		undoItem.mLastKneePt = savedKneePt;
		undoItem.mLastEndingPt = savedEndingPt;
		undoItem.mLastBorderType = savedBorderType;
		undoItem.mLastComposedText = composedLines;
		
		commitModify(pageView, (CO_Annot) annot, undoItem, doClone, true, "FreeTextCallout", false, null, null);
	}
	
	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties prop, boolean silent, boolean quickAction, DM_Event.EventListener listener, AppParams param)
	{
		// A null property set reports failure to the listener and changes nothing.
		if(prop == null)
		{
			if (listener != null)
			{
				listener.onEvent(null, false, 0, null);
			}
			return;
		}
		modifyAnnotProps(annot, (CalloutData)prop, silent, quickAction, listener, param);
	}
	
	/**
	 * Applies a property set from outside the editor. The previous values are read from the
	 * annotation as it is now, the author is set right away, and commitModify runs with cloning
	 * and an empty description, so it sends the event and skips the local field updates.
	 */
	private void modifyAnnotProps(DM_Annot annot, CalloutData prop, boolean silent, boolean quickAction, DM_Event.EventListener listener, AppParams param)
	{
		CO_Annot calloutAnnot = (CO_Annot) annot;
		
		PageView pageView = reader.getDocView().getPageView(annot.getPage().getPageIndex());
		if(pageView == null) 
			pageView = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
		
		CO_ModifyUndoItem undoItem = new CO_ModifyUndoItem();
		undoItem.mNM = annot.getNM();
		undoItem.setCurrentValue(prop);
		undoItem.mLastColor = annot.getColor();
		undoItem.mLastOpacity = annot.getOpacity();
		undoItem.mLastBBox = new DM_RectF(annot.getBBox());
		undoItem.mLastTextBBox = new DM_RectF(calloutAnnot.getTextBBox());
		undoItem.mLastContent = annot.getContents();
		undoItem.mLastFont = calloutAnnot.getFont();
		undoItem.mLastFontSize = calloutAnnot.getFontSize();
		undoItem.mLastBorderType = calloutAnnot.getBorderType();
		undoItem.mLastStartingPt = calloutAnnot.getStartingPt();
		undoItem.mLastKneePt = calloutAnnot.getStartingPt();
		undoItem.mLastKneePt = calloutAnnot.getKneePt();
		undoItem.mLastEndingPt = calloutAnnot.getEndingPt();
		if(undoItem.mSubject == null)
			undoItem.mSubject = "";
		
		// The text rect comes from the property set, already copied into the undo item.
		RectF mTextBBox = undoItem.mTextBBox.toRectF();
		pageView.convertPdfRectToPageViewRect(mTextBBox);
		
		if (textComposer == null) {
			textComposer = new TextComposer();
		}
		undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
		// Both compositions use the new text rect, font and size; only the contents differ.
		undoItem.mLastComposedText = textComposer.composeText(pageView, mTextBBox, calloutAnnot.getContents(), undoItem.mFont, undoItem.mFontSize);
		undoItem.mComposedText = textComposer.composeText(pageView, mTextBBox, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		
		calloutAnnot.setAuthor(prop.getAuthor());
		// The same single-space rule as modifyAnnot decides whether the text box is fitted and the
		// bounding box rebuilt.
		if (!undoItem.mContents.equals(" "))
		{
			RectF textBox = new RectF(mTextBBox);
			textComposer.adjustTextRect(pageView, undoItem.mFont, undoItem.mFontSize, textBox, undoItem.mComposedText);
			pageView.convertPageViewRectToPdfRect(textBox);
			
			RectF bBoxNew = undoItem.mBBox.toRectF();
			CalloutGeometry.calculateBBox(bBoxNew, textBox, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
			undoItem.mBBox = new DM_RectF(bBoxNew);
			undoItem.mTextBBox = new DM_RectF(textBox);
		}
		commitModify(pageView, calloutAnnot, undoItem, true, silent, "", quickAction, listener, param);
	}

    /**
     * doClone sends a modify event through the tool manager with ModifyAnnotListener. A non-empty
     * description also writes the values onto the annotation, marks the document and this handler
     * modified, and then either notifies the page (when cloned) or refreshes the changed area
     * (when not).
     */
    protected void commitModify(PageView pageView, CO_Annot annot, CO_ModifyUndoItem undoItem, boolean doClone, boolean silent, String description, boolean quickAction, DM_Event.EventListener listener, AppParams param)
	{
        if (doClone)
        {
        	CO_ModifyAnnotEvent e = new CO_ModifyAnnotEvent(undoItem);	
    		e.mPageIndex = annot.getPage().getPageIndex();
    		reader.getToolManager().notifyEventConditional(2, "FreeTextCallout", e, reader.getDocView().getDocument(), quickAction, new ModifyAnnotListener(this, silent, undoItem, annot, description, param, listener));
        }
        
        if (!description.equals(""))
        {
        	// Read before setBBox, so the refresh covers both the old and the new extent.
        	RectF annotRect = annot.getBBox().toRectF();
    		annot.setTextColor(undoItem.mColor);
    		annot.setOpacity(undoItem.mOpacity);
    		annot.setTextOpacity(undoItem.mOpacity);
    		annot.setFont(undoItem.mFont);
    		annot.setFontSize(undoItem.mFontSize);
    		annot.setBBox(new DM_RectF(undoItem.mBBox));
    		annot.setTextBBox(new DM_RectF(undoItem.mTextBBox));
    		annot.setContents(undoItem.mContents);
    		annot.setBorderType(undoItem.mBorderType);
    		annot.setStartingPt(undoItem.mStartingPt);
    		annot.setKneePt(undoItem.mKneePt);
    		annot.setEndingPt(undoItem.mEndingPt);
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
            if (doClone)
            {
            	annot.getPage().javaAnnotModified(annot, null);
            }
    		this.reader.getDocView().getDocument().setModified(true);
    		modified = true;
    		
    		if (!doClone)
    		{
    			// The refresh area is the old and new bounding boxes joined, grown by slop plus
    			// handle size and then by 40 px. For example, slop 8 and handle 20 add 68 px on
    			// each side.
    			RectF newAnnotRect = annot.getBBox().toRectF();
    			if (pageView!=null)
    			{
    				pageView.convertPdfRectToPageViewRect(newAnnotRect);
    				pageView.convertPdfRectToPageViewRect(annotRect);
    				newAnnotRect.union(annotRect);
    				int touchSlop = this.touchSlop;
    				newAnnotRect.inset(-touchSlop-handleSize, -touchSlop-handleSize);
    				newAnnotRect.inset(-40f, -40f);
    				
    				pageView.refresh(AnnotUtil.toRect(newAnnotRect), true, false, null);
    			}
    		}
        }
	}

	/**
	 * After this, the next initPropertyBar attaches a null listener to the panel.
	 */
	public void clearPropertyListener()
    {
    	this.propertyListener = null;
    }
    
    /**
     * The bits combine to 27, matching the four properties initPropertyBar fills.
     */
    private long getPropertyFlags()
    {
    	long flag = 0;
    	flag |= 1L;  // color
    	flag |= 2L;  // opacity
    	flag |= 8L;  // font
	    flag |= 16L; // font size
    	return flag;
    }

	@Override
	public int handleEvent(int type, AppParams inParams, AppParams outParams)
	{
		// Returns the same value whatever the event type or parameters.
		return 10;
	}

	@Override
	public String getType() {
		return "FreeTextCallout";
	}
	
	@Override
	public boolean canTouch(DM_Annot annot)
	{
		// Every annotation passed in is reported as touchable.
		return true;
	}

	/**
	 * Drops the in-place editor when the module unloads: the caret stops blinking and the
	 * editor view and keyboard go away.
	 */
	public void release()
	{
		// Each step checks for null because release can run without any earlier selection.
		if (textComposer != null)
			textComposer.getCursorView().removeCallbacks((Runnable) textComposer.getCursorView());
		if (editText != null)
		{
			KeyboardUtil.hideKeyboard(editText);
			this.reader.getMainFrame().getRootLayout().removeView(editText);
			// Clearing the editor makes a second release skip the keyboard and view removal.
			editText = null;
		}
		this.isEditing = false;
		// Clearing pendingAnnot stops onDraw from painting the preview.
		this.pendingAnnot = null;
	}
}
