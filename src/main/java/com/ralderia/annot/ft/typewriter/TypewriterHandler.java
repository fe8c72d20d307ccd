/*
 * Manages free-text typewriter annotations while one is selected, and builds the undo items for
 * adding, deleting and modifying them. onSelected normalizes the font, records the annotation's
 * color, opacity, box, font, size and contents, creates a 1x1 EditText and a TextComposer, and
 * shows the property panel. After that, touch events move or resize the box or place the text
 * cursor, and the property setters change the style; each change goes through applyModification,
 * which pairs the new values with the recorded ones and hands them to commitModify. onDeselected
 * either commits the result as one undoable modification or restores the recorded values. The
 * dragMode, dragHandle, downPoint and currentPoint fields are shared by the touch handler and both
 * onDraw methods to preview a drag, so onSelected has to run before either of them touches
 * composer or editText.
 */
package com.ralderia.annot.ft.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.annot.ft.log.CalloutGeometry;
import com.ralderia.annot.ft.log.TextComposer;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.annot.AnnotGeometry;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;

import java.util.ArrayList;

/**
 * Its fields hold the editing state of the currently selected annotation, so one selection is
 * served at a time.
 */
class TypewriterHandler implements AnnotHandler {
	/**
	 * Set to true by commitModify when it applies fields directly, read by onDeselected to choose
	 * between committing and restoring, and cleared at the end of onDeselected.
	 */
	boolean modified;
	private boolean dragging = false;
	private boolean focusRequested = false;
	private boolean finished;
	/**
	 * These fields hold the values recorded in onSelected. applyModification uses them as the
	 * "last" values of every undo item, and onDeselected writes them back when it does not commit.
	 */
	private String originalContents;
	private ArrayList<String> originalComposedText = new ArrayList();
	private DM_RectF originalBBox;
	private String originalFont;
	private float originalFontSize;
	/**
	 * Filled from the composer when a resize handle is grabbed; in this class it is only written
	 * to the debug log.
	 */
	private float measuredFontSize;
	private int originalTextColor;
	private int originalOpacity;
	/**
	 * When true, the box handles are not drawn, drags are ignored, and a tap inside the box moves
	 * the text cursor and opens the keyboard.
	 */
	boolean handlesHidden;

	TextComposer composer;
	/**
	 * PDF-space point of the last tap in text mode. The value (0,0) means no tap, which is why
	 * onDraw converts it to page-view space only when it is nonzero; deselection resets it.
	 */
	PointF textOffset = new PointF(0, 0);
	private boolean needsRefresh;
	/**
	 * When true, onDraw gives the composer a selection one character past the EditText's selection
	 * end.
	 */
	boolean selectionPastEnd = false;

	/**
	 * Recomputed by onDraw(DocView) in display-view coordinates as the panel's anchor.
	 */
	RectF handleBounds = new RectF();
	/** Where the annotation menu was last shown; the property bar opens there too. */
	RectF propertyBarAnchor = new RectF();

	AppContext app;
	ReaderContext reader;
	private Context context;
	private Paint borderPaint;
	private Paint handlePaint;
	private ArrayList<Integer> handleTypes;
	/**
	 * Host panel that lists the handle items built by buildHandleTypes and is positioned next to
	 * the box.
	 */
	PropertyBarController propertyPanel;
	/**
	 * onDraw(PageView) draws only the annotation held here. onSelected stores it directly when the
	 * page has no view yet, and each deselect path clears it.
	 */
	DM_Annot pendingAnnot;
	/**
	 * Off-screen 1x1 editor that receives keyboard input. Its text is compared with the recorded
	 * or current contents to detect typing that has not been committed yet.
	 */
	EditText editText;
	/**
	 * Twenty PDF units converted to page-view length when an annotation is selected; setFont and
	 * setFontSize add it to the border padding when they invalidate the box area.
	 */
	float padding;
	private PropertyBarActions.PropertyListener listener;
	private int lastPageIndex;
	int borderPadding;
	/**
	 * Page-view sizes used to rebuild the box when typed text is committed: the tap-outside path
	 * uses both values, onDeselected uses only heightOffset, and both are zeroed on deselection.
	 */
	float widthOffset;
	float heightOffset;
	private PointF downPoint;
	private PointF currentPoint;
	/**
	 * -1 when idle, 0 for a move, 1 for a resize, and 4 when set by the action-101 path.
	 */
	private int dragMode = -1;
	/**
	 * -1 when idle, 0–7 for a handle hit on ACTION_DOWN, 12 for the box body, and 11 when set by
	 * the action-101 path.
	 */
	private int dragHandle = -1;
	private RectF startBBox;
	private PropertyBarActions propertyBar;
	boolean fontSizeChanged = false;

	/**
	 * Only stores references and prepares the paints and lists; the composer and editor are
	 * created per selection in onSelected. The listener is later handed to the property bar by
	 * updatePropertyBar.
	 */
	TypewriterHandler(PropertyBarActions.PropertyListener listener) {
		lastPageIndex = -1;
		reader = AppContext.getInstance().getReaderContext();
		context = AppContext.getInstance().getApplicationContext();
		app = AppContext.getInstance();

		downPoint = new PointF();
		currentPoint = new PointF();
		startBBox = new RectF();

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.RED);

		handlePaint = new Paint();
		handlePaint.setAntiAlias(true);
		handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		handleTypes = new ArrayList();
		borderPadding = DisplayUtil.getSelectionPadding();

		propertyPanel = reader.getMainFrame().getPropertyBarHost();
		propertyBar = reader.getMainFrame().getPropertyBar();

		pendingAnnot = null;

		this.listener = listener;
	}

	/**
	 * Expects the point in PDF coordinates, which is why onTouchEvent converts the tap to PDF
	 * space before calling it.
	 */
	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		DM_RectF bbox = getAnnotBBox(annot);
		return bbox.contains(point.x, point.y);
	}

	@Override
	public void onSelected(final DM_Annot annot, boolean reRender)
    {
        // A fresh composer and editor are created for each selection, so no text or cursor state
        // carries over from the last annotation.
        composer = new TextComposer();

        padding = CalloutGeometry.toPageViewLength(reader.getDocView(), annot.getPage().getPageIndex(), 20.0f);

        editText = new EditText(context);
        // The editor is only 1x1; its job is to collect keystrokes, while composer draws the
        // visible text.
        editText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));

        editText.setText (annot.getContents ());

        final TW_Annot tw_annot = (TW_Annot) annot;

        // Maps fonts to three names. A font starting with "Cour", "Helv" or "Time" becomes
        // Courier, Helvetica or Times, for example "Times-Roman" becomes "Times". Other fonts
        // become Courier unless they already equal one of the three names ignoring case, so
        // "courier" is kept as it is.
        if (tw_annot.getFont ().startsWith ("Cour") && !tw_annot.getFont ().equals ("Courier"))
            tw_annot.setFont ("Courier");
        else if (tw_annot.getFont ().startsWith ("Helv") && !tw_annot.getFont ().equals ("Helvetica"))
            tw_annot.setFont ("Helvetica");
        else if (tw_annot.getFont ().startsWith ("Time") && !tw_annot.getFont ().equals ("Times"))
            tw_annot.setFont ("Times");
        else if (!tw_annot.getFont ().equalsIgnoreCase ("Courier") &&
                 !tw_annot.getFont ().equalsIgnoreCase ("Helvetica") &&
                 !tw_annot.getFont ().equalsIgnoreCase ("Times"))
            tw_annot.setFont ("Courier");

        // The values are recorded after the font has been normalized, so the normalized font
        // counts as the original and is not reverted on deselection.
        originalTextColor = tw_annot.getTextColor();
        originalOpacity = annot.getOpacity();
        originalBBox = annot.getBBox();
        originalFont = tw_annot.getFont();
        originalFontSize = tw_annot.getFontSize();
        originalContents = annot.getContents();

        // Composes the original text into lines in page-view space so undo items can restore them.
        // Without a page view, the list from the earlier assignment is kept.
        RectF bbox = originalBBox.toRectF();
        PageView pv = reader.getDocView().getPageView(annot.getPage().getPageIndex());
        if(pv != null) {
	        pv.convertPdfRectToPageViewRect(bbox);
	        originalComposedText = composer.composeText(pv, bbox, originalContents, originalFont, originalFontSize);
        }

        RectF rect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        if(pv != null)
            pv.convertPdfRectToPageViewRect(rect);
        RectF rectf = new RectF(rect);
        // The box is converted from PDF to page-view to display coordinates so the property panel
        // appears over it on screen.
        reader.getDocView().convertPageViewRectToDisplayViewRect(annot.getPage().getPageIndex(), rectf);

        showHandles(annot);
        propertyBarAnchor.set(rectf);
        propertyPanel.showAt(rectf);
        updatePropertyBar();

        RectF r = annot.getBBox().toRectF();
        reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), r);
        // Both the size listener and the text watcher get this handler and the annotation, so
        // edits in the composer and the EditText feed back into the fields here.
        composer.setEditListener(new TypewriterSizeListener (this, annot));

        editText.addTextChangedListener (new TypewriterTextWatcher (this, annot));

        RectF rt = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        if(pv != null) {
            reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rt);
            // Redraws the padded box area and passes a CurrentAnnotCapture as the callback; when
            // the page has no view, the annotation is kept in pendingAnnot instead.
            pv.refresh(AnnotUtil.expandRect(rt), reRender, false, new CurrentAnnotCapture (this, annot));
        } else {
            pendingAnnot = annot;
        }
    }

	@Override
	public void onDeselected(final DM_Annot annot, boolean reRender)
	{
		propertyPanel.hide();

		// When finished is set, it is cleared and the property bar is reset.
		if(finished) {
			finished = false;
			propertyBar.reset();
		}

		needsRefresh = true;
		DM_Page page = annot.getPage();
		if(!page.isExpiried())
		{
			DM_RectF oldBBox = annot.getBBox();
			final RectF old = new RectF(oldBBox.left, oldBBox.top, oldBBox.right, oldBBox.bottom);
			PageView pv = reader.getDocView().getPageView(page.getPageIndex());

			// Typed text that has not been committed yet is committed first. The page-view box
			// keeps its left, top and right, and its bottom becomes top + heightOffset; for
			// example top 100 and heightOffset 40 give bottom 140. The non-undoable
			// applyModification sets the contents and makes modified true.
			if(editText != null && !editText.getText().toString().equals (originalContents)) {
				RectF rect = annot.getBBox().toRectF();
				reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
				RectF rectf = new RectF(rect.left, rect.top, rect.right, rect.top + heightOffset);
				reader.getDocView().convertPageViewRectToPdfRect(annot.getPage().getPageIndex(), rectf);
				annot.setBBox(new DM_RectF(rectf.left, rectf.top, rectf.right, rectf.bottom));
				DM_RectF bbox = annot.getBBox();

				TW_Annot tw_annot = (TW_Annot) annot;
				applyModification(pv, annot, bbox, tw_annot.getTextColor(), annot.getOpacity(), tw_annot.getFont(),
								  tw_annot.getFontSize(), editText.getText().toString(), false);
			}

			// Compares every recorded value with the current one. If any differ, one undoable
			// applyModification runs, so commitModify also sends the modify event and marks the
			// page's annotation as modified; otherwise the same values are applied again without
			// an event.
			if(reRender && modified) {
				TW_Annot tw_annot = (TW_Annot) annot;
				if(originalTextColor != tw_annot.getTextColor() ||
				   originalOpacity != annot.getOpacity() ||
				   !originalBBox.equals(annot.getBBox()) || !originalContents.equals(annot.getContents()) ||
				   originalFontSize != tw_annot.getFontSize() ||
				   !originalFont.equals(tw_annot.getFont())) {
					applyModification(pv, annot, annot.getBBox(), tw_annot.getTextColor(), annot.getOpacity(), tw_annot.getFont(),
									  tw_annot.getFontSize(), annot.getContents(), true);
				} else {
					applyModification(pv, annot, annot.getBBox(), tw_annot.getTextColor(), annot.getOpacity(), tw_annot.getFont(),
									  tw_annot.getFontSize(), annot.getContents(), false);
				}
			} else {
				TW_Annot tw_annot = (TW_Annot) annot;
				tw_annot.setTextColor(originalTextColor);
				annot.setOpacity(originalOpacity);
				tw_annot.setTextOpacity(originalOpacity);
                annot.setBBox(originalBBox);
                tw_annot.setFont (originalFont);
                tw_annot.setFontSize (originalFontSize);
	            annot.setContents(originalContents);
			}

			// With a view and a re-render, the old box area is refreshed and
			// TypewriterDeselectAction is given as the callback. Otherwise the cleanup runs at
			// once: keyboard hidden, editor removed, cursor callbacks stopped, offsets zeroed.
			if(pv != null && reRender) {
				reader.getDocView().convertPdfRectToPageViewRect(page.getPageIndex(), old);
				pv.refresh(AnnotUtil.expandRect(old), reRender, false, new TypewriterDeselectAction (this, pv, annot));
			} else {
				pendingAnnot = null;
				KeyboardUtil.hideKeyboard(editText);
				reader.getMainFrame().getRootLayout().removeView(editText);
				handlesHidden = false;
				composer.getCursorView().removeCallbacks((Runnable) composer.getCursorView());
				widthOffset = 0;
				heightOffset = 0;
				textOffset.set(0, 0);
			}
		} else {
			// An expired page gets the same immediate cleanup without touching the annotation.
			pendingAnnot = null;
			KeyboardUtil.hideKeyboard(editText);
			reader.getMainFrame().getRootLayout().removeView(editText);
			handlesHidden = false;
			composer.getCursorView().removeCallbacks((Runnable) composer.getCursorView());
			widthOffset = 0;
			heightOffset = 0;
			textOffset.set(0, 0);
		}
		modified = false;
	}

	private long getPropertyBarId() {
		// Passed to the property bar's selectObject.
		return 27L;
	}

	/**
	 * Works only on the document's current annotation. If that is not a TW_Annot, the current
	 * annotation is cleared and the bar is not filled.
	 */
	private void updatePropertyBar() {
		TW_Annot currentAnnot = null;
		if(reader.getDocView().getDocument().getCurrentAnnot() instanceof TW_Annot)
			currentAnnot = (TW_Annot) reader.getDocView().getDocument().getCurrentAnnot();
		if (currentAnnot == null) {
			reader.getDocView().getDocument().setCurrentAnnot(null, true);
			return;
		}
		int colors[] = new int[PropertyBarActions.fillColors.length];
		// Hands the bar its own copy of the shared fillColors array.
		System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
		propertyBar.setColors(colors);
			// Property ids used here: 1 for the converted annotation color, 2 for opacity on a
			// 0–100 scale, 8 for font and 16 for font size.
			propertyBar.setPropertyInt (1L, AnnotUtil.convertColor(currentAnnot.getColor ()));
			propertyBar.setPropertyInt (2L, AnnotUtil.opacity255To100(currentAnnot.getOpacity()));
			propertyBar.setPropertyString (8L, currentAnnot.getFont ());
			propertyBar.setPropertyFloat (16L, currentAnnot.getFontSize ());
		propertyBar.setEnabled(false);
	    propertyBar.selectObject(getPropertyBarId());
	    propertyBar.setPropertyListener(listener);
	}

	private void showHandles(DM_Annot annot) {
		buildHandleTypes(annot);
		propertyPanel.setItems(handleTypes);

		propertyPanel.setListener (new TypewriterPropertyListener (this, annot));
	}

    /**
     * The list is cleared first because it is reused across selections. A locked annotation, or a
     * document that does not allow adding annotations, leaves it empty; otherwise it holds items
     * 6, 5 and 2 in that order.
     */
    private void buildHandleTypes(DM_Annot annot) {
        handleTypes.clear();
		if (AnnotUtil.isLocked(reader.getDocView().getDocument(), annot) || !reader.getDocView().getDocument().canAddAnnot() ) {
			return;
		}
        handleTypes.add(Integer.valueOf(6));
        handleTypes.add(Integer.valueOf(5));
        handleTypes.add(Integer.valueOf(2));
    }

    /**
     * Builds an add undo item from the given properties. The item's text and box are prepared in
     * page-view space, and the add event goes to the tool manager; AddAnnotAction receives the
     * annotation, the undo item and the caller's handler.
     */
    @Override
    public void addAnnot(int pageIndex, AnnotProperties i, boolean addUndo, boolean reRender, final DM_Event.EventListener handler, AppParams params)
	{
		TypewriterData properties = (TypewriterData) i;
		TW_AddUndoItem undoItem = new TW_AddUndoItem();
		undoItem.setCurrentValue(i);

		PageView pv = reader.getDocView().getPageView(undoItem.mPageIndex);
		// Falls back to the current page's view when the page stored in the undo item has no view.
		if(pv == null)
			pv = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
		RectF rect = undoItem.mBBox.toRectF();
		pv.convertPdfRectToPageViewRect(rect);
		// A local composer is used so the selected annotation's composer keeps its layout state.
		TextComposer composer = new TextComposer();
		undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
		undoItem.mComposedText = composer.composeText(pv, rect, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		// Unless the contents are a single space, the box is fitted to the composed lines and
		// converted back to PDF space before it is stored in the undo item.
		if(!undoItem.mContents.equals(" ")) {
			RectF rectf = new RectF(rect);
			composer.adjustTextRect(pv, undoItem.mFont, undoItem.mFontSize, rectf, undoItem.mComposedText);
			pv.convertPageViewRectToPdfRect(rectf);
			undoItem.mBBox = new DM_RectF(rectf);
		}

		TW_AddAnnotEvent event = new TW_AddAnnotEvent(undoItem);
		event.mPageIndex = pageIndex;

		// The annotation is built from the properties' own box and color, with the color passed
		// for both color arguments; the fitted box is carried only by the undo item.
		final TW_Annot annot = new TW_Annot(null, "FreeTextTypewriter",
											i.getBBox(), i.getColor(), i.getColor(), properties.getFont(), properties.getFontSize());
		annot.setProperties(properties);

		reader.getToolManager().notifyEventConditional(2,
				"FreeTextTypewriter", event, reader.getDocView()
				.getDocument(), reRender, new AddAnnotAction (this, annot,
				params, addUndo, undoItem, handler));
	}

	/**
	 * Deleting the current annotation first deselects it without re-rendering and tears down the
	 * keyboard, editor and cursor callbacks. The undo item then records every field, plus the
	 * composed lines, so an undo can rebuild the annotation as it was.
	 */
	final void deleteAnnot(final DM_Annot annot, boolean addUndo, boolean reRender, 
			final DM_Event.EventListener handler, AppParams params)
	{
		if(annot == reader.getDocView().getDocument().getCurrentAnnot()) {
			reader.getDocView().getDocument().setCurrentAnnot(null, false);
			KeyboardUtil.hideKeyboard(editText);
			reader.getMainFrame().getRootLayout().removeView(editText);
			composer.getCursorView().removeCallbacks((Runnable) composer.getCursorView());
		}

		annot.getPage().retain();

		TW_DelUndoItem undoItem = new TW_DelUndoItem();
		undoItem.setCurrentValue(annot);
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.mNM = annot.getNM();
		// The text color, not the general annotation color, is stored as the undo item's color.
		undoItem.mColor = ((TW_Annot)annot).getTextColor();
		undoItem.mOpacity = annot.getOpacity();
		undoItem.mBBox = annot.getBBox();
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mContents = annot.getContents();
		undoItem.mFont = ((TW_Annot)annot).getFont();
		undoItem.mFontSize = ((TW_Annot)annot).getFontSize();
		// Border color is recorded only by the delete undo item in this class.
		undoItem.mBoxColor = ((TW_Annot)annot).getBorderColor();
		RectF rect = undoItem.mBBox.toRectF();
		PageView pv = reader.getDocView().getPageView(undoItem.mPageIndex);
		if(pv == null)
			pv = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());

		pv.convertPdfRectToPageViewRect(rect);
		if(composer == null) {
			composer = new TextComposer();
		}
		undoItem.mComposedText = composer.composeText(pv, rect, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		undoItem.mModifiedDate = AnnotUtil.getCurrentDate();

		TW_DelAnnotEvent event = new TW_DelAnnotEvent(undoItem);
		event.mPageIndex = annot.getPage().getPageIndex();

		reader.getToolManager().notifyEventConditional(2, 
				"FreeTextTypewriter", event, reader.getDocView()
				.getDocument(), reRender, new RemoveAnnotAction (this, annot,
				params, addUndo, undoItem, handler));
	}

	/**
	 * Removal goes through deleteAnnot, which builds the delete undo item.
	 */
	@Override
	public void removeAnnot(DM_Annot annot, boolean reRender, boolean addUndo, 
			DM_Event.EventListener handler, AppParams params) {
		deleteAnnot(annot, reRender, addUndo, handler, params);
	}

	@Override
	public void modifyAnnot(DM_Annot annot, AnnotProperties i, boolean reRender, boolean addUndo, final DM_Event.EventListener handler, AppParams params)
	{
		// Null properties change nothing, and the handler is still told the call finished, with
		// false and zero.
		if(i == null) {
			if(handler != null) {
				handler.onEvent(null, false, 0, null);
			}
			return;
		}
		modifyAnnot(annot, (TypewriterData) i, reRender, addUndo, handler, params);
	}

	/**
	 * Prepares a modify undo item from the new properties. Both line lists are composed in the new
	 * box with the new font and size: the last list from the current contents, the new list from
	 * the normalized new contents.
	 */
	private void modifyAnnot(DM_Annot annot, TypewriterData i, boolean reRender, boolean addUndo, final DM_Event.EventListener handler, AppParams params)
	{
		TW_Annot tw_annot = (TW_Annot) annot;
		TW_ModifyUndoItem undoItem = new TW_ModifyUndoItem();
		undoItem.mNM = tw_annot.getNM();
		undoItem.mSubject = tw_annot.getSubject();
		undoItem.setCurrentValue(i);

		PageView pv = reader.getDocView().getPageView(undoItem.mPageIndex);
		if(pv == null)
			pv = reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());

		RectF rect = undoItem.mBBox.toRectF();
		pv.convertPdfRectToPageViewRect(rect);
		if(composer == null) {
			composer = new TextComposer();
		}
		undoItem.mContents = TextComposer.normalizeText(undoItem.mContents);
		undoItem.mLastComposedText = composer.composeText(pv, rect, tw_annot.getContents(), undoItem.mFont, undoItem.mFontSize);
		undoItem.mComposedText = composer.composeText(pv, rect, undoItem.mContents, undoItem.mFont, undoItem.mFontSize);
		undoItem.mTextLineCount = undoItem.mComposedText.size();
		undoItem.mLastColor = annot.getColor();
		undoItem.mLastOpacity = annot.getOpacity();
		undoItem.mLastBBox = new DM_RectF(annot.getBBox());
		undoItem.mLastContent = annot.getContents();
		undoItem.mLastFont = tw_annot.getFont();
		undoItem.mLastFontSize = tw_annot.getFontSize();

		// A null subject is stored as an empty string.
		if(undoItem.mSubject == null)
			undoItem.mSubject = "";

		// The author is written to the annotation directly, before the event is sent.
		tw_annot.setAuthor(i.getAuthor());
		undoItem.mOldSubject = annot.getSubject();

		// Because the type is empty, commitModify only sends the event and leaves the annotation's
		// other fields unchanged here.
		commitModify(pv, tw_annot, undoItem, true, reRender, "", addUndo, handler, params);
	}

	/**
	 * Has two independent parts. When undoable, it sends a modify event with ModifyAnnotAction,
	 * using addUndo as the condition flag. When type is not empty, it writes the undo item's
	 * values straight into the annotation and sets both the document's and the handler's modified
	 * flags.
	 */
	protected void commitModify(PageView pv, TW_Annot annot, TW_ModifyUndoItem undoItem,boolean undoable, boolean reRender, String type, boolean addUndo, 
			final DM_Event.EventListener handler, AppParams params)
	{
		if (undoable) {
			TW_ModifyAnnotEvent event = new TW_ModifyAnnotEvent(undoItem);
			event.mPageIndex = annot.getPage().getPageIndex();
			reader.getToolManager()
					.notifyEventConditional(
							2,
							"FreeTextTypewriter",
							event,
							reader.getDocView().getDocument(),
							addUndo,
							new ModifyAnnotAction (this, reRender, undoItem,
									annot, type, handler));
		}

		if (!type.equals("")) {
			RectF old = annot.getBBox().toRectF();
			annot.setTextColor(undoItem.mColor);
			annot.setOpacity(undoItem.mOpacity);
			annot.setTextOpacity(undoItem.mOpacity);
			annot.setFont(undoItem.mFont);
			annot.setFontSize(undoItem.mFontSize);
			annot.setBBox(new DM_RectF(undoItem.mBBox));

			annot.setModifiedDate(AnnotUtil.getCurrentDate());
			// The page is told about the change only for undoable commits, and before the contents
			// are set.
			if (undoable) {
				annot.getPage().javaAnnotModified(annot, params);
			}
			annot.setContents(undoItem.mContents);
			reader.getDocView().getDocument().setModified(true);
			modified = true;
			// Non-undoable commits redraw the union of the old and new page-view boxes, grown by
			// the selection padding plus 10 on each side. For example, old (0,0,100,50) and new
			// (0,0,120,50) give (0,0,120,50) before the inset.
			if (!undoable) {
				RectF rect = annot.getBBox().toRectF();
				if (pv != null) {
					pv.convertPdfRectToPageViewRect(rect);
					pv.convertPdfRectToPageViewRect(old);
					rect.union(old);
					rect.inset(-DisplayUtil.getSelectionPadding() - 10,
							-DisplayUtil.getSelectionPadding() - 10);
					pv.invalidate(AnnotUtil.expandRect(rect));
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(final PageView pv, MotionEvent evt, MotionEvent last,
			int action, PointF point, DM_Annot annot)
	{

		// Nothing is handled when the document does not allow adding annotations.
		if(!reader.getDocView().getDocument().canAddAnnot ()) {
			return false;
		}
		PointF pt = new PointF(point.x, point.y);
		pv.convertPageViewPtToPdfPt(pt);
		PointF tmp = new PointF(point.x, point.y);
		reader.getDocView().convertPageViewPtToDisplayViewPt(pv.getPageIndex(), tmp);

		float x = point.x;
		float y = point.y;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A press is claimed only on the current annotation on its own page. A handle starts a
			// resize in mode 1, the body with handles shown starts a move with handle 12, and
			// anything else returns false so other handlers can take it.
			if (annot == reader.getDocView().getDocument().getCurrentAnnot() && pv.getPageIndex() == annot.getPage().getPageIndex()) {
				RectF rect = annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(rect);
				rect = AnnotGeometry.expandRect(pv, rect, 0, 0);
				dragHandle = AnnotGeometry.hitTestHandle(rect, point);

				startBBox = annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(startBBox);
				if (dragHandle >= 0 && dragHandle <= 7) {
					dragMode = 1;
					measuredFontSize = composer.measureFontSize(pv, ((TW_Annot)annot).getFont(), ((TW_Annot)annot).getFontSize());
					AppLogger.debug ("jdoe", String.format("Textutil -> getFontsize: %f", measuredFontSize));
				} else if (annot.getBBox().contains(pt.x, pt.y) && !handlesHidden) {
					dragHandle = 12;
					dragMode = 0;
				} else {
					return false;
				}

				downPoint.set (x, y);
				currentPoint.set (x, y);
				dragging = true;
				return true;
			}
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_MOVE:
			// Move, up and cancel are ignored unless a drag is active on this page for the
			// current, unlocked annotation with its handles shown.
			if (!dragging || pv.getPageIndex() != annot.getPage().getPageIndex() || annot != reader.getDocView().getDocument().getCurrentAnnot()
					|| handlesHidden || AnnotUtil.isLocked(reader.getDocView().getDocument(), annot))
				return false;

			if (x != currentPoint.x || y != currentPoint.y) {
				if (propertyPanel.isShowing())
					propertyPanel.hide();
				
				RectF rect = annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(rect);

				// rf1 is the preview at the previous point and rf2 the preview at the new one. For
				// example, with a press at (100,100), a previous point at (110,100) and a new one
				// at (130,105), the box is shifted by (10,0) and (30,5), and the union repaints
				// both areas.
				RectF rf1 = AnnotGeometry.calculateRect(pv, rect, 0, dragMode, dragHandle, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y, 0);
				RectF rf2 = AnnotGeometry.calculateRect(pv, rect, 0, dragMode, dragHandle, point.x - downPoint.x, point.y - downPoint.y, 0);
				PointF offset = AnnotGeometry.calculateCorrection(pv, rf2, dragMode, dragHandle);
				AnnotGeometry.applyCorrection(rf2, dragMode, dragHandle, offset);
				// The correction is also added to the stored point, so later frames and the final
				// commit use the corrected position.
				currentPoint.set(point.x + offset.x, point.y + offset.y);

				rf2.union (rf1);
				AnnotGeometry.normalizeRect(rf2);
				pv.refresh(rf2);
			}

			// On release, a real movement maps the box through the drag matrix, converts it to PDF
			// space and commits it without undo. The drag state is then reset and the panel is
			// placed again at the final box.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (!currentPoint.equals(downPoint)) {
					RectF rect = annot.getBBox().toRectF();
					pv.convertPdfRectToPageViewRect(rect);

					Matrix mat = AnnotGeometry.calculateMatrix(rect, dragMode, dragHandle, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
					mat.mapRect(rect);
					pv.convertPageViewRectToPdfRect(rect);

					applyModification(pv, annot, AnnotUtil.toDmRectF(rect), ((TW_Annot)annot).getTextColor(), annot.getOpacity(), 
										((TW_Annot)annot).getFont(), ((TW_Annot)annot).getFontSize(), annot.getContents(), false);
				}

				dragging = false;
				downPoint.set(0, 0);
				currentPoint.set(0, 0);
				dragMode = -1;
				dragHandle = -1;
				RectF rect = annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(rect);
				pv.invalidate(rect);
				propertyBarAnchor.set(rect);
				propertyPanel.showAt(rect);
			} 
			return true;
		// For actions 100 and 101 on the current annotation: in text mode, a tap inside the box
		// sets the cursor point and opens the keyboard. A tap outside with uncommitted text
		// commits it, with the box rebuilt as left/top plus widthOffset/heightOffset, and then
		// returns false.
		case 100:
		case 101:
			if (annot == reader.getDocView().getDocument().getCurrentAnnot()) {
				if (pv.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, pt) && handlesHidden) {
					point = new PointF(x, y);
					pv.convertPageViewPtToPdfPt(point);
					textOffset.set (point.x, point.y);
					composer.reset();

					RectF rect = annot.getBBox().toRectF();
					pv.convertPdfRectToPageViewRect(rect);
					reader.getDocView().invalidatePageRect(pv.getPageIndex(), AnnotUtil.expandRect(rect));
					KeyboardUtil.showKeyboard(editText);	
					return true;
				}
				if (pv.getPageIndex() == annot.getPage().getPageIndex() && !containsPoint(annot, pt) && editText != null && !editText.getText().toString().equals (annot.getContents ())) {
						RectF rect = annot.getBBox().toRectF();
						pv.convertPdfRectToPageViewRect(rect);
						RectF rectf = new RectF(rect.left, rect.top, rect.left + widthOffset, rect.top + heightOffset);
						pv.convertPageViewRectToPdfRect(rectf);
						annot.setBBox(new DM_RectF(rectf.left, rectf.top, rectf.right, rectf.bottom));
						DM_RectF bbox = annot.getBBox();
						
						TW_Annot tw_annot = (TW_Annot) annot;
						applyModification(pv, annot, bbox, tw_annot.getTextColor(), annot.getOpacity(), tw_annot.getFont(),
										  tw_annot.getFontSize(), editText.getText().toString(), false);
				}
				return false;
			}
			// A tap on any other annotation makes it current. For action 101 it also starts a
			// drag: a dragHandle in 0–7 becomes 11 with mode 4, and the body becomes 12 with mode
			// 0.
			reader.getDocView().getDocument().setCurrentAnnot(annot, true);
			if (action == 101) {
				startBBox = annot.getBBox().toRectF();
				pv.convertPdfRectToPageViewRect(startBBox);
				if (dragHandle >= 0 && dragHandle <= 7) {
					dragHandle = 11;
					dragMode = 4;
				} else if (annot.getBBox().contains(pt.x, pt.y) && !handlesHidden) {
					dragHandle = 12;
					dragMode = 0;
				} else {
					return true;
				}

				downPoint.set (x, y);
				currentPoint.set (x, y);
				dragging = true;
			}
			return true;
		}
		
		return false;
	}

	@Override
	public int handleEvent(int modeId, AppParams oldParams, AppParams params) {
		// Always 10, whatever the mode.
		return 10;
	}

	@Override
	public boolean onTouchEvent(DocView dv, MotionEvent evt, MotionEvent last, int action,
								  PointF pt) {
		// Always returns false; the permission check does not change the result.
		if(!reader.getDocView().getDocument().canAddAnnot ()) {
			// can't add annot
		}
		return false;
	}

	@Override
	public boolean canTouch(DM_Annot annot) {
		return true;
	}

	/**
	 * Draws the selected annotation's live text and frame, following any drag in progress. The
	 * composer gets the contents, origin, cursor point, size, color, font and selection, then
	 * composes and paints.
	 */
	@Override
	public void onDraw(PageView pv, Canvas canvas, DM_Annot annot)
	{
		if(annot == null)
			return;

		if (!annot.getType().equals ("FreeTextTypewriter"))
			return;
		
		if(!(pendingAnnot == annot && annot.getPage().getPageIndex() == pv.getPageIndex()))
			return;
	
		canvas.save();
		boolean isTypewriterbox = StringUtil2.contains(annot.getSubject(), "Typewriter");

		RectF pdfRect = new RectF();
		RectF rect = annot.getBBox().toRectF();

		pv.convertPdfRectToPageViewRect(rect);
		Matrix matrix = new Matrix();
		// Mode 0 shifts the box by the drag distance, and mode 1 resizes it with the handle's
		// matrix; any other mode draws the stored box.
		switch (dragMode) {
		case 0:
			rect.offset(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
			break;
		case 1:
			matrix = CalloutGeometry.getResizeMatrix(dragHandle, rect, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
			matrix.mapRect (rect);
			break;
		}

		PointF offset = new PointF(textOffset.x, textOffset.y);
		if(offset.x != 0 || offset.y != 0)
			pv.convertPdfPtToPageViewPt(offset);
		composer.setContents(pv, annot.getContents (), handlesHidden);
		composer.setOrigin (new PointF(rect.left, rect.top));
		composer.setTouchPoint(offset);
		// With a non-empty intent and the handles hidden, width 0 is passed, so only the height
		// limits the composed text.
		if (StringUtil2.isEmpty(annot.getIntent()))
			composer.setSize (rect.width(), rect.height());
		else {
            if(handlesHidden)
                composer.setSize (0, rect.height());
            else
	            composer.setSize (rect.width(), rect.height());
		}
		composer.setTextColor(AnnotUtil.convertColor(((TW_Annot) annot).getTextColor()), annot.getOpacity ());
		composer.setFont (((TW_Annot) annot).getFont (), ((TW_Annot)annot).getFontSize ());

		if (selectionPastEnd)
			composer.setSelection(editText.getSelectionEnd () + 1);  
		    else
			composer.setSelection(editText.getSelectionEnd ()); 

		composer.compose();
		composer.draw (canvas);

		pdfRect.set(rect);
        if (isTypewriterbox) {
            // The color is forced fully opaque and the opacity is passed separately. An unlocked
            // box with handles shown is filled, otherwise only its frame is drawn.
            int color = AnnotUtil.convertColor(annot.getColor() | (255 << 24));
            int opacity = annot.getOpacity();

            if(!AnnotUtil.isLocked(pv.getDocView().getDocument(), annot) && !handlesHidden)
                AnnotGeometry.fillRect(canvas, pdfRect, color, opacity);
            else
                AnnotGeometry.drawFrame(canvas, pdfRect, color, opacity);
        } else {
            // Other subjects get a red border one PDF unit wide in page-view pixels, plus handles
            // shown as white filled circles of 5 dp radius, then red outlines, at the x,y pairs
            // from getHandlePoints.
            borderPaint.setStrokeWidth(CalloutGeometry.toPageViewLength(reader.getDocView(), pv.getPageIndex (), 1));
            canvas.drawRect(pdfRect, borderPaint);

            if(!handlesHidden) {
                handlePaint.setStrokeWidth(CalloutGeometry.toPageViewLength(reader.getDocView(), pv.getPageIndex (), 1));
                handlePaint.setColor(Color.WHITE);
                handlePaint.setStyle (Paint.Style.FILL);

                float[] handlePoints = CalloutGeometry.getHandlePoints (pdfRect);
                app.getAppDisplay().refresh();
                float handleSize = DensityUtil.dp2px(5);

                for(int i=0;i<handlePoints.length;i+=2)
                {
                    canvas.drawCircle(handlePoints[i], handlePoints[i+1], handleSize, handlePaint);
                    canvas.drawCircle(handlePoints[i], handlePoints[i+1], handleSize, handlePaint);
                }

                handlePaint.setColor(Color.RED);
                handlePaint.setStyle (Paint.Style.STROKE);

                for(int i=0;i<handlePoints.length;i+=2)
                {
                    canvas.drawCircle(handlePoints[i], handlePoints[i+1], handleSize, handlePaint);
                    canvas.drawCircle(handlePoints[i], handlePoints[i+1], handleSize, handlePaint);
                }
            }
        }

		canvas.restore();
	}

	/**
	 * Keeps the property panel, and the property bar when it is visible, anchored to the box,
	 * including during a drag. It skips the update while the handles are hidden.
	 */
	@Override
	public void onDraw(DocView dv, Canvas canvas)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null || annot.getAnnotHandler() != this)
			return;

		if(handlesHidden) {
			return;
		}

		handleBounds = annot.getBBox().toRectF();
		PageView pv = dv.getPageView(annot.getPage().getPageIndex());
		if(pv == null)
			return;

		pv.convertPdfRectToPageViewRect(handleBounds);
		Matrix m = new Matrix();
		switch (dragMode) {
        case 0:
            handleBounds.offset(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
            break;
        case 1:
            m = CalloutGeometry.getResizeMatrix(dragHandle, handleBounds, currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
            m.mapRect (handleBounds);
            break;
        }

		// Two PDF units converted to page-view length; insetting by minus half of that grows the
		// box by one unit on each side, for example 2 px per side when two units equal 4 px.
		float size = 2;
		size = CalloutGeometry.toPageViewLength(reader.getDocView(),annot.getPage().getPageIndex(), size);
		handleBounds.inset(0 - (size * 0.5f), 0 - (size * 0.5f));
		dv.convertPageViewRectToDisplayViewRect(pv.getPageIndex(), handleBounds);
		propertyPanel.updateRect(handleBounds);
		if(propertyBar.isVisible ()) {
			propertyBar.showRect (handleBounds, false);
		}
	}

	@Override
	public String getType() {
		return "FreeTextTypewriter";
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot mAnnot) {
		return mAnnot.getBBox();
	}

	/**
	 * The color is converted before comparing, and only a real change is applied, without undo,
	 * through applyModification.
	 */
	public void setTextColor (int color)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null || annot.getAnnotHandler() != this)
			return;

		if(AnnotUtil.convertColor(color) != ((TW_Annot) annot).getTextColor()) {
			TW_Annot tw_annot = (TW_Annot) annot;
			PageView pv = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			applyModification(pv, annot, annot.getBBox(), AnnotUtil.convertColor(color), annot.getOpacity(), tw_annot.getFont(),
							  tw_annot.getFontSize(), annot.getContents(), false);
		}
	}

	public void setOpacity (int opacity)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null || annot.getAnnotHandler() != this)
			return;

		// Takes opacity on a 0–100 scale, converts it to 0–255, and applies it only if it differs.
		if (AnnotUtil.opacity100To255(opacity) != annot.getOpacity()) {
			PageView pv = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			TW_Annot tw_annot = (TW_Annot) annot;
			applyModification(pv, annot, annot.getBBox(), tw_annot.getTextColor(), AnnotUtil.opacity100To255(opacity), 
					tw_annot.getFont(), tw_annot.getFontSize(), annot.getContents(), false);
		}
	}

	/**
	 * Before changing the font, a box narrower than the minimum text width for the new font is
	 * widened to it; for example width 40 with a minimum of 60 gives right = left + 60. The padded
	 * area is invalidated before the change is applied.
	 */
	public void setFont (String font)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null || annot.getAnnotHandler() != this)
			return;

		TW_Annot tw_annot = (TW_Annot) annot;
		if(!tw_annot.getFont().equals(font)) {
			PageView pv = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			RectF rect = annot.getBBox().toRectF();
			pv.convertPdfRectToPageViewRect(rect);
			if(rect.width() < composer.getMinTextWidth(pv, font, tw_annot.getFontSize()))
				rect.set(rect.left, rect.top, rect.left + composer.getMinTextWidth(pv, font, tw_annot.getFontSize()), rect.bottom);

			RectF rect2 = new RectF(rect);
			rect.union (rect2);
			rect.inset(-borderPadding - padding, -borderPadding - padding);
			pv.invalidate(AnnotUtil.expandRect(rect));
			pv.convertPageViewRectToPdfRect(rect2);
			applyModification(pv, annot, AnnotUtil.toDmRectF(rect2), tw_annot.getTextColor(), annot.getOpacity(), font, tw_annot.getFontSize(), annot.getContents(), false);
		}
	}

	/**
	 * Works like setFont but measures with the new size, and it sets fontSizeChanged.
	 */
	public void setFontSize (float size)
	{
		DM_Annot annot = reader.getDocView().getDocument().getCurrentAnnot();
		if(annot == null || annot.getAnnotHandler() != this)
			return;

		TW_Annot tw_annot = (TW_Annot) annot;
		if(size != tw_annot.getFontSize()) {
            fontSizeChanged = true;
			PageView pv = reader.getDocView().getPageView(annot.getPage().getPageIndex());
			RectF rect = annot.getBBox().toRectF();
			pv.convertPdfRectToPageViewRect(rect);
			if(rect.width() < composer.getMinTextWidth(pv, tw_annot.getFont(), size))
				rect.set(rect.left, rect.top, rect.left + composer.getMinTextWidth(pv, tw_annot.getFont(), size), rect.bottom);

			RectF rect2 = new RectF(rect);
			rect.union (rect2);
			rect.inset(-borderPadding - padding, -borderPadding - padding);
			pv.invalidate(AnnotUtil.expandRect(rect));
			pv.convertPageViewRectToPdfRect(rect2);
			applyModification(pv, annot, AnnotUtil.toDmRectF(rect2), tw_annot.getTextColor(), annot.getOpacity(), tw_annot.getFont(), size, annot.getContents(), false);
		}
	}

	/**
	 * Every edit made during one selection is paired with the same recorded values from
	 * onSelected, so each undo item leads back to the state at selection time. Lines are composed
	 * in the given box, using the current page's view when pv is null.
	 */
	private void applyModification(PageView pv, DM_Annot annot, DM_RectF bbox, int color, int opacity, String font, float size, String content, boolean undoable)
	{
		TW_ModifyUndoItem undoItem = new TW_ModifyUndoItem();
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.setCurrentValue(annot);
		undoItem.mNM = annot.getNM();
		undoItem.mSubject = annot.getSubject();
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mModifiedDate = AnnotUtil.getCurrentDate();

		undoItem.mColor = color;
		undoItem.mOpacity = opacity;
		undoItem.mFont = font;
		undoItem.mFontSize = size;
		undoItem.mContents = content;
		undoItem.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);

		RectF rect = undoItem.mBBox.toRectF();
		PageView composePv = pv != null ? pv : reader.getDocView().getPageView(reader.getDocView().getCurrentPageIndex());
		composePv.convertPdfRectToPageViewRect(rect);
		if(composer == null) {
			composer = new TextComposer();
		}

		undoItem.mComposedText = composer.composeText(composePv, rect, content, font, size);
		undoItem.mTextLineCount = undoItem.mComposedText.size();

		undoItem.mLastColor = originalTextColor;
		undoItem.mLastOpacity = originalOpacity;
		undoItem.mLastBBox = originalBBox;
		undoItem.mLastFont =  originalFont;
		undoItem.mLastFontSize =  originalFontSize;
		undoItem.mLastContent = originalContents;
		undoItem.mLastComposedText = originalComposedText;
		undoItem.mOldSubject = annot.getSubject();

		// Commits with the type set and re-render on, without an undo entry or handler;
		// onDeselected decides whether an undoable commit follows.
		commitModify(pv, (TW_Annot) annot, undoItem, undoable, true, "FreeTextTypewriter", false, null, null);
	}
	
	/**
	 * After this, updatePropertyBar hands the property bar a null listener.
	 */
	public void clearListener () {
		listener = null;
	}
}
