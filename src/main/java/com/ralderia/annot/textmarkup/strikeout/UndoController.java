package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.annot.tm.TextMarkupTool;
import com.ralderia.annot.tm.TextSelection;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.items.ToolbarPopupImpl;

import java.util.ArrayList;

/**
 * Strikeout creation tool. Besides marking dragged-over text it adds strikeouts for other modules
 * (insert text's replace, imported properties) and rebuilds quad points after a resize.
 */
public class UndoController extends TextMarkupTool {
	/**
	 * The reader the tool works in; its doc view holds the selection the tool clears.
	 */
	ReaderContext undoController;
	PageView pageView;
	ToolbarPopupImpl toolbar;
	ToolbarPopupImpl continuousButton;

	private String createSubject = "StrikeOut";
	private String createReplyType = "";
	private String createReplyTo = "";
	private String createIntent = "";
	private int createColor = -1;
	private int createOpacity = -1;

	public UndoController() {
		super(PropertyBarActions.fillColors[0]);
		undoController = reader;
		color = DisplayUtil.getInt("StrikeOut", "Color", PropertyBarActions.fillColors[0]);
		opacity = DisplayUtil.getInt("StrikeOut", "Opacity", 255);
		toolbar = new ToolbarCloseHandler(this, AppContext.getInstance().getApplicationContext());
		continuousButton = new ToolbarPopupImpl(AppContext.getInstance().getApplicationContext());
		continuousButton.setOnClickListener(new ContinuousToggleListener(this));
		refreshToolbar();
	}

	@Override
	public String getName() {
		return "StrikeOutTool";
	}

	/**
	 * Shows the continuous-mode icon that matches the stored setting.
	 */
	void refreshToolbar() {
		if (continuous) {
			continuousButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,
					"rd_annot_create_continuously_true_selector",
					R.drawable._30500_rd_annot_create_continuously_true_selector));
		} else {
			continuousButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,
					"rd_annot_create_continuously_false_selector",
					R.drawable._30500_rd_annot_create_continuously_false_selector));
		}
	}

	public void setupPropertyBar() {
		PropertyBarActions bar = reader.getMainFrame().getPropertyBar();
		int[] colors = new int[PropertyBarActions.fillColors.length];
		System.arraycopy(PropertyBarActions.fillColors, 0, colors, 0, colors.length);
		bar.setColors(colors);
		bar.setPropertyInt(1L, color);
		bar.setPropertyInt(2L, AnnotUtil.opacity255To100(opacity));
		bar.selectObject(3L);
	}

	/**
	 * Leaving the tool for another one drops a half-made selection.
	 */
	public void handleSelectionChanged(DocSelection prevSelection, DocSelection currSelection) {
		if (prevSelection == this && currSelection != this) {
			clearSelection();
		}
	}

	/**
	 * Values for the next created strikeout instead of the tool's own (a negative color or opacity
	 * keeps the tool's).
	 */
	public void setCreateProperties(String subject, String replyType, String replyTo, int color, int opacity,
			String intent) {
		createSubject = subject == null || subject.length() == 0 ? "StrikeOut" : subject;
		createReplyType = replyType == null ? "" : replyType;
		createReplyTo = replyTo == null ? "" : replyTo;
		createColor = color;
		createOpacity = opacity;
		createIntent = intent == null ? "" : intent;
	}

	@Override
	public void createAnnot(PageView pageView, ArrayList<RectF> rects, DM_Event.EventListener listener) {
		this.pageView = pageView;
		int useColor = createColor >= 0 ? createColor : color;
		int useOpacity = createOpacity >= 0 ? createOpacity : opacity;
		RectF box = union(rects);
		STO_Annot annot = new STO_Annot(null, "StrikeOut", AnnotUtil.toDmRectF(box),
				(useColor & 0xFFFFFF) | (useOpacity << 24));
		annot.setOpacity(useOpacity);
		annot.setNM(AnnotUtil.getUuid(null));
		annot.setAuthor(DisplayUtil.getAuthor(reader.getDocView().getDocument()));
		annot.setSubject(createSubject);
		annot.setIntent(createIntent);
		annot.setReplyTo(createReplyTo);
		annot.setReplyType(createReplyType);
		annot.setFlags(4);
		String date = AnnotUtil.getCurrentDate();
		annot.setCreationDate(date);
		annot.setModifiedDate(date);
		// Strikeouts from other modules (the long-press menu, a replace) bring only their rects.
		TextSelection words = selection;
		if (!words.hasSelection()) {
			words = new TextSelection();
			words.selectIn(pageView.getPage(), rects);
		}
		annot.setContents(words.getText(pageView.getPage()));
		annot.addPoints(toCoords(rects));
		annot.mRectCount = annot.getRectFs().size();
		setCreateProperties(null, null, null, -1, -1, null);
		DM_Document document = reader.getDocView().getDocument();
		STO_AddUndoItem undoItem = newUndoItem(pageView.getPageIndex(), annot);
		STO_AddEvent event = new STO_AddEvent(undoItem);
		AnnotUtil.prepareAnnot(document, annot);
		reader.getToolManager().notifyEvent(2, "StrikeOut", event, document,
				new AddAnnotCallback(this, annot, document, undoItem, box, listener));
	}

	/**
	 * Adds a strikeout from properties; TextMarkupAnnot properties bring their quad points, others
	 * the given rects or only bbox.
	 */
	public void addAnnot(int pageIndex, boolean addUndo, AnnotProperties properties, ArrayList<RectF> rects,
			DM_RectF bbox, ArrayList<PointF> coords, boolean raiseEvent, DM_Event.EventListener listener,
			AppParams params) {
		STO_Annot annot = new STO_Annot(null, "StrikeOut", bbox, properties.getColor());
		annot.setProperties(properties);
		if (coords != null) {
			annot.addPoints(coords);
		} else if (rects != null) {
			annot.addPoints(toCoords(rects));
		} else if (!(properties instanceof TextMarkupAnnot) && bbox != null) {
			ArrayList<RectF> one = new ArrayList<RectF>();
			one.add(bbox.toRectF());
			annot.addPoints(toCoords(one));
		}
		annot.mRectCount = annot.getRectFs().size();
		post(pageIndex, annot, bbox == null ? union(annot.getRectFs()) : bbox.toRectF(), addUndo, params, listener);
	}

	private void post(int pageIndex, STO_Annot annot, RectF box, boolean addUndo, AppParams params,
			DM_Event.EventListener listener) {
		DM_Document document = reader.getDocView().getDocument();
		STO_AddUndoItem undoItem = newUndoItem(pageIndex, annot);
		STO_AddEvent event = new STO_AddEvent(undoItem);
		AnnotUtil.prepareAnnot(document, annot);
		reader.getToolManager().notifyEvent(2, "StrikeOut", event, document,
				new AddAnnotWithParamsCallback(this, annot, params, document, addUndo, undoItem,
						AnnotUtil.toDmRectF(box), listener));
	}

	private STO_AddUndoItem newUndoItem(int pageIndex, STO_Annot annot) {
		STO_AddUndoItem undoItem = new STO_AddUndoItem();
		undoItem.setCurrentValue(annot);
		undoItem.mPageIndex = pageIndex;
		undoItem.setRectFs(annot.getRectFs());
		undoItem.setQuadPoints(annot.getQuadPoints());
		return undoItem;
	}

	/**
	 * Repaints a just added strikeout and then hands the event on through ResetAnnotCallback.
	 */
	void showAddedAnnot(PageView pageView, RectF pdfRect, DM_Event.EventListener listener) {
		RectF rect = new RectF(pdfRect);
		pageView.convertPdfRectToPageViewRect(rect);
		Rect bounds = AnnotUtil.toRect(rect);
		bounds.inset(-4, -4);
		pageView.refresh(bounds, true, false, new ResetAnnotCallback(this, listener));
	}

	/**
	 * Rebuilds quad points for resized line rects and stores them in undoItem and annot.
	 */
	public void updateQuadPoints(PageView pageView, STO_ModifyUndoItem undoItem, STO_Annot annot,
			ArrayList<RectF> rects, TextSelection textSelection) {
		ArrayList<QuadPoints> quads = new ArrayList<QuadPoints>();
		for (RectF r : rects) {
			QuadPoints q = new QuadPoints();
			float top = Math.max(r.top, r.bottom);
			float bottom = Math.min(r.top, r.bottom);
			q.topLeft = new PointF(r.left, top);
			q.topRight = new PointF(r.right, top);
			q.bottomLeft = new PointF(r.left, bottom);
			q.bottomRight = new PointF(r.right, bottom);
			quads.add(q);
		}
		annot.setQuadPoints(quads);
		undoItem.setQuadPoints(quads);
	}
}
