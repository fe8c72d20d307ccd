/*
 * Collects the vertices a user taps on one page and draws them as a growing outline, with a
 * rubber-band segment to the finger, then turns them into a polygon or polyline annotation. Each
 * touch-up appends a vertex in page-view coordinates. finishTool, run when the tool is
 * deactivated, converts the vertices to PDF coordinates and builds the property data for addAnnot.
 * addAnnot creates the annotation and its undo item, and addWithEvent dispatches an add event that
 * AddEventCallback completes. drawPageIndex, points and linePath hold the shape in progress, and
 * reset clears them.
 */
package com.ralderia.annot.polygon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.UIAddHandler;

import java.util.ArrayList;

/**
 * 多边形和折线添加工具的公共基类：记录用户点击的顶点，绘制预览，并创建批注。
 */
abstract class AnnotAddHandler extends UIAddHandler {
	protected PolygonAnnotHandler handler;
	protected Paint strokePaint;
	protected Path tmpPath, linePath;
	// 用户点击的坐标点，以及需要绘制的批注
	protected ArrayList<PointF> points;
	protected ArrayList<PLG_Annot> annots;

	// 绘制状态
	protected boolean drawing;
	/**
	 * Page the vertices belong to; -1 means no shape is in progress.
	 */
	protected int drawPageIndex;
	/**
	 * Latest finger position while a segment is dragged, in page-view coordinates; the move case
	 * measures from it and onDraw ends the preview line there.
	 */
	protected PointF lastPoint;
	protected PolygonPathHelper pathHelper;
	protected int[] styleIds;
	protected int mode;
	private RectF bounds = new RectF();
	protected int padding = 0, margin = 0, inset = 0;
	/** Preference section holding this tool's stored colours; the tool name. */
	protected String preferenceName;
	protected int fillColor;
	/** Stored list of fill colours offered for this tool. */
	protected int[] pendingAnnot;

	public AnnotAddHandler(String name, PolygonPathHelper _pathHelper) {
		super(name, name);

		pathHelper = _pathHelper;
		preferenceName = name;
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		tmpPath = new Path();
		points = new ArrayList<PointF>();
		linePath = new Path();
		annots = new ArrayList<PLG_Annot>(8);
		drawing = false;
		drawPageIndex = -1;
		lastPoint = new PointF();
	}

	@Override
	public void onDeactivate() {
		// finishTool must run before reset, which would clear the vertices it reads.
		finishTool();
		if (drawPageIndex == -1)
			return;
		reset();
	}

	@Override
	public void onActivate() {
	}

	@Override
	protected long getToolId() {
		return pathHelper.getToolId();
	}

	/**
	 * 按下时开始一段线，移动时刷新预览，抬起或取消时记录一个顶点。
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent _e, MotionEvent _p, int _action, PointF _xy) {
		switch (_action) {
		case MotionEvent.ACTION_DOWN:
			if (!drawing) {
				// The first touch fixes the page for the whole shape; while a shape is in
				// progress, touches on other pages are taken but start nothing.
				if (drawPageIndex == -1) {
					drawing = true;
					drawPageIndex = pageView.getPageIndex();

				} else if (pageView.getPageIndex() == drawPageIndex) {
					drawing = true;
					// Repaints the segment from the last placed vertex to the touch point.
					pageView.invalidate(AnnotUtil.getLineRect(pageView,
							new PointF(points.get(points.size() - 1).x, points.get(points.size() - 1).y), _xy,
							lineWidth));

					lastPoint.set(_xy);
				}
				return true;
			} else
				return false;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				if (points.size() > 0) {
					// Moves of one pixel or less on both axes are ignored. Otherwise the damage is
					// the old rubber-band segment united with the new one, so the old line is
					// erased and the new one drawn; e.g. last vertex (0,0), lastPoint (10,0) and
					// touch (10,5) repaint both segments from (0,0).
					if (Math.abs(_xy.x - lastPoint.x) > 1 || Math.abs(_xy.y - lastPoint.y) > 1) {
						RectF dmg = AnnotUtil.getLineRect(pageView,
								new PointF(points.get(points.size() - 1).x, points.get(points.size() - 1).y),
								lastPoint, lineWidth);
						dmg.union(AnnotUtil.getLineRect(pageView, new PointF(points.get(points.size() - 1).x,
								points.get(points.size() - 1).y), _xy, lineWidth));
						pageView.invalidate(dmg);
						lastPoint.set(_xy);
					}
				}
				return true;
			} else
				return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (drawing) {
				drawing = false;
				// The first vertex starts the outline path and each later one adds a straight
				// segment; a cancel places a vertex just as a lift does.
				if (points.size() == 0)
					linePath.moveTo(_xy.x, _xy.y);
				else {
					RectF dmg = AnnotUtil.getLineRect(pageView,
							new PointF(points.get(points.size() - 1).x, points.get(points.size() - 1).y), lastPoint,
							lineWidth);
					dmg.union(AnnotUtil.getLineRect(pageView, new PointF(points.get(points.size() - 1).x,
							points.get(points.size() - 1).y), _xy, lineWidth));
					pageView.invalidate(dmg);

					linePath.lineTo(_xy.x, _xy.y);
				}
				points.add(new PointF(_xy.x, _xy.y));
				lastPoint.set(_xy);
				return true;
			} else
				return false;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
		// draw exist annots in canvas
		for (int i = 0; i < annots.size(); i++) {
			PLG_Annot annot = annots.get(i);
			// Only annotations on the page being drawn are painted, each with the handler's paint
			// settings for that annotation.
			if (annot.getPage().getPageIndex() == pageView.getPageIndex()) {
				Path path = pathHelper.buildPath(pageView, annot);
				handler.setupAnnotPaint(pageView, strokePaint, annot);
				canvas.drawPath(path, strokePaint);
			}
		}
		// 最后，画当前正在画的线
		if (points.size() > 0 && pageView.getPageIndex() == drawPageIndex) {
			setupPaint(pageView, strokePaint);
			// While a finger is down, the rubber-band segment to lastPoint is added to a copy, so
			// linePath keeps only the placed vertices.
			if (drawing) {
				tmpPath.set(linePath);
				tmpPath.lineTo(lastPoint.x, lastPoint.y);
				canvas.drawPath(tmpPath, strokePaint);
			} else
				canvas.drawPath(linePath, strokePaint);
		}
	}

	// 创建一个新批注，并用PLG_AddEvent和PLG_AddUndoItem将其加入到文档中
	public void addAnnot(final int mPageIndex, AnnotProperties prop, final boolean addToUndo,
			final boolean refresh, final ResultCallback<DM_Page, DM_Annot, Void> callback, final AppParams params) {
		// Properties of any other type are ignored, and callback is not called.
		if (prop != null && (prop instanceof PolygonProperties)) {
			final PLG_Annot annot = new PLG_Annot(AppContext.getInstance().getReaderContext().getDocView().getDocument()
					.getPage(mPageIndex), prop.getType());
			annot.setProperties(prop);
			annot.setBBox(new DM_RectF(prop.getBBox()));
			annot.setBorderStyle("S");

			// The undo item carries the same page, properties and border style as the annotation,
			// and the event is told to use current rather than old values.
			final PLG_AddUndoItem undoItem = new PLG_AddUndoItem();
			undoItem.mPageIndex = mPageIndex;
			undoItem.setCurrentValue(prop);
			undoItem.mBorderStyle = "S";
			final PLG_AddEvent event = new PLG_AddEvent(undoItem);
			event.mPageIndex = mPageIndex;
			event.mUndoItem = undoItem;
			event.mUseOldValue = false;

			addWithEvent(annot, event, undoItem, addToUndo, refresh, callback, params);
		}
	}

	// 被addAnnot方法调用，批注至少需要3个顶点
	private void addWithEvent(PLG_Annot annot, PLG_Event event, PLG_UndoItem undoItem,
			final boolean addToUndo, final boolean refresh, final ResultCallback<DM_Page, DM_Annot, Void> callback,
			final AppParams params) {
		ArrayList<PointF> pts = annot.getVertices();
		// An outline needs at least three vertices. With fewer, or none, no event is sent and
		// callback, if given, gets a failure with null page and annotation.
		if (pts != null && pts.size() >= 3) {
			// 分发添加事件，完成后由AddEventCallback处理
			reader.getToolManager().notifyEventConditional(
					2,
					annot.getType(),
					event,
					docView.getDocument(),
					refresh,
					new AddEventCallback(this, annot, params, addToUndo, undoItem,
							callback));
		} else {
			if (callback != null)
				callback.onResult(false, null, null, null);
		}
	}

	// 设置画笔的属性(颜色、透明度、线宽)
	@Override
	protected void setupPaint(PageView pageView, Paint paint) {
		paint.setColor(color);
		paint.setAlpha(AnnotUtil.opacity100To255(opacity));
		// Line width is held in PDF units and scaled to the page view, so the preview stroke
		// follows the zoom.
		float lwScr = pageView.convertPdfSizeToPageViewSize(lineWidth);
		paint.setStrokeWidth(lwScr);
	}

	// 清空原始坐标的数据
	private void reset() {
		// drawing is not changed here; onKeyDown clears it itself.
		points.clear();
		linePath.reset();
		drawPageIndex = -1;
	}

	protected void release() {
	}

	/**
	 * Back while vertices are being placed drops the unfinished shape and takes the key; otherwise
	 * the key is left to others.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode != android.view.KeyEvent.KEYCODE_BACK || drawPageIndex == -1)
			return false;
		PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(drawPageIndex);
		// Clearing the drag flag lets the next touch-down start a new shape.
		drawing = false;
		reset();
		if (pageView != null)
			pageView.invalidate();
		return true;
	}

	/** Hook for a configuration change; vertices are kept, the next draw repaints them. */
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	}

	/**
	 * Adds the shape whose vertices were placed so far as an annotation of this tool's type, with
	 * the tool's colour, opacity and width. Nothing is added with fewer than three vertices or when
	 * the page is no longer shown, since the vertices are in its view coordinates.
	 */
	protected void finishTool() {
		if (drawPageIndex == -1 || points.size() < 3)
			return;
		PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(drawPageIndex);
		if (pageView == null)
			return;
		ArrayList<PointF> vertices = new ArrayList<PointF>();
		DM_RectF bbox = null;
		for (PointF p : points) {
			PointF v = new PointF(p.x, p.y);
			// Vertices are held in view coordinates and become PDF points here, and the box is
			// built from the converted values.
			pageView.convertPageViewPtToPdfPt(v);
			vertices.add(v);
			// The first vertex seeds a zero-size box that later vertices widen; top takes the
			// largest y and bottom the smallest, since PDF y grows upward.
			if (bbox == null)
				bbox = new DM_RectF(v.x, v.y, v.x, v.y);
			bbox.left = Math.min(bbox.left, v.x);
			bbox.right = Math.max(bbox.right, v.x);
			bbox.top = Math.max(bbox.top, v.y);
			bbox.bottom = Math.min(bbox.bottom, v.y);
		}
		// The stroke is centred on the outline, so half of it lies outside the vertices.
		float half = lineWidth / 2;
		// E.g. vertices spanning x 10..50 and y 20..80 with width 4 give left 8, right 52, top 82,
		// bottom 18.
		bbox.set(bbox.left - half, bbox.top + half, bbox.right + half, bbox.bottom - half);

		PolygonData data = new PolygonData();
		// The polyline tool name yields a polyline, and any other tool name yields a polygon.
		data.type = "PolyLineTool".equals(preferenceName) ? "PolyLine" : "Polygon";
		data.pageIndex = drawPageIndex;
		data.vertices = vertices;
		data.bbox = bbox;
		data.color = color;
		data.opacity = AnnotUtil.opacity100To255(opacity);
		data.lineWidth = lineWidth;
		data.fillColor = fillColor;
		fillData(data);
		// The annotation is added to undo and refreshed, with no result callback and no extra
		// params.
		addAnnot(drawPageIndex, data, true, true, null, null);
	}

	/** Lets a tool add its own values (arrows, cloud effect) to a shape about to be added. */
	protected void fillData(PolygonData data) {
	}

	/** A page change drops a shape whose vertices are still being placed on the old page. */
	public void onPageChanged(int oldPageIndex, int currentPageIndex) {
		// A shape still being dragged is kept; only a paused shape on a page other than the
		// current one is dropped.
		if (drawPageIndex != -1 && !drawing && drawPageIndex != currentPageIndex)
			reset();
	}
}
