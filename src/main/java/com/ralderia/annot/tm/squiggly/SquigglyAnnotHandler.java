/*
 * Edits a selected squiggly text-markup annotation. When it is selected, the code snapshots the
 * color, opacity, contents, rects and quad points, rebuilds a TextSelection from the first and
 * last rects, and shows a popup menu over the annotation. Dragging either handle moves one end of
 * that selection by character index, and drawing paints both handles plus a wavy line under each
 * selected text rect. On deselection, or through the public modifyAnnot, the private modifyAnnot
 * pairs the snapshot with the new values in an SQG_ModifyUndoItem and hands it to the tool
 * manager. Deletion wraps the annotation in an SQG_DeleteUndoItem the same way. onSelected must
 * run before touch, draw and deselect, because they read the selection, handleView and snapshot
 * fields it fills.
 */
package com.ralderia.annot.tm.squiggly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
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

public class SquigglyAnnotHandler implements AnnotHandler
{

	/**
	 * Receives add, insert and quad-point generation requests. The private modifyAnnot calls it
	 * without a null check when rects are non-empty, so it must be set before a dragged annotation
	 * is deselected.
	 */
	private AnnotEventListener listener;

	/**
	 * These snapshot fields become the undo side of the modify undo item. They are overwritten
	 * both in onSelected and in the public modifyAnnot.
	 */
	private int originalColor, originalOpacity;// undo前color和opacity
	private String originalContents;// undo前的内容
	/**
	 * Holds the color later passed to modifyAnnot on deselection. setColor and setOpacity keep
	 * only its low 24 bits, while onSelected copies the annotation's full color value.
	 */
	private int strokeColor;
	int[] propertyBarStates = new int[PropertyBarActions.fillColors.length];
	private int opacity;
	private ReaderContext readManager;
	/**
	 * Opacity in the high byte, RGB below it. For example, opacity 0x80 with RGB 0xFF0000 gives
	 * 0x80FF0000. onDeselected compares originalColor against this value.
	 */
	private int argbColor;
	private ArrayList<Integer> menuIds;
	/**
	 * Set by a handle drag or by an actual color or opacity change. onDeselected commits or
	 * reverts depending on it and then clears it, except when the page has expired, where it
	 * returns first.
	 */
	private boolean modified;
	RectF bbox;
	private String author;
	/**
	 * Copy of the selection rects taken on finger up. Used as the redo rects and as the rect list
	 * sent for quad-point regeneration.
	 */
	private ArrayList<RectF> currentRects = new ArrayList<RectF>();
	private ArrayList<RectF> originalRects = new ArrayList<RectF>();// undo前矩形（页面坐标）
	private ArrayList<QuadPointRecord> originalQuads = new ArrayList<QuadPointRecord>();// undo前的四个点（页面坐标）
	private RectF handleBox = new RectF();// 手柄矩形
	private DM_RectF originalBbox = new DM_RectF();// undo前界定框
	private int dragHandle = 0;// 0:未选中手柄，1:起始手柄，2:结束手柄
	/**
	 * Last selection bbox in page-view coordinates. The next invalidation then covers both the old
	 * and the new extent, so shrinking the selection also erases the old squiggle.
	 */
	public RectF previousRect = new RectF();
	private RectF unionRect = new RectF();// annot矩形和previousRect的一个合集
	Context context = AppContext.getInstance().getApplicationContext();
	/**
	 * Spans the annotation's characters. The handles read its first and last rect, and
	 * extendSelection moves its start or end.
	 */
	TextSelection selection = new TextSelection();// 装点击时的文本(自定义)
	public Bitmap handleBitmap;
	private int padding = DisplayUtil.getSelectionPadding();
	private RectF refreshRect = new RectF();
	/**
	 * Scratch objects reused by drawSquiggle on every call. The path is rewound after each draw,
	 * so no stale segments carry over.
	 */
	private PointF stepVector = new PointF();
	private PointF startOffset = new PointF();
	private PointF endOffset = new PointF();
	private Path path = new Path();
	private LoupeView handleView;

	private Paint paint;
	/**
	 * extendSelection ignores moves once the page index differs from the page where the press
	 * happened.
	 */
	private int touchPageIndex;// 按下时的页码
	PopupMenu propertyBarImp;
	PropertyBarActions propertyBar;
	PropertyBarActions.PropertyListener propertyBarListener;
	/**
	 * When true, onDraw(DocView) also pushes the current rect to the property bar. onDeselected
	 * clears it.
	 */
	boolean needsRefresh;
	/**
	 * onDraw(PageView) paints handles and squiggles only for this annotation, and the public
	 * modifyAnnot updates the paint only for it. onSelected sets it when no page view exists yet,
	 * and a clean deselection clears it.
	 */
	DM_Annot pendingAnnot;

	/**
	 * The handle bitmap is decoded once here. Its width and height size the handle boxes, the hit
	 * areas and the invalidation margins used below.
	 */
	public SquigglyAnnotHandler()
	{
		handleBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable._30500_rv_textselect_handler);
		paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		menuIds = new ArrayList<Integer>();
		propertyBarImp = PopupMenu.getInstance();
		// The menu gets the same list object that updateMenuItems later clears and refills.
		// onSelected passes it again after each refill.
		propertyBarImp.setItems(menuIds);
		readManager = AppContext.getInstance().getReaderContext();
		handleView = new LoupeView(AppContext.getInstance().getApplicationContext());
	}

	public void setListener(AnnotEventListener listener)
	{
		this.listener = listener;
	}

	@Override
	public DM_RectF getAnnotBBox(DM_Annot annot)
	{
		return annot.getBBox();
	}

	void setPropertyBarListener(PropertyBarActions.PropertyListener l)
	{
		propertyBarListener = l;
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF pt)
	{
		DM_RectF annotBox = getAnnotBBox(annot);
        return annotBox.contains(pt.x, pt.y);
	}

	@Override
	public void onSelected(final DM_Annot annot, boolean beNew)
	{
		// The loupe view is added on every selection and removed in onDeselected. It stays hidden
		// until a handle is pressed.
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(handleView);
		handleView.setVisibility(View.GONE);

		currentRects.clear();
		handleBox.setEmpty();
		strokeColor = annot.getColor();// color and opacity are passed by property
                                       // bar
		opacity = annot.getOpacity();
		final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		originalColor = annot.getColor();// 源color save
		originalOpacity = annot.getOpacity();
		originalContents = annot.getContents();
		// Keeps the RGB bits of the annotation color and puts the opacity in the high byte. For
		// example, color 0x00FF00 with opacity 200 gives 0xC800FF00 before convertColor.
		paint.setColor(AnnotUtil.convertColor((annot.getColor() & 0xffffff)
				| (annot.getOpacity() << 24)));
		// save the original bounding box
		originalBbox.set(annot.getBBox().left, annot.getBBox().top, annot
				.getBBox().right, annot.getBBox().bottom);
		// 点击后才加载的
		originalRects.clear();// 源rect save
		// The cast requires this handler to be given only SQG_Annot instances. Each rect is copied
		// so later edits to the annotation's rects leave the undo snapshot unchanged.
		SQG_Annot sqgAnnot = (SQG_Annot) annot;
		RectF copyFrom;
		for (RectF rectF : sqgAnnot.getRectFs())
		{
            copyFrom = new RectF(rectF);
			originalRects.add(copyFrom);
		}
		// save our originalQuads also.
		originalQuads.clear();// 源quadpoins save
		// Each quad is stored as a new record holding the same a to d values.
		for (QuadPointRecord quadPoints : sqgAnnot.getQuadPoints())
		{
            QuadPointRecord copyTo = new QuadPointRecord();
			copyTo.a = quadPoints.a;
			copyTo.b = quadPoints.b;
			copyTo.c = quadPoints.c;
			copyTo.d = quadPoints.d;
			originalQuads.add(copyTo);
		}
		// 根据注释找点
		final PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
				.getPageView(annot.getPage().getPageIndex());

        int startCharIndexAtPoint;
        int endCharIndexAtPoint;
        // get(0) throws if the annotation has no rects. With a single rect, start and end probe
        // the same rect.
        RectF startRectF = sqgAnnot.getRectFs().get(0);
        RectF endRectF=startRectF;
        if (sqgAnnot.getRectFs().size() > 1) {
            endRectF=sqgAnnot.getRectFs().get(sqgAnnot.getRectFs().size()-1);
        }
        // Probe points sit 5 units inside the left edge of the first rect and the right edge of
        // the last rect, at their vertical middles. For example, left 100, top 200, height 20
        // gives (105, 210).
        PointF startPointF=new PointF(startRectF.left+5,
                startRectF.top+startRectF.height()/2);
        PointF endPointF=new PointF(endRectF.right-5,
                endRectF.bottom-endRectF.height()/2);
			// 根据点找到字符索引
        // x、y是同一坐标系下点
			 startCharIndexAtPoint = annot.getPage().getTextPage()
					.getCharIndexAtPoint(
							startPointF, 1000f,
							1000f);
			 endCharIndexAtPoint = annot.getPage().getTextPage().getCharIndexAtPoint(
							endPointF, 1000f,
							1000f);
        selection.clear();
		selection.select(annot.getPage(), startCharIndexAtPoint, endCharIndexAtPoint);
		// 将界面手柄所需要找到的节点装载进selection数组中
		propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
		propertyBar.setEnabled(false);
		author = annot.getAuthor();
		updateMenuItems(annot);// updateMenuItems先于对手柄的监听
		propertyBarImp.setItems(menuIds);
		// Menu item actions for this annotation go through ModifyRedoCallback, which gets the
		// document and the page view.
		propertyBarImp.setListener(new ModifyRedoCallback(this, annot, doc, pageView));

		// bbox goes from PDF to page-view coordinates and then to display coordinates. showRect is
		// taken in between, because refresh takes a page-view rect while the popup is placed in
		// display coordinates.
		bbox = annot.getBBox().toRectF();
		if (pageView != null)
		{
			pageView.convertPdfRectToPageViewRect(bbox);
			Rect showRect = toRectWithPadding(bbox, 0);
			AppContext.getInstance().getReaderContext().getDocView()
					.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), bbox);
			pageView.refresh(showRect, beNew, false,
					new ActivateCallback(this, annot, doc));
		} else
			pendingAnnot = annot;
		propertyBarImp.showAt(bbox);
	}
	/**
	 * Replaces the menu items with two fixed ids and a SpeakCallback, using a separate list so
	 * menuIds for the annotation menu stays as it was. The menu is hidden and then shown again at
	 * menuPosition so the new items take effect.
	 */
	public void speakSelection(final String str,final RectF rectf,final ArrayList<RectF> rects,RectF menuPosition,PageView page){
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_longpressmenu_click_speak");
        menuItemIds = new ArrayList<>();
		menuItemIds.add(39);
		menuItemIds.add(40);
		Logger.log(""+menuItemIds);
		propertyBarImp.setItems(menuItemIds);
		propertyBarImp.setListener(new SpeakCallback(this, str,rectf,rects,page));
        Logger.log(""+menuPosition);
        propertyBarImp.hide();
        propertyBarImp.showAt(menuPosition);

    }

	@Override
	public void onDeselected(final DM_Annot annot, final boolean page)
	{
		// Undoes the addView from onSelected. It runs before any early return so the loupe never
		// stays attached.
		AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(handleView);
		final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		propertyBarImp.hide();
		author = "";
		if (needsRefresh)
		{
            needsRefresh = false;
		}
		// For an expired page, the pending annotation is dropped and nothing is committed or
		// reverted.
		if (annot.getPage().isExpiried())
		{
			pendingAnnot = null;
			return;
		}
		// With a page and a modification, the change is committed only if the color or opacity
		// differs, the handle box has non-zero height, or rects were captured on finger up.
		// Without a page, only color and opacity are put back on the annotation. The rects are not
		// restored.
		if (modified && page)
		{
			if (originalColor != argbColor || originalOpacity != opacity
                    || handleBox.top != handleBox.bottom || currentRects.size() > 0)
			{
				// The null date makes the private modifyAnnot stamp the current date. Passing
				// handleBox lets it replace the bbox.
				modifyAnnot(annot, strokeColor, opacity, null,
						currentRects, handleBox, true, false, null, null);

			}
		} else if (modified)
		{
			annot.setColor(originalColor);
			annot.setOpacity(originalOpacity);
		}
		modified = false;
		if (page)
		{
			final PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
					.getPageView(annot.getPage().getPageIndex());
			if (pageView == null)
				return;

			// The bbox is re-read after any commit, so the refreshed area matches the possibly
			// resized annotation.
			RectF bbox = annot.getBBox().toRectF();
			pageView.convertPdfRectToPageViewRect(bbox);
			Rect showRect = toRectWithPadding(bbox, 0);
			pageView.refresh(showRect, page, false, new RefreshCallback(
					this));
			return;
		}
		pendingAnnot = null;
	}

	@Override
	public void addAnnot(int pageIndex, AnnotProperties properties, boolean version,
			boolean setDirty, DM_Event.EventListener listener, AppParams data)
	{
		// Nothing happens when no listener is set. TextMarkupAnnot properties go through
		// listener.addAnnot with their bbox. Anything else is cast to MarkupAnnot, which throws if
		// the cast fails, and is inserted into its page view.
		if (this.listener != null)
		{
			if (properties instanceof TextMarkupAnnot)
			{
				this.listener.addAnnot(pageIndex, version, properties, null,
						properties.getBBox(), null, setDirty, listener, data);
			} else
			{
				MarkupAnnot markupAnnot = MarkupAnnot.class.cast(properties);
				PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
						.getPageView(properties.getPageIndex());
				this.listener.insertAnnot(pageView, markupAnnot, listener);
			}
		}
	}

	@Override
	public void modifyAnnot(final DM_Annot markupAnnot, AnnotProperties update,
			boolean version, boolean setDirty, DM_Event.EventListener listener,
			AppParams data)
	{
		if (update == null)
			return;
		// The current values become the undo side. Contents and author are applied at once, before
		// the shared modifyAnnot runs.
		originalColor = markupAnnot.getColor();
		originalOpacity = markupAnnot.getOpacity();
		originalContents = markupAnnot.getContents();
		markupAnnot.setContents(update.getContents());
		markupAnnot.setAuthor(update.getAuthor());
		if (pendingAnnot == markupAnnot)
		{
			// Only the pending annotation's paint is refreshed, because onDraw paints only that
			// one. The opacity is shifted into the high byte and ORed with the color.
			int argbColor = update.getColor() | (update.getOpacity() << 24);
			paint.setColor(AnnotUtil.convertColor(argbColor));
		}
		// Passing null rects and a null handle rect means only color, opacity and date change.
		// Redo and undo quad points are then both the snapshot.
		modifyAnnot(markupAnnot, update.getColor(), update.getOpacity(),
				update.getModifiedDate(), null, null, version, setDirty,
				listener, data);
	}

	@Override
	public void removeAnnot(DM_Annot annot, boolean version, boolean setDirty,
			DM_Event.EventListener listener, AppParams data)
	{
		performDelete(annot, Boolean.valueOf(version), setDirty, listener, data);
	}

	/**
	 * Shared by deselection and by the public modifyAnnot. It applies date, color and opacity,
	 * builds an undo item from the snapshot fields, and sends a modify event whose callback
	 * completes the change. It returns silently for an annotation with no page.
	 */
	private void modifyAnnot(final DM_Annot markupAnnot, int argbColor, int opacity,
			String date, ArrayList<RectF> rects, RectF handleRcF,
			boolean version, boolean setDirty, DM_Event.EventListener listener,
			AppParams data)
	{
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		if (markupAnnot.getPage() == null)
			return;
		if (date == null)
			date = AnnotUtil.getCurrentDate();
		markupAnnot.setModifiedDate(date);
		// The stored color carries the opacity in its high byte. For example, 0x0000FF with
		// opacity 0xFF gives 0xFF0000FF. Opacity is also set separately.
		markupAnnot.setColor(argbColor | (opacity << 24));
		markupAnnot.setOpacity(opacity);
		// A handle rect of zero height, such as the one emptied in onSelected when nothing was
		// dragged, leaves the bbox unchanged.
		if (handleRcF != null)
		{
			if (handleRcF.top != handleRcF.bottom)
			{
				markupAnnot.setBBox(AnnotUtil.toDmRectF(handleRcF));
			}
		}
		SQG_ModifyUndoItem undoItem = new SQG_ModifyUndoItem();
		undoItem.setCurrentValue(markupAnnot);// 保存当前（即改后）记录
		// The redo rects and bbox always come from the currentRects and handleBox fields, whatever
		// rects and handleRcF were passed in.
		undoItem.setRectFs(currentRects);// 仅保存rect！不需要前面不需要quadpoints
		undoItem.mRedoRects.addAll(currentRects);// 改后的rects
		undoItem.mRedoBbox.set(AnnotUtil.toDmRectF(handleBox));// 改后的BBox
		undoItem.mUndoRects.addAll(originalRects);// 改前的rects
		undoItem.mUndoBbox.set(originalBbox);// 改前的BBox
		undoItem.mRedoColor = argbColor;// 改后颜色追溯依据
		undoItem.mRedoOpacity = opacity;
		undoItem.mRedoContents = markupAnnot.getContents();
		undoItem.mUndoColor = originalColor;
		undoItem.mUndoOpacity = originalOpacity;
		undoItem.mUndoContents = originalContents;
		// When rects were passed, the annotation takes them, and the listener regenerates quad
		// points from them and the selection into mQuadPoints. Those become the redo quads.
		// Otherwise both sides keep the snapshot quads.
		if (rects != null && rects.size() > 0)// 按手柄改了bbox，重构quadpoints并更新pageview中的安卓annot以重绘
		{
			SQG_Annot annot = (SQG_Annot) markupAnnot;
			annot.setRectFs(rects);// 更新markupAnnot的rects，但不必显示修改
			PageView pageView = AppContext.getInstance().getReaderContext().getDocView()
					.getPageView(markupAnnot.getPage().getPageIndex());
			this.listener.generateQuadPoints(pageView, undoItem,// 生成quadpoints
					annot, rects, selection);
			undoItem.mRedoQuadPoints.addAll(undoItem.mQuadPoints);// 改后的quadpoints
			undoItem.mUndoQuadPoints.addAll(originalQuads);// 改前的quadpoints
		} else
		// 单改颜色不改bbox
		{
			undoItem.mUndoQuadPoints.addAll(originalQuads);// 改前的quadpoints
			undoItem.mRedoQuadPoints.addAll(originalQuads);// 改后的quadpoints
		}
		SQG_ModifyEvent modifyEvent = new SQG_ModifyEvent(undoItem);
		// The modify event goes to the tool manager. ModifyEventCallback receives version, data,
		// the undo item and the caller's listener to finish the operation.
		this.readManager.getToolManager().notifyEventConditional(2,
				"Squiggly", modifyEvent, doc, setDirty, new ModifyEventCallback(this, doc,
                markupAnnot, data, version, undoItem, listener));
	}

	/**
	 * If the annotation is current, it is made non-current first so the handler is deselected
	 * before removal. The page is retained while the delete event is sent and released afterwards.
	 * The show argument is passed on as the dirty flag.
	 */
	private void performDelete(final DM_Annot markupAnnot, Boolean version, boolean show,
			DM_Event.EventListener listener, AppParams data)
	{
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		if (markupAnnot == doc.getCurrentAnnot())
			doc.setCurrentAnnot(null, false);
		SQG_Annot annot = (SQG_Annot) markupAnnot;
		DM_Page page = markupAnnot.getPage();
		page.retain();
		SQG_DeleteUndoItem undoItem = new SQG_DeleteUndoItem();
		undoItem.setCurrentValue(markupAnnot);
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mRectCount = annot.mRectCount;
		undoItem.setRectFs(annot.getRectFs());
		undoItem.setQuadPoints(annot.getQuadPoints());
		SQG_DeleteEvent delteEvent = new SQG_DeleteEvent(undoItem);
		this.readManager.getToolManager().notifyEventConditional(
				2,
				"Squiggly",
				delteEvent,
				doc,
				show,
				new DeleteEventCallback(this, markupAnnot,
						data, doc, version, undoItem, listener));
		page.release();
	}

	@Override
	public boolean canTouch(DM_Annot mDM_Annot)
	{
		return true;
	}

	@Override
	public int handleEvent(int type, AppParams leftOpdata,
			AppParams rightOpData)
	{
		return 10;
	}

	@Override
	public String getType()
	{
		return "Squiggly";
	}

	/**
	 * Touches at document-view level are never consumed by this handler.
	 */
	@Override
	public boolean onTouchEvent(DocView docR, MotionEvent event,
			MotionEvent firstUpEvent, int touchType, PointF last)
	{
		 return false;
	}

	@Override
	public boolean onTouchEvent(PageView pageR, MotionEvent event,
			MotionEvent firstUpEvent, int touchType, PointF last, DM_Annot annot)
	{
		 // pt is the touch point in PDF coordinates, used only for the click bounds check. Handle
		 // tests use last, which stays in page-view coordinates.
		 PointF pt = new PointF(last.x, last.y);
		 pageR.convertPageViewPtToPdfPt(pt);
		 switch (touchType)
		 {
		 case 0:// 按下
             // A press counts only for the current annotation on its own page. It records the page
             // for extendSelection and hit-tests both handles.
             if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
                     && pageR.getPageIndex() == annot.getPage().getPageIndex())
             {
                 touchPageIndex = pageR.getPageIndex();
                 dragHandle = hitTestHandle(pageR, last);
                 // The press is consumed only when it lands on a handle. Other presses return
                 // false and are left to other handling.
                 if (dragHandle != 0){
                     handleView.setVisibility(View.VISIBLE);
                     handleView.onTouchEvent(event);
                     propertyBarImp.hide();// 拖动手柄时隐藏菜单
                     return true;
                 }
             }
			 break;
		 case 2:// 移动
             if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
                     && pageR.getPageIndex() == annot.getPage().getPageIndex())
             {
                 // Any move on the current annotation's page is consumed. The selection changes
                 // only while a handle is held.
                 if (dragHandle != 0)
                 {
                     modified = true;
                     // Converted to PDF coordinates, the same space as the stored rects, before
                     // looking up the character index.
                     PointF mapped = new PointF(last.x, last.y);
                     pageR.convertPageViewPtToPdfPt(mapped);
                     extendSelection(pageR, mapped, selection);
                     updateHandleRect(pageR, selection);
                     handleView.onTouchEvent(event);

                 }

                 return true;
             }
             break;
         case 1:// 抬起
         case 3:// 取消
             if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()
					&& pageR.getPageIndex() == annot.getPage().getPageIndex()
					) {
				// On finger up or cancel, the loupe is hidden and the menu reappears over the
				// annotation in display coordinates. The selection's bbox and rects are captured
				// for the commit in onDeselected, even when no handle was dragged.
				handleView.setVisibility(View.GONE);
                RectF showRect = annot.getBBox().toRectF();
				pageR.convertPdfRectToPageViewRect(showRect);
				AppContext.getInstance().getReaderContext().getDocView().convertPageViewRectToDisplayViewRect(pageR.getPageIndex(), showRect);
                propertyBarImp.showAt(showRect);
                handleBox.set(selection.getBBox());
                currentRects.clear();
                currentRects.addAll(selection.getRects());
				return true;
			}
			 break;
		 case 100:// 单击
			 // A click on the current annotation is rejected when it falls on another page or
			 // outside its bbox. A click on any other annotation makes that annotation current.
			 if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot())
			 {
				 if (pageR.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, pt))
					 return false;
			 } else
			 {
				 AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, true);
			 }
			 return true;
		 }
		 return false;
	}

	/**
	 * Moves one end of the selection to the character under the point. The start may only move to
	 * an index no greater than the end, and the end to one no smaller than the start, so the range
	 * never inverts. For example, with 10 to 20, dragging the start to 25 keeps 10 to 20. A
	 * negative index changes nothing and returns false.
	 */
	private boolean extendSelection(PageView pageR, PointF last,
			TextSelection selection)
	{
		if (selection == null)
			return false;
		if (touchPageIndex != pageR.getPageIndex())
			return false;
		int index = pageR.getPage().getTextPage()
				.getCharIndexAtPoint(
                        last, 1000f,
						1000f);
            if (index >= 0) {

            int si = selection.getStart();
            int ei = selection.getEnd();
			if (dragHandle == 1)
			{
				if (index <= selection.getEnd())
					si = index;
			} else if (dragHandle == 2)
			{
				if (index >= selection.getStart())
					ei = index;
			}
			selection.select(pageR.getPage(), si, ei);
			return true;
		} else
			return false;
	}

	/**
	 * 将矩形向外取整并按padding向外扩展
	 */
	private Rect toRectWithPadding(RectF rect, int padding)
	{
		// For example, (10.2, 5.7, 30.1, 40.0) rounds out to (10, 5, 31, 40), and padding 2 gives
		// (8, 3, 33, 42).
		Rect out = new Rect();
        rect.roundOut(out);//the int rect by rounding
		out.inset(-padding, -padding);
		return out;
	}

	/**
	 * Invalidates the union of the new and the previous selection bbox in page-view coordinates,
	 * widened for the handles. It then stores the new bbox as previous for the next move.
	 */
	private void updateHandleRect(PageView pageView,
			TextSelection select)
	{
		if (select == null)
			return;
		RectF boundingBox = new RectF();
		boundingBox.set(select.getBBox());
		pageView.convertPdfRectToPageViewRect(boundingBox);
		RectF bboxDraw = unionRects(boundingBox, previousRect);
		Rect bboundingBox = new Rect();
		bboxDraw.roundOut(bboundingBox);
		inflateRect(bboundingBox);
		pageView.invalidate(bboundingBox);
		previousRect.set(boundingBox);
	}

	/**
	 * Counts the corners a and b share. If b is empty, a itself is returned. With two shared
	 * corners, meaning a common edge, the union is returned as a fresh copy. With four, meaning
	 * equal rects, the field copy of a is returned. Otherwise the union stays in the shared
	 * unionRect field, which the next call overwrites. For example, (0,0,10,10) and (0,0,10,20)
	 * share both top corners and give (0,0,10,20).
	 */
	public RectF unionRects(RectF a, RectF b)
	{
		if (b.isEmpty())
			return a;
		int points = 0;
		if (a.left == b.left && a.top == b.top)
			points++;
		if (a.right == b.right && a.top == b.top)
			points++;
		if (a.left == b.left && a.bottom == b.bottom)
			points++;
		if (a.right == b.right && a.bottom == b.bottom)
			points++;
		unionRect.set(a);
		if (points == 2)
		{
			unionRect.union(b);
			RectF temp = new RectF();
			temp.set(unionRect);
			return temp;
		} else if (points == 3 || points == 4)
		{
			return unionRect;
		} else
		{
			unionRect.union(b);
			return unionRect;
		}
	}

	public void inflateRect(Rect rect)
	{
		// Adds room for handles drawn above the start and below the end, then 20 more on each
		// side. For example, with a 40 by 60 bitmap, (100,100,200,120) becomes (60,20,240,200).
		rect.top -= handleBitmap.getHeight();
		rect.bottom += handleBitmap.getHeight();
		rect.left -= handleBitmap.getWidth() / 2;
		rect.right += handleBitmap.getWidth() / 2;
        rect.inset(-20, -20);
	}

	/**
	 * Returns 1 for the start handle, 2 for the end handle and 0 for neither, including an empty
	 * selection. Each end is hit either in a zero-width strip on the text edge, widened by 10, or
	 * in its bitmap box, widened by 10. The start is tested first, so it wins where the two
	 * overlap.
	 */
	private int hitTestHandle(PageView pageView, PointF last)
	{
		TextSelection selectTemp = selection;
		if (selectTemp != null && selectTemp.getRects().size() > 0)
		{
			RectF startRect = new RectF(selection.getRects().get(0));
			RectF endRect = new RectF(selection.getRects().get(
					selection.getRects().size() - 1));
			pageView.convertPdfRectToPageViewRect(startRect);
			pageView.convertPdfRectToPageViewRect(endRect);
			startRect.set(startRect.left, startRect.top, startRect.left,
					startRect.bottom);
			endRect.set(endRect.right, endRect.top, endRect.right,
					endRect.bottom);
			startRect.inset(-10, -10);
			endRect.inset(-10, -10);
			Rect boxStart = getStartHandleRect(pageView);
			Rect boxEnd = getEndHandleRect(pageView);
			boxStart.inset(-10, -10);// 增大Handle区域（以粘到文本）
			boxEnd.inset(-10, -10);
			if (startRect.contains(last.x, last.y) || boxStart.contains((int) last.x, (int) last.y))
			{
				return 1;
			} else if (endRect.contains(last.x, last.y)
					|| boxEnd.contains((int) last.x, (int) last.y))
			{
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Draws only for the pending annotation and only on its own page. Both handle bitmaps are
	 * drawn first, then one squiggle for each selection rect that meets the clip. The index i
	 * pairs rects with selection.segments, so rects beyond the segment count get no squiggle.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas canvas,
                       DM_Annot currentAnnot) {
        if (currentAnnot == null)
            return;
        if (currentAnnot.getPage().getPageIndex() != pageView.getPageIndex())
            return;
        if (pendingAnnot == currentAnnot) {
            if (selection.getRects().size() == 0)
                return;
            Rect startBox = getStartHandleRect(pageView);
            Rect endBox = getEndHandleRect(pageView);
            canvas.drawBitmap(handleBitmap, startBox.left,
                    startBox.top, null);
            canvas.drawBitmap(handleBitmap, endBox.left,
                    endBox.top, null);
            Rect viewClip = canvas.getClipBounds();
            PointF si = new PointF();
            PointF ei = new PointF();
            RectF edge = new RectF();
            int i = 0;
            for (RectF pageRect : selection.getRects()) {
                RectF pageRect0 = new RectF();
                pageRect0.set(pageRect);
                pageView.convertPdfRectToPageViewRect(pageRect0);
                Rect boundingBox = new Rect();
                pageRect0.round(boundingBox);
                // intersect overwrites boundingBox. It serves only as a visibility test; drawing
                // uses pageRect0.
                if (boundingBox.intersect(viewClip)) {
                    if(i<selection.segments.size()){
                        DM_TextPage.CharInfo ci = pageView.getPage().getTextPage().getCharInfo(selection.segments.get(i).getCharIndex());
                        boolean bVert = ci.mTextObject.mVert;
                        // edge keeps the PDF rect for the stroke width. pageRect0 is mapped with
                        // pageToTextRect, and the endpoints are later mapped back with
                        // textToPagePoint and then to page-view coordinates, so they are computed
                        // in the character's frame.
                        pageView.convertPageViewRectToPdfRect(pageRect0);
                        edge.set(pageRect0);
                        ci.pageToTextRect(pageRect0);
                        // 以矩形较短的一边计算线宽
                        if(edge.top-edge.bottom>edge.right-edge.left)
                            setStrokeWidthForZoom(AppContext.getInstance().getReaderContext().getDocView(), pageView, paint, edge.right, edge.left);
                    else
                            setStrokeWidthForZoom(AppContext.getInstance().getReaderContext().getDocView(), pageView, paint, edge.top, edge.bottom);
                        // Vertical text gets a top-to-bottom line one eighth of the width in from
                        // the right. Horizontal text gets a left-to-right line one eighth of the
                        // height above the bottom. For example, bottom 100 and top 116 give y 102.
                        if (bVert) {
                            si.x = pageRect0.right - ((pageRect0.right - pageRect0.left) / 8);
                            si.y = pageRect0.top;
                            ei.x=si.x;
                            ei.y=pageRect0.bottom;
                        } else {
                            si.x = pageRect0.left;
                            si.y = pageRect0.bottom + ((pageRect0.top - pageRect0.bottom) / 8);
                            ei.x=pageRect0.right;
                            ei.y=si.y;
                        }
                        ci.textToPagePoint(si);
                        ci.textToPagePoint(ei);
                        pageView.convertPdfPtToPageViewPt(si);
                        pageView.convertPdfPtToPageViewPt(ei);
                        canvas.save();
                        drawSquiggle(canvas, si.x, si.y, ei.x, ei.y, paint);
                        canvas.restore();
                    }
                }
                i++;
            }
        }
    }
    /**
     * Builds a zigzag from (x1,y1) to (x2,y2). The step is an eighth of the segment, rescaled by
     * DashPatternUtil.setLength against the stroke width. The two offsets are that step rotated by
     * plus and minus PI/2. Each vertex advances two steps and alternates the offset side, starting
     * from the start offset, until the point leaves the segment's bounding box.
     */
    private void drawSquiggle(Canvas c, float x1, float y1, float x2, float y2, Paint paint) {
        stepVector.set((x2 - x1) / 8, (y2 - y1) / 8);
        DashPatternUtil.setLength(stepVector, paint.getStrokeWidth());
        startOffset.set(stepVector);
        endOffset.set(stepVector);
        DashPatternUtil.rotate(DashPatternUtil.PI / 2, startOffset);
        DashPatternUtil.rotate((double) (-DashPatternUtil.PI / 2), endOffset);
        path.moveTo(x1 + startOffset.x, y1 + startOffset.y);
        float minx = (x1 < x2) ? x1 : x2;
        float maxx = (x1 > x2) ? x1 : x2;
        float miny = (y1 < y2) ? y1 : y2;
        float maxy = (y1 > y2) ? y1 : y2;
        int count = 1;
        // A vertical segment advances y. Any other segment advances only x from y1 plus two
        // y-steps, which suits the horizontal lines onDraw produces.
        if (x1 == x2) {
            float x = x1 + stepVector.x * 2;
            float y = y1;
            while (x >= minx && x <= maxx && y >= miny && y <= maxy) {
                y += stepVector.y * 2;
                path.lineTo(x + ((count % 2 == 0) ? startOffset : endOffset).x,
                        y + ((count % 2 == 0) ? startOffset : endOffset).y);
                count++;
            }
        } else {
            float x = x1;
            float y = y1 + stepVector.y * 2;
            while (x >= minx && x <= maxx && y >= miny && y <= maxy) {
                x += stepVector.x * 2;
                path.lineTo(x + ((count % 2 == 0) ? startOffset : endOffset).x,
                        y + ((count % 2 == 0) ? startOffset : endOffset).y);
                count++;
            }
        }
        c.drawPath(path, paint);
        // rewind clears the shared path so the next squiggle starts empty.
        path.rewind();
    }
    /**
     * The width is one sixteenth of the given side, at least 1. For example, a side of 32 gives 2.
     * A square of that size is passed through the page-view-to-display conversion, and its width
     * becomes the stroke width.
     */
    private void setStrokeWidthForZoom(DocView docView, PageView page, Paint paint, float top, float bottom) {
        float heightOrSide = (Math.abs(top - bottom) / 16);
	if (heightOrSide < 1)
		heightOrSide = 1;
	RectF rect = new RectF(0f, 0f, heightOrSide, heightOrSide);
	docView.convertPageViewRectToDisplayViewRect(page.getPageIndex(), rect);
	float w = (Math.abs(rect.width()));
	PointF size = new PointF(w, w);
        float strokeWidth = size.x;
        paint.setStrokeWidth(strokeWidth);
    }
    /**
     * The start handle is centered on the first rect's left edge and sits wholly above its top,
     * clamped at 0. For example, with a 40 by 60 bitmap, left 100 and top 50 give (80, 0, 120,
     * 60).
     */
    Rect getStartHandleRect(PageView pageR) {
		RectF cur = new RectF(selection.getRects().get(0));// 首条文本行矩形
		pageR.convertPdfRectToPageViewRect(cur);
		int handleX = (int) cur.left - handleBitmap.getWidth() / 2;
		int handleY = (int) cur.top - handleBitmap.getHeight();
		if (handleX < 0)
			handleX = 0;
		if (handleY < 0)
			handleY = 0;
		Rect boxStart = new Rect(handleX, handleY, handleX
				+ handleBitmap.getWidth(), handleY + handleBitmap.getHeight());
		return boxStart;
	}
	/**
	 * handleX and handleY are the box's bottom-right corner, so the handle is centered on the last
	 * rect's right edge below its bottom, clamped to the page-view size. For example, with a 40 by
	 * 60 bitmap, right 300 and bottom 200 give (280, 200, 320, 260).
	 */
	Rect getEndHandleRect(PageView pageR) {
		RectF box = new RectF(selection.getRects().get(selection.getRects().size() - 1));// 最后一条文本行矩形
		pageR.convertPdfRectToPageViewRect(box);
		int handleX = (int) box.right + handleBitmap.getWidth() / 2;
		int handleY = (int) box.bottom + handleBitmap.getHeight();
		if (handleX > pageR.getPageViewWidth())
			handleX = pageR.getPageViewWidth();
		if (handleY > pageR.getPageViewHeight())
			handleY = pageR.getPageViewHeight();
		Rect boxEnd = new Rect(handleX - handleBitmap.getWidth(), handleY
				- handleBitmap.getHeight(), handleX, handleY);
		return boxEnd;
	}

	/**
	 * On every document draw, the current annotation's bbox is recomputed in display coordinates
	 * so the popup menu follows scrolling and zooming. This applies only when this handler owns
	 * the current annotation.
	 */
	@Override
	public void onDraw(DocView docR, Canvas canvas)
	{
		DM_Annot currentAnnot = AppContext.getInstance().getReaderContext().getDocView().getDocument()
				.getCurrentAnnot();
		if (currentAnnot != null
				&& currentAnnot.getAnnotHandler() == this)
		{
			refreshRect.set(currentAnnot.getBBox().toRectF());
			PageView pageView = docR.getPageView(currentAnnot.getPage()
					.getPageIndex());
			if (pageView != null) {
				pageView.convertPdfRectToPageViewRect(refreshRect);
				docR.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), refreshRect);
                if (needsRefresh)
                    propertyBar.setRect(refreshRect);
                propertyBarImp.updateRect(refreshRect);
            }
		}
	}

	/**
	 * Refills menuIds in place. Without permission to add annotations, or for a restricted
	 * annotation in a share-review file, the list holds only 3, unless openType is 3, and 1, when
	 * copying is allowed. Otherwise 6 comes first and 2 last around those.
	 */
	public void updateMenuItems(DM_Annot annot)
	{
		DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
		menuIds.clear();
		if (!(doc.canAddAnnot()))
		{
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openType != 3)
				menuIds.add(3);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
			menuIds.add(1);
		} else if (doc.isShareReviewFile()
				&& AnnotUtil.isRestricted(
                        AppContext.getInstance().getReaderContext().getDocView().getDocument(),
						annot))
		{// restrict
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openType != 3)
				menuIds.add(3);

			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
			menuIds.add(1);
		}

		else
		{
			menuIds.add(6);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().openType != 3)
				menuIds.add(3);
			if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canCopy())
			menuIds.add(1);
			menuIds.add(2);
		}
	}

	/**
	 * Back clears the current annotation and consumes the key, but only while this handler is the
	 * active one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				AppContext.getInstance().getReaderContext().getDocView().getDocument()
						.setCurrentAnnot(null, true);
				return true;
			}
		}
		return false;
	}
	public void setColor(int color)
	{
		DM_Annot curAnnot = readManager.getDocView().getDocument()
				.getCurrentAnnot();
		if (curAnnot == null)
			return;
		// RGB comes from the converted color, and opacity from the annotation. The annotation is
		// updated and repainted only when the combined value differs from its color. onDeselected
		// later compares argbColor with originalColor to decide on a commit.
		strokeColor = AnnotUtil.convertColor(color) & 0x00ffffff;
		opacity = curAnnot.getOpacity();
		argbColor = (opacity << 24) | strokeColor;
		if (curAnnot.getColor() != argbColor)
		{
			modified = true;
			curAnnot.setColor(argbColor);
			curAnnot.setOpacity(opacity);
			paint.setColor(AnnotUtil.convertColor(argbColor));
			refreshAnnotRect(curAnnot);
		}
	}
	/**
	 * Invalidates the annotation's bbox in page-view coordinates, rounded out, widened by the
	 * selection padding and one more pixel.
	 */
	private void refreshAnnotRect(DM_Annot annot)
	{
		PageView page = readManager.getDocView().getPageView(
				annot.getPage().getPageIndex());
		if (page == null)
			return;
		RectF innerRect = annot.getBBox().toRectF();
		page.convertPdfRectToPageViewRect(innerRect);
		Rect showRect = toRectWithPadding(innerRect, padding);
		showRect.inset(-1, -1);
		page.invalidate(showRect);
	}

	public void setOpacity(int alpha)
	{

		DM_Annot curAnnot = readManager.getDocView().getDocument()
				.getCurrentAnnot();
		if (curAnnot == null)
			return;
		// Keeps the annotation's RGB and replaces only the opacity. It acts only when the opacity
		// actually changes.
		strokeColor = curAnnot.getColor() & 0x00ffffff;
		opacity = alpha;
		argbColor = (opacity << 24) | strokeColor;
		if (curAnnot.getOpacity() != opacity)
		{
			modified = true;
			curAnnot.setColor(argbColor);
			curAnnot.setOpacity(opacity);
			paint.setColor(AnnotUtil.convertColor(argbColor));
			refreshAnnotRect(curAnnot);
		}
	}

	public void clearPropertyBarListener()
	{
		propertyBarListener = null;
	}
	/**
	 * Built anew on every speakSelection call, so the speak menu's items are kept apart from
	 * menuIds.
	 */
	private ArrayList<Integer> menuItemIds;
}
