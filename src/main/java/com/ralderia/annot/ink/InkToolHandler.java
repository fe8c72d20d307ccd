/*
 * Collects freehand pen strokes on one page at a time, draws them while the pen moves, and turns
 * them into a single ink annotation when they are committed. Touches enter through onTouchEvent.
 * Without pressure sensitivity, each stroke becomes a smoothed Path that onDraw paints directly.
 * With pressure, points and pressures are sent as "Ink" events, and onDraw copies the cache bitmap
 * that initCanvas handed to those listeners. Strokes, their paths or pressures, and the matching
 * redo lists grow in parallel until commitInk builds the annotation plus undo and redo items, then
 * clears them all. Pen slots keep per-slot color, opacity and thickness in preferences; slot 2
 * forwards touches to the eraser and -1 means no pen.
 */
package com.ralderia.annot.ink;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calrilin.pentouch.PenTouchDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppPreferences;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.BaseAnnotToolHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

class InkToolHandler extends BaseAnnotToolHandler {
	/**
	 * Smallest move, in page-view pixels on either axis, that adds a sample in path mode.
	 */
	public static int minMoveDistance = 2;
	/**
	 * The same move threshold for pressure mode, checked against lastPoint.
	 */
	public static int pressureMinDistance = 2;
	/**
	 * Flag values carried by IA_TouchEvent: start goes with ACTION_DOWN, move with each batch of
	 * samples, and move|end (2|8 = 10) with the final point of a stroke.
	 */
	public static int startFlags = 4;
	public static int moveFlags = 2;
	public static int endFlag = 8;
	/**
	 * Last accepted point in path mode; it is the control point of the next quadratic segment.
	 */
	float lastX;
	float lastY;
	/**
	 * Midpoint between lastX/lastY and the newest sample; each quadratic segment ends here.
	 */
	float midX;
	float midY;
	/**
	 * Midpoint from the previous segment, where the current segment starts; it bounds the dirty
	 * rectangle.
	 */
	float prevMidX;
	float prevMidY;
	/**
	 * Re-read from settings in onActivate and onConfigurationChanged; chooses between path drawing
	 * and bitmap-cache drawing for the whole session.
	 */
	public boolean pressureEnabled = true;
	private boolean isDrawing;
	/**
	 * Page that owns the pending strokes, or -1 when nothing is pending; all pending strokes
	 * belong to this one page.
	 */
	int pageIndex;
	protected InkPathUtils inkBuilder;
	/**
	 * Each finished stroke in page-view coordinates, in drawing order. Index i matches
	 * strokePaths[i] in path mode or strokePressures[i] in pressure mode.
	 */
	ArrayList<ArrayList<PointF>> strokes;
	private ArrayList<Path> strokePaths;
	private ArrayList<ArrayList<Float>> strokePressures;
	/**
	 * Stroke in progress. Only one of currentPath and currentPressures is in use, depending on the
	 * mode.
	 */
	private Path currentPath;
	private ArrayList<PointF> currentPoints;
	private ArrayList<Float> currentPressures;
	/**
	 * Per-slot settings indexed by penIndex, each of length colorSlotCount.
	 */
	protected int[] colors;
	protected int[] customColors;
	protected int[] opacities;
	protected float[] thicknesses;
	/**
	 * Selected slot: 0 and 1 are pens, eraserSlot hands touches to the eraser, and -1 means no
	 * pen, so touches pass through.
	 */
	protected int penIndex;
	InkCache bitmapCache;
	public static float lineScale = 2;
	/**
	 * Annotation that onDraw skips; commitInk sets it in pressure mode.
	 */
	IA_Annot editingAnnot;
	private Paint paint;
	/**
	 * Annotations created by commitInk; onDraw paints those that are on the page being drawn.
	 */
	protected List<IA_Annot> annotList = new ArrayList();
	/**
	 * Net document-level steps taken through undo2/redo2. Negative after undoing past the local
	 * strokes, so redo2 redoes the document first; positive means undo2 undoes the document first.
	 */
	private int undoStep;
	/**
	 * Strokes removed by undo2, the most recent last, with their parallel paths or pressures.
	 */
	ArrayList<ArrayList<PointF>> redoStrokes = new ArrayList();
	private ArrayList<Path> redoPaths = new ArrayList();
	private ArrayList<ArrayList<Float>> redoPressures = new ArrayList();
	PenTouchDialog penTouchDialog;
	/**
	 * Last point added to currentPoints, used for the distance check on historical samples; reset
	 * to (0,0) when a stroke ends.
	 */
	private PointF lastPoint = new PointF(0.0F, 0.0F);
	/**
	 * When set, a commitInk that creates no annotation rebuilds the pressure cache.
	 */
	boolean pendingRedraw = false;
	protected int colorSlotCount = 3;
	protected final int eraserSlot = 2;
	protected InkAnnotHandler annotRenderer;
	protected EraserToolHandler eraserToolHandler;
	/**
	 * When colorPanel is non-null, setters write into its item and call panelUpdater.onOpen
	 * instead of saving preferences.
	 */
	CustomToolbarController.ToolSlot colorPanel;
	CustomToolbarController.ToolbarCallback panelUpdater;
	int pendingPage;
	int pendingIndex;
	float pendingThickness;
	/**
	 * Scratch objects reused on every touch and draw call so no objects are allocated there.
	 */
	PointF tempPoint = new PointF();
	Rect tempRect = new Rect();
	RectF dirtyRect = new RectF();
	Rect clipSource = new Rect();
	Rect clipDestination = new Rect();
	RectF rectBuffer = new RectF();

	/**
	 * Slot 0 mirrors the base fields of BaseAnnotToolHandler. The other slots read "COLOR<i>",
	 * "CUSTOMCOLOR<i>", "OPACITY<i>" and "THICKNESS<i>" from preferences, with defaults.
	 */
	public InkToolHandler(InkPathUtils inkpathutils) {
		super("InkToolHandler", "INK");
		isDrawing = false;
		pageIndex = -1;
		baseColor = AppContext.getInstance().getPreferences().getInt(propertyKey, "COLOR", PropertyBarActions.fillColors[0]);
		colors = new int[colorSlotCount];
		customColors = new int[colorSlotCount];
		opacities = new int[colorSlotCount];
		thicknesses = new float[colorSlotCount];
		penIndex = AppContext.getInstance().getPreferences().getInt(propertyKey, "PENINDEX", 0);
		for (int i = 0; i < colorSlotCount; i++) {
			if (i != 0) {
				if (i != 2) {
					// Pen slot 1: its defaults are the second palette color, opacity 50 and
					// thickness 12.
					colors[i] = AppContext.getInstance().getPreferences().getInt(propertyKey, (new StringBuilder("COLOR")).append(i).toString(),
							PropertyBarActions.fillColors[1]);
					customColors[i] = AppContext.getInstance().getPreferences().getInt(propertyKey,
							(new StringBuilder("CUSTOMCOLOR")).append(i).toString(),
							PropertyBarActions.fillColors[1]);
					opacities[i] = AppContext.getInstance().getPreferences().getInt(propertyKey,
							(new StringBuilder("OPACITY")).append(i).toString(), 50);
					thicknesses[i] = AppContext.getInstance().getPreferences().getFloat(propertyKey,
							(new StringBuilder("THICKNESS")).append(i).toString(), 12F);
				} else {
					// Eraser slot: its thickness lives under the "ERASER" group, the same key that
					// setThickness writes and onActivate re-reads.
					colors[i] = AppContext.getInstance().getPreferences().getInt(propertyKey, (new StringBuilder("COLOR")).append(i).toString(),
							-3355444);
					customColors[i] = AppContext.getInstance().getPreferences().getInt(propertyKey,
							(new StringBuilder("CUSTOMCOLOR")).append(i).toString(), -3355444);
					opacities[i] = AppContext.getInstance().getPreferences().getInt(propertyKey,
							(new StringBuilder("OPACITY")).append(i).toString(), 50);
					thicknesses[i] = AppContext.getInstance().getPreferences().getFloat("ERASER", "THICKNESS", 12F);
				}
			} else {
				// Slot 0 copies the base values so that getColor, which indexes colors, agrees
				// with getOpacity/getThickness, which read base fields for slot 0.
				colors[i] = baseColor;
				customColors[i] = baseCustomColor;
				opacities[i] = baseOpacity;
				thicknesses[i] = baseThickness;
			}
		}

		inkBuilder = inkpathutils;
		strokes = new ArrayList();
		strokePaths = new ArrayList();
		strokePressures = new ArrayList();
		bitmapCache = new InkCache();
		paint = new Paint();
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		displayName = com.ralderia.app.util.AppResource.getString("annot_tool_display_name_pencil",
				com.foxit.mobile.pdf.edit.R.string.annot_tool_display_name_pencil);

		// These listeners keep a reference to this handler, so document and tool changes call back
		// into it.
		AppContext.getInstance().getReaderContext().registerDocEventListener(new DocumentChangeListener(this));
		reader.getToolManager().registerToolChangeListener(new ToolEventListener(this));
	}

	protected void registerListeners() {
		setPropertyBarType(13);
		reader.getMainFrame().getAnnotToolbar().putStyle(164, new TopToolbarFirstItemListener(this));
		reader.getMainFrame().getAnnotToolbar().putStyle(165, new TopToolbarSecondItemListener(this));
		reader.getMainFrame().getAnnotToolbar().putStyle(164, new BottomToolbarFirstItemListener(this));
		reader.getMainFrame().getAnnotToolbar().putStyle(165, new BottomToolbarSecondItemListener(this));
	}

	protected void resetInk() {
		resetPropertyBar();
	}

	@Override
	public void refreshPropertyBar() {
		reader.getMainFrame().getAnnotToolbar().updateColorButtons();
		if (penIndex != 0) {
		}
	}

	/**
	 * Always toggles: picking the selected slot deselects it.
	 */
	void selectPen(int penIdx) {
		selectPenOrToggle(penIdx, true);
	}

	/**
	 * Leaving the eraser commits its pending erase first. If no pen is selected, the slot is
	 * simply taken. Otherwise pending ink is committed, and with doCommit the slot toggles: with
	 * penIndex 1, passing 1 gives -1 and passing 2 gives 2. Without doCommit the ink is committed
	 * but the slot stays the same.
	 */
	void selectPenOrToggle(int penIdx, boolean doCommit) {
		if (penIndex == 2) {
			getEraserHandler().commitErase(true);
		}
		if (penIndex == -1) {
			penIndex = penIdx;
		} else {
			// Set before the commit so that, if nothing is created, the pressure cache is rebuilt.
			pendingRedraw = true;
			commitInk(null, true);
			if (doCommit) {
				if (penIndex == penIdx) {
					penIndex = -1;
				} else {
					penIndex = penIdx;
				}
			}
		}
		// Saved after the toggle so that the slot, including -1, is restored next time.
		AppContext.getInstance().getPreferences().putInt(propertyKey, "PENINDEX", penIndex);
		refreshPropertyBar();
		if (penIndex == 2) {
			getEraserHandler().resetState(true);
		}
	}

	/**
	 * A new stroke makes both the local redo list and the document redo stack stale, so both are
	 * cleared.
	 */
	void addStroke(ArrayList<PointF> points) {
		strokes.add(points);
		clearRedoHistory();
		docView.getDocument().clearRedo();
		refreshPropertyBar();
	}

	void clearRedoHistory() {
		undoStep = 0;
		redoStrokes.clear();
		redoPaths.clear();
		redoPressures.clear();
	}

	/**
	 * Cases are tried in order: pending document redos are undone first; then the newest local
	 * stroke moves to the redo lists; when no local strokes are left, undo goes to the document
	 * and undoStep becomes negative.
	 */
	void undo2() {
		boolean needInvalidate = true;
		if (undoStep > 0) {
			docView.getDocument().undo();
			undoStep--;
		} else if (strokes.size() > 0) {
			redoStrokes.add(strokes.remove(strokes.size() - 1));
			if (pressureEnabled) {
				redoPressures.add(strokePressures.remove(strokePressures.size() - 1));
				// Pressure strokes live only as pixels in the cache, so the bitmap is rebuilt from
				// the remaining strokes. A full invalidate is needed only when no strokes are left
				// to replay.
				rebuildCache();
				if (strokes.size() > 0) {
					needInvalidate = false;
				}
			} else {
				redoPaths.add(strokePaths.remove(strokePaths.size() - 1));
			}
		} else {
			docView.getDocument().undo();
			undoStep--;
		}
		if (needInvalidate) {
			PageView pv = docView.getPageView(pageIndex);
			if (pv != null) {
				pv.invalidate((Rect) null);
			}
		}
		refreshPropertyBar();
	}

	/**
	 * Mirror of undo2: pending document undos are redone first, then local redo strokes, then
	 * further document redos, which make undoStep positive.
	 */
	void redo2() {
		boolean needInvalidate = true;
		if (undoStep < 0) {
			docView.getDocument().redo();
			undoStep++;
		} else if (redoStrokes.size() > 0) {
			strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
			if (pressureEnabled) {
				strokePressures.add(redoPressures.remove(redoPressures.size() - 1));
				rebuildCache();
				// strokes is non-empty right after the add, so this branch never invalidates and
				// relies on the replay from rebuildCache.
				if (strokes.size() > 0) {
					needInvalidate = false;
				}
			} else {
				strokePaths.add(redoPaths.remove(redoPaths.size() - 1));
			}
		} else {
			docView.getDocument().redo();
			undoStep++;
		}
		if (needInvalidate) {
			PageView pv = docView.getPageView(pageIndex);
			if (pv != null) {
				pv.invalidate((Rect) null);
			}
		}
		refreshPropertyBar();
	}

	/**
	 * Looked up lazily through the tool manager and cached on first use.
	 */
	EraserToolHandler getEraserHandler() {
		if (eraserToolHandler == null) {
			eraserToolHandler = (EraserToolHandler) reader.getToolManager().getTool("EraserToolHandler");
		}
		return eraserToolHandler;
	}

	@Override
	public int correspondingReadState() {
		return 0;
	}

	@Override
	public int getColor() {
		// Only colors is indexed for slot 0; with no pen selected (-1) a light gray is shown.
		if (penIndex >= 0) {
			if (colors != null) {
				return colors[penIndex];
			} else {
				return baseColor;
			}
		} else {
			return Color.LTGRAY;
		}
	}

	@Override
	public int getOpacity() {
		// Slot 0 and -1 both fall through to the base value.
		if (penIndex > 0) {
			return opacities[penIndex];
		} else {
			return baseOpacity;
		}
	}

	@Override
	public float getThickness() {
		if (penIndex > 0) {
			return thicknesses[penIndex];
		} else {
			return baseThickness;
		}
	}

	/**
	 * Pending strokes are committed first, so they keep the color they were drawn with, because
	 * commitInk reads getColor. The eraser slot ignores the color. With penIndex -1 the base color
	 * changes.
	 */
	@Override
	public void setColor(int color) {
		if (getColor() == color) {
			return;
		}
		commitInk(null, true);
		if (penIndex > 0) {
			if (penIndex != 2) {
				colors[penIndex] = color;
				if (colorPanel == null) {
					AppContext.getInstance().getPreferences().putInt(propertyKey, (new StringBuilder("COLOR")).append(penIndex).toString(), color);
				} else {
					colorPanel.item.color = color;
					panelUpdater.onOpen();
				}
			}
		} else {
			colors[0] = baseColor = color;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putInt(propertyKey, "COLOR", color);
			} else {
				colorPanel.item.color = color;
				panelUpdater.onOpen();
			}
		}
		refreshPropertyBar();
	}

	@Override
	public void setCustomColor(int color) {
		if (penIndex > 0) {
			customColors[penIndex] = color;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putInt(propertyKey, (new StringBuilder("CUSTOMCOLOR")).append(penIndex).toString(),
						color);
			} else {
				colorPanel.item.color = color;
				panelUpdater.onOpen();
			}
		} else {
			customColors[0] = baseCustomColor = color;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putInt(propertyKey, "CUSTOMCOLOR", color);
			} else {
				colorPanel.item.color = color;
				panelUpdater.onOpen();
			}
		}
	}

	/**
	 * The panel item receives the value through opacity100To255, while preferences keep the value
	 * unconverted.
	 */
	@Override
	public void setOpacity(int opacity) {
		if (getOpacity() == opacity) {
			return;
		}
		commitInk(null, true);
		if (penIndex > 0) {
			opacities[penIndex] = opacity;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putInt(propertyKey, (new StringBuilder("OPACITY")).append(penIndex).toString(), opacity);
			} else {
				colorPanel.item.opacity = com.ralderia.app.util.AnnotUtil.opacity100To255(opacity);
				panelUpdater.onOpen();
			}
		} else {
			opacities[0] = baseOpacity = opacity;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putInt(propertyKey, "OPACITY", opacity);
			} else {
				colorPanel.item.opacity = com.ralderia.app.util.AnnotUtil.opacity100To255(opacity);
				panelUpdater.onOpen();
			}
		}
	}

	/**
	 * Commits first so existing strokes keep their width. The eraser slot persists under the
	 * "ERASER" group instead of "THICKNESS<i>".
	 */
	@Override
	public void setThickness(float thickness) {
		if (getThickness() == thickness) {
			return;
		}
		commitInk(null, true);
		if (penIndex > 0) {
			thicknesses[penIndex] = thickness;
			if (colorPanel == null) {
				if (penIndex == 2) {
					AppContext.getInstance().getPreferences().putFloat("ERASER", "THICKNESS", thickness);
				} else {
					AppContext.getInstance().getPreferences().putFloat(propertyKey, (new StringBuilder("THICKNESS")).append(penIndex).toString(),
							thickness);
				}
			} else {
				colorPanel.item.lineWidth = thickness;
				panelUpdater.onOpen();
			}
		} else {
			thicknesses[0] = baseThickness = thickness;
			if (colorPanel == null) {
				AppContext.getInstance().getPreferences().putFloat(propertyKey, "THICKNESS", thickness);
			} else {
				colorPanel.item.lineWidth = thickness;
				panelUpdater.onOpen();
			}
		}
	}

	/**
	 * Starts a fresh session: pending strokes, redo history and the cache are dropped. In pressure
	 * mode the cache version is bumped and a new canvas bitmap is allocated and announced.
	 */
	@Override
	public void onActivate() {
		clearRedoHistory();
		pageIndex = -1;
		strokes.clear();
		strokePaths.clear();
		strokePressures.clear();
		bitmapCache.reset();
		pressureEnabled = AppContext.getInstance().getSettings().isPressureSensitivity();
		if (pressureEnabled) {
			bitmapCache.version++;
			initCanvas();
		}
		// Re-read on every activation, here with a default of 20.
		thicknesses[2] = AppContext.getInstance().getPreferences().getFloat("ERASER", "THICKNESS", 20F);
		if (penIndex == 2) {
			getEraserHandler().resetState(true);
		}
		refreshPropertyBar();
		// Undo/redo buttons are bound only while the tool is active; onDeactivate removes them.
		reader.getMainFrame().getAnnotToolbar().putStyle(182, new UndoClickHandler(this));
		reader.getMainFrame().getAnnotToolbar().putStyle(183, new RedoClickHandler(this));
	}

	@Override
	public void onDeactivate() {
		reader.getMainFrame().getAnnotToolbar().removeStyle(182);
		reader.getMainFrame().getAnnotToolbar().removeStyle(183);
		if (penIndex == 2) {
			getEraserHandler().commitErase(true);
		}
		dismissPropertyBar();
		if (isDrawing) {
			isDrawing = false;
			if (!pressureEnabled && currentPath != null) {
				strokePaths.add(currentPath);
				currentPath = null;
			}
			if (pressureEnabled && currentPressures != null) {
				strokePressures.add(currentPressures);
				currentPressures = null;
			}
			if (currentPoints != null) {
				addStroke(currentPoints);
				currentPoints = null;
			}
			lastPoint.set(0.0F, 0.0F);
		}
		// Captured before commitInk, which can bump the version through refreshCache.
		long version = bitmapCache.version;
		commitInk(new AnnotLoadCallback(this, version), false);
		if (pressureEnabled) {
			pendingRedraw = false;
			notifyCacheReset();
		}
	}

	/**
	 * Returns false to let the event pass through, and true to consume it.
	 */
	@Override
	public boolean onTouchEvent(final PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int action,
			PointF pointF) {
		if (AppContext.getInstance().getAppDisplay().isPenTouchSupported()) {
			boolean hasPenTouch = PreferenceHelper
					.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("penTouch", true);
			// Tool types 1 and 2 are MotionEvent's finger and stylus. With pen-touch mode on
			// (default true), finger touches are not drawn. A stylus touch while the mode is off
			// shows the prompt dialog, at most once per handler, because penTouchDialog stays
			// non-null afterward.
			if (motionEvent.getToolType(0) == 1) {
				if (hasPenTouch) {
					return false;
				}
			} else if (motionEvent.getToolType(0) == 2) {
				boolean hasShownPrompt = PreferenceHelper
						.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("penPrompt", false);
				if (!hasShownPrompt && !hasPenTouch && penTouchDialog == null) {
					penTouchDialog = new PenTouchDialog(AppContext.getInstance().getMainActivity());
					penTouchDialog.setListener(new PenTouchPromptListener(this));
					penTouchDialog.show();
				}
			}
		}
		boolean flag = true;
		// A damaged page consumes every event; on ACTION_DOWN it shows the tip and deactivates the
		// tool.
		if (pageView.getPage().isDamaged()) {
			if (action == 0) {
				StringUtil2.showDamagedTip(reader.getMainFrame().getActivity());
				reader.getToolManager().setActiveTool(null);
			}
			return flag;
		}

		if (penIndex < 0) {
			return false;
		}
		if (penIndex == eraserSlot) {
			eraserToolHandler = getEraserHandler();
			return eraserToolHandler.onTouchEvent(pageView, motionEvent, motionEvent1, action, pointF);
		}

		float pressure = motionEvent.getPressure();
		// Stroke width in view pixels, used to pad dirty rectangles.
		float width = pageView.convertPdfSizeToPageViewSize(getThickness());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch down on another page commits the pending strokes first, so pending strokes
			// never span two pages.
			if (!isDrawing) {
				if (pageIndex == -1) {
					isDrawing = true;
					pageIndex = pageView.getPageIndex();
				} else {
					if (pageView.getPageIndex() == pageIndex) {
						isDrawing = true;
					} else {
						commitInk(null, true);
						isDrawing = true;
						pageIndex = pageView.getPageIndex();
					}
				}
				if (isDrawing) {
					if (!pressureEnabled) {
						currentPath = new Path();
						// In path mode lastX/lastY and prevMid start at the touch point, so the
						// first segment starts there.
						currentPath.moveTo(pointF.x, pointF.y);
						prevMidX = lastX = pointF.x;
						prevMidY = lastY = pointF.y;
					} else {
						currentPressures = new ArrayList<Float>();
						currentPressures.add(pressure);
						// Pressure points are sent in display-view coordinates. Only the start
						// event carries the inverse matrix, which maps them back to the page.
						PointF point = new PointF(pointF.x, pointF.y);
						docView.convertPageViewPtToDisplayViewPt(pageIndex, point);
						ArrayList<PointF> points = new ArrayList<PointF>();
						points.add(point);
						ArrayList<Float> pressures = new ArrayList<Float>();
						pressures.add(pressure);
						Matrix inverseMatrix = getInverseMatrix(pageView);
						sendTouchEvent(pageView, points, pressures, startFlags, inverseMatrix);
						// Records where the page origin sits in display coordinates and the page
						// view size. onDraw uses these to map its clip into the bitmap and to
						// detect a zoom change.
						if (bitmapCache.offset == null || bitmapCache.pageIndex != pageIndex) {
							bitmapCache.pageIndex = pageView.getPageIndex();
							bitmapCache.offset = new PointF(0.0F, 0.0F);
							docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), bitmapCache.offset);
							bitmapCache.pageSize = new PointF(pageView.getPageViewWidth(), pageView.getPageViewHeight());
						}
					}
					// Kept in page-view coordinates in both modes; commitInk maps them to PDF
					// space.
					currentPoints = new ArrayList<PointF>();
					currentPoints.add(new PointF(pointF.x, pointF.y));
					lastPoint.set(pointF.x, pointF.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
			if (isDrawing) {
				// pointF is already in page-view coordinates, while historical samples are raw and
				// need convertDisplayViewPtToPageViewPt. Every point is clamped to the page.
				tempPoint.set(pointF);
				InkPathUtils.clampPoint(pageView, tempPoint);
				float diffX = Math.abs(tempPoint.x - lastX);
				float diffY = Math.abs(tempPoint.y - lastY);
				// Moves over another page are ignored, but UP or CANCEL below still ends the
				// stroke.
				if (pageIndex == pageView.getPageIndex()) {
					if (diffX >= minMoveDistance || diffY >= minMoveDistance) {
						if (!pressureEnabled) {
							dirtyRect.set(tempPoint.x, tempPoint.y, tempPoint.x, tempPoint.y);
							for (int i = 0; i < motionEvent.getHistorySize(); i++) {
								tempPoint.set(motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i));
								docView.convertDisplayViewPtToPageViewPt(pageView.getPageIndex(), tempPoint);
								InkPathUtils.clampPoint(pageView, tempPoint);
								if (Math.abs(tempPoint.x - lastPoint.x) >= minMoveDistance
										|| Math.abs(tempPoint.y - lastPoint.y) >= minMoveDistance) {
									// Midpoint smoothing: each sample p adds a quadratic curve
									// whose control is the previous sample and whose end is the
									// midpoint. For example, last (10,10) and p (20,14) give an
									// end at (15,12). The curve stays inside the hull of prevMid,
									// last and mid, so those three points bound the dirty area.
									midX = (lastX + tempPoint.x) / 2.0F;
									midY = (lastY + tempPoint.y) / 2.0F;
									currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
									currentPath.quadTo(lastX, lastY, midX, midY);
									lastPoint.set(tempPoint);
									dirtyRect.union(prevMidX, prevMidY);
									dirtyRect.union(lastX, lastY);
									dirtyRect.union(midX, midY);
									prevMidX = midX;
									prevMidY = midY;
									lastX = tempPoint.x;
									lastY = tempPoint.y;
								}
							}
							// The current point is added unconditionally, since the gate above
							// already passed.
							tempPoint.set(pointF);
							InkPathUtils.clampPoint(pageView, tempPoint);
							midX = (lastX + tempPoint.x) / 2.0F;
							midY = (lastY + tempPoint.y) / 2.0F;
							currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
							currentPath.quadTo(lastX, lastY, midX, midY);
							lastPoint.set(tempPoint.x, tempPoint.y);
							dirtyRect.union(prevMidX, prevMidY);
							dirtyRect.union(lastX, lastY);
							dirtyRect.union(midX, midY);
							prevMidX = midX;
							prevMidY = midY;
							lastX = tempPoint.x;
							lastY = tempPoint.y;
							// Negative inset grows the rectangle by the stroke width on each side
							// so the stroke edges are repainted.
							dirtyRect.inset(-width, -width);
							pageView.refresh(dirtyRect);
						} else {
							// Historical and current samples go out together as one move event in
							// display coordinates. The same points are also kept in page
							// coordinates for the commit.
							ArrayList<PointF> points = new ArrayList<PointF>();
							ArrayList<Float> pressuresList = new ArrayList<Float>();
							for (int i = 0; i < motionEvent.getHistorySize(); i++) {
								tempPoint.set(motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i));
								docView.convertDisplayViewPtToPageViewPt(pageView.getPageIndex(), tempPoint);
								InkPathUtils.clampPoint(pageView, tempPoint);
								if (Math.abs(tempPoint.x - lastPoint.x) >= pressureMinDistance
										|| Math.abs(tempPoint.y - lastPoint.y) >= pressureMinDistance) {
									currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
									currentPressures.add(motionEvent.getHistoricalPressure(i));
									lastPoint.set(tempPoint);
									PointF point = new PointF(tempPoint.x, tempPoint.y);
									docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), point);
									points.add(point);
									pressuresList.add(motionEvent.getHistoricalPressure(i));
								}
							}
							tempPoint.set(pointF);
							InkPathUtils.clampPoint(pageView, tempPoint);
							currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
							currentPressures.add(pressure);
							lastPoint.set(tempPoint.x, tempPoint.y);
							PointF point = new PointF(tempPoint.x, tempPoint.y);
							docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), point);
							points.add(point);
							pressuresList.add(pressure);
							sendTouchEvent(pageView, points, pressuresList, moveFlags, null);
						}
					}
				}
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					tempPoint.set(pointF);
					InkPathUtils.clampPoint(pageView, tempPoint);
					if (!pressureEnabled) {
						// A tap leaves a single point. A second point, nudged by 0.1 when
						// identical, gives the path a length so a dot is drawn.
						if (currentPoints.size() == 1) {
							if (tempPoint.equals(currentPoints.get(0))) {
								tempPoint.x += 0.1;
								tempPoint.y += 0.1;
							}
							midX = (lastX + tempPoint.x) / 2.0F;
							midY = (lastY + tempPoint.y) / 2.0F;
							currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
							currentPath.quadTo(lastX, lastY, midX, midY);
							lastPoint.set(tempPoint.x, tempPoint.y);
						}
						// Closes the gap from the last midpoint to the real end point.
						currentPath.lineTo(lastPoint.x, lastPoint.y);
						strokePaths.add(currentPath);
						currentPath = null;
						dirtyRect.set(prevMidX, prevMidY, prevMidX, prevMidY);
						dirtyRect.union(lastX, lastY);
						dirtyRect.union(midX, midY);
						dirtyRect.union(lastPoint.x, lastPoint.y);
						dirtyRect.inset(-width, -width);
						pageView.refresh(dirtyRect);
					} else {
						PointF point = new PointF(tempPoint.x, tempPoint.y);
						docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), point);
						ArrayList<PointF> points = new ArrayList<PointF>();
						points.add(point);
						ArrayList<Float> pressuresList = new ArrayList<Float>();
						pressuresList.add(pressure);
						// The final point carries the move and end flags together, and is also
						// appended to the stroke so the pressures stay the same length as the
						// points.
						sendTouchEvent(pageView, points, pressuresList, moveFlags | endFlag, null);
						currentPoints.add(new PointF(tempPoint.x, tempPoint.y));
						currentPressures.add(pressure);
						strokePressures.add(currentPressures);
						currentPressures = null;
					}
					// Runs for both modes after the path or pressures have been appended, keeping
					// index i aligned across the lists.
					addStroke(currentPoints);
					currentPoints = null;
					isDrawing = false;
					lastPoint.set(0.0F, 0.0F);
				}
				flag = true;
			}
			break;
		}
		return flag;
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
		for (int i = 0; i < annotList.size(); i++) {
			IA_Annot ia_annot = annotList.get(i);
			if (ia_annot != editingAnnot && ia_annot != null && ia_annot.mPageIndex == pageView.getPageIndex()) {
				annotRenderer.setupPaint(pageView, paint, ia_annot);
				ArrayList<Path> apaths = InkPathUtils.buildPaths(pageView, ia_annot);
				for (int j = 0; j < apaths.size(); j++) {
					canvas.drawPath(apaths.get(j), paint);
				}
			}
		}

		applyPaint(pageView, paint);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		if (!pressureEnabled) {
			if (strokePaths == null || pageIndex != pageView.getPageIndex()) {
				return;
			}

			for (int i = 0, size = strokePaths.size(); i < size; i++) {
				canvas.drawPath(strokePaths.get(i), paint);
			}

			if (currentPath != null) {
				canvas.drawPath(currentPath, paint);
			}
		} else if (bitmapCache.bitmap != null && bitmapCache.pageIndex == pageView.getPageIndex()) {
			// At the same size, the clip rectangle shifts into bitmap space by the offset, is cut
			// to the bitmap, and shifts back. For example, offset (100,50) and clip (0,0,300,400)
			// give source (100,50,400,450) and destination (0,0,300,400).
			if (bitmapCache.pageSize.x == pageView.getPageViewWidth() && bitmapCache.pageSize.y == pageView.getPageViewHeight()) {
				canvas.getClipBounds(clipDestination);
				clipSource.set(clipDestination);
				clipSource.offset((int) bitmapCache.offset.x, (int) bitmapCache.offset.y);
				clipSource.intersect(0, 0, bitmapCache.bitmap.getWidth(), bitmapCache.bitmap.getHeight());
				clipDestination.set(clipSource);
				clipDestination.offset((int) (-bitmapCache.offset.x), (int) (-bitmapCache.offset.y));
				canvas.drawBitmap(bitmapCache.bitmap, clipSource, clipDestination, paint);
			} else {
				// After a zoom, only the width ratio scales both axes. With a cached width of 1000
				// and a current width of 500 the ratio is 2: the clip is doubled into bitmap
				// space, and the destination is divided by 2 again; the int fields truncate.
				float ratio = bitmapCache.pageSize.x / pageView.getPageViewWidth();
				canvas.getClipBounds(clipDestination);
				clipSource.set(clipDestination);
				clipSource.left = (int) (clipSource.left * ratio);
				clipSource.top = (int) (clipSource.top * ratio);
				clipSource.right = (int) (clipSource.right * ratio);
				clipSource.bottom = (int) (clipSource.bottom * ratio);
				clipSource.offset((int) bitmapCache.offset.x, (int) bitmapCache.offset.y);
				clipSource.intersect(0, 0, bitmapCache.bitmap.getWidth(), bitmapCache.bitmap.getHeight());
				clipDestination.set(clipSource);
				clipDestination.offset((int) (-bitmapCache.offset.x), (int) (-bitmapCache.offset.y));
				clipDestination.left /= ratio;
				clipDestination.top /= ratio;
				clipDestination.right /= ratio;
				clipDestination.bottom /= ratio;
				canvas.drawBitmap(bitmapCache.bitmap, clipSource, clipDestination, paint);
			}
		}
	}

	@Override
	protected void applyPaint(PageView pageView, Paint paint) {
		paint.setColor(getColor());
		paint.setAlpha(com.ralderia.app.util.AnnotUtil.opacity100To255(getOpacity()));
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Thickness is stored in PDF units and converted to view pixels for the current zoom.
		float width = pageView.convertPdfSizeToPageViewSize(getThickness());
		paint.setStrokeWidth(width);
	}

	@Override
	protected long getInkType() {
		// The eraser slot reports a fixed type; the pens defer to the path builder.
		if (penIndex == 2) {
			return 4L;
		} else {
			return inkBuilder.getAnnotType();
		}
	}

	@Override
	protected void setupColorPalette(PropertyBarActions propertybaractions) {
		// The palette gets its own copy, so changes do not touch the shared static array.
		int paletteColors[] = new int[PropertyBarActions.fillColors.length];
		System.arraycopy(PropertyBarActions.fillColors, 0, paletteColors, 0, paletteColors.length);
		propertybaractions.setColors(paletteColors);
		super.setupColorPalette(propertybaractions);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// A cache redraw is requested only when this tool is active, strokes are pending and
		// pressure mode is on; the commit then clears the pending state.
		boolean needRedraw = true;
		pressureEnabled = AppContext.getInstance().getSettings().isPressureSensitivity();
		if (reader.getToolManager().getActiveTool() == null
				|| reader.getToolManager().getActiveTool() != this || strokes.size() <= 0
				|| !pressureEnabled) {
			needRedraw = false;
		}
		pendingRedraw = needRedraw;
		commitInk(null, false);
	}

	/**
	 * Builds the document history stroke by stroke and then creates one annotation from all
	 * pending strokes. It returns early without a page or strokes. It always ends by clearing the
	 * pending strokes and redo lists.
	 */
	protected void commitInk(ResultCallback<DM_Page, DM_Annot, Void> resultcallback, boolean needUndoRedo) {
		if (pageIndex == -1) {
			return;
		}
		if (strokes.size() == 0 && redoStrokes.size() == 0) {
			return;
		}
		String newNM = null;
		PageView pageView = docView.getPageView(pageIndex);
		if (pageView != null) {
			ArrayList<ArrayList<PointF>> indexInks = new ArrayList<ArrayList<PointF>>();
			// A throwaway annotation built from the first stroke, or the last redo stroke,
			// supplies the NM that the final annotation reuses.
			if (strokes.size() > 0) {
				indexInks.add(strokes.get(0));
			} else {
				indexInks.add(redoStrokes.get(redoStrokes.size() - 1));
			}
			ArrayList<ArrayList<Float>> indexPressures = new ArrayList<ArrayList<Float>>();
			if (pressureEnabled) {
				if (strokePressures.size() > 0) {
					indexPressures.add(strokePressures.get(0));
				} else {
					indexPressures.add(redoPressures.get(redoPressures.size() - 1));
				}
			}
			DM_RectF dm_rectf = new DM_RectF();
			ArrayList<ArrayList<PointF>> indexInks2 = inkBuilder.mapInkPoints(pageView, indexInks, dm_rectf);
			dm_rectf.inset(-getThickness(), -getThickness());
			IA_Annot indexInkAnnot = IA_Annot.create(docView.getDocument(), null, new DM_RectF(),
					com.ralderia.app.util.AnnotUtil.colorToRgb(getColor()),
					com.ralderia.app.util.AnnotUtil.opacity100To255(getOpacity()),
					getThickness(), pressureEnabled ? 1 : 0, indexInks2, indexPressures);
			newNM = indexInkAnnot.getNM();

			ArrayList<IA_Annot> allAnnotList = new ArrayList<IA_Annot>();
			int i = 0;
			// One undo item per prefix of strokes: with 3 strokes, an add item with stroke 1, then
			// a modify from 1 to 1..2, then a modify from 1..2 to 1..3. Each clone gets its own
			// ink list, bbox and pressure prefix.
			while (i < strokes.size()) {
				IA_Annot annot = (IA_Annot) indexInkAnnot.clone();
				ArrayList<ArrayList<PointF>> resultStrokes = annot.getInkList();
				resultStrokes.clear();
				resultStrokes.addAll(strokes.subList(0, i + 1));
				if (pressureEnabled) {
					ArrayList<ArrayList<Float>> resultPressures = annot.getPressureList();
					resultPressures.clear();
					resultPressures.addAll(strokePressures.subList(0, i + 1));
				}
				dm_rectf = new DM_RectF();
				resultStrokes = inkBuilder.mapInkPoints(pageView, resultStrokes, dm_rectf);
				dm_rectf.inset(-getThickness(), -getThickness());
				annot.setInkList(resultStrokes);
				annot.setBBox(dm_rectf);
				allAnnotList.add(annot);
				if (i == 0) {
					DM_UndoItem item = new IA_AddUndoItem(annotRenderer);
					item.mPageIndex = pageIndex;
					item.setCurrentValue(annot);
					docView.getDocument().addUndoItem(item);
				} else {
					IA_ModifyUndoItem item = new IA_ModifyUndoItem(annotRenderer);
					item.mPageIndex = pageIndex;
					item.setCurrentValue(annot);
					item.setOldValue((DM_Annot) allAnnotList.get(i - 1));
					docView.getDocument().addUndoItem(item);
				}
				i++;
			}
			// The full-prefix annotation becomes entry 0 of the redo chain.
			if (allAnnotList.size() > 0) {
				indexInkAnnot = allAnnotList.get(allAnnotList.size() - 1);
			}
			allAnnotList.clear();
			allAnnotList.add(indexInkAnnot);
			i = 0;
			// Candidate i holds all strokes plus the redo strokes that are still present, count
			// minus i, taken newest first. Each redo item's old value is the entry just before it
			// in allAnnotList.
			while (i < redoStrokes.size()) {
				IA_Annot annot = (IA_Annot) indexInkAnnot.clone();
				ArrayList<ArrayList<PointF>> resultStrokes = annot.getInkList();
				resultStrokes.clear();
				resultStrokes.addAll(strokes);
				for (int j = 0; j < redoStrokes.size() - i; j++) {
					resultStrokes.add(redoStrokes.get(redoStrokes.size() - 1 - j));
				}
				if (pressureEnabled) {
					ArrayList<ArrayList<Float>> resultPressures = annot.getPressureList();
					resultPressures.clear();
					resultPressures.addAll(strokePressures);
					for (int j = 0; j < redoStrokes.size() - i; j++) {
						resultPressures.add(redoPressures.get(redoPressures.size() - 1 - j));
					}
				}
				dm_rectf = new DM_RectF();
				resultStrokes = inkBuilder.mapInkPoints(pageView, resultStrokes, dm_rectf);
				dm_rectf.inset(-getThickness(), -getThickness());
				annot.setInkList(resultStrokes);
				annot.setBBox(dm_rectf);
				allAnnotList.add(annot);
				// With no strokes left, the last candidate becomes a delete item and the chain
				// ends there.
				if (i == redoStrokes.size() - 1 && strokes.size() == 0) {
					DM_UndoItem item = new IA_DeleteUndoItem(annotRenderer);
					item.mPageIndex = pageIndex;
					item.setOldValue(annot);
					docView.getDocument().addRedoItem(item);
					break;
				}
				IA_ModifyUndoItem item = new IA_ModifyUndoItem(annotRenderer);
				item.mPageIndex = pageIndex;
				item.setCurrentValue(annot);
				item.setOldValue((DM_Annot) allAnnotList.get(i));
				docView.getDocument().addRedoItem(item);
				i++;
			}
			// All strokes were undone, so no annotation is created and the else branch below runs.
			if (strokes.size() == 0) {
				pageView = null;
			}
		}
		if (pageView != null) {
			DM_RectF bbox = new DM_RectF();
			ArrayList<ArrayList<PointF>> annotStrokes = inkBuilder.mapInkPoints(pageView, strokes, bbox);
			bbox.inset(-getThickness(), -getThickness());
			// The new annotation reuses the NM from the first pass, and AnnotCreateCallback
			// receives needUndoRedo and the caller's callback.
			IA_Annot annot = (IA_Annot) annotRenderer.createAnnot(newNM, pageIndex, new DM_RectF(bbox),
					com.ralderia.app.util.AnnotUtil.colorToRgb(getColor()),
					com.ralderia.app.util.AnnotUtil.opacity100To255(getOpacity()),
					getThickness(), pressureEnabled ? 1 : 0, annotStrokes, strokePressures, false, false,
					new AnnotCreateCallback(this, needUndoRedo, resultcallback));
			if (annot != null) {
				annot.mPageIndex = pageIndex;
				annotList.add(annot);
				if (pressureEnabled) {
					editingAnnot = annot;
				}
			}
		} else {
			// Nothing was created: the cache pixels are cleared when undo/redo was requested, the
			// caller is told the result failed, and a pending redraw rebuilds the cache.
			if (needUndoRedo) {
				clearCache();
			}
			if (resultcallback != null) {
				resultcallback.onResult(false, null, null, null);
			}
			if (pressureEnabled && pendingRedraw) {
				pendingRedraw = false;
				refreshCache();
			}
		}
		pageIndex = -1;
		strokes.clear();
		strokePaths.clear();
		strokePressures.clear();
		clearRedoHistory();
	}

	/**
	 * Starts from a new blank cache bitmap and replays every stroke, in display coordinates, as
	 * one stroke event with the inverse matrix. Then it records the page origin and size used for
	 * the replay.
	 */
	void rebuildCache() {
		PageView pageView = docView.getPageView(pageIndex);
		if (pageView != null) {
			refreshCache();
			Matrix matrix = getInverseMatrix(pageView);
			ArrayList<PointF> points = new ArrayList<PointF>();
			ArrayList<Float> pressures = new ArrayList<Float>();
			if (strokes.size() > 0) {
				ArrayList<ArrayList<PointF>> allStrokes = new ArrayList<ArrayList<PointF>>();
				for (int i = 0; i < strokes.size(); i++) {
					ArrayList<PointF> stroke = strokes.get(i);
					ArrayList<PointF> oneStroke = new ArrayList<PointF>();
					for (int j = 0; j < stroke.size(); j++) {
						PointF point = stroke.get(j);
						PointF point2 = new PointF(point.x, point.y);
						docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), point2);
						oneStroke.add(point2);
					}
					allStrokes.add(oneStroke);
				}
				sendStrokeEvent(pageView, allStrokes, strokePressures, matrix);
				bitmapCache.pageIndex = pageIndex;
				bitmapCache.offset = new PointF(0.0F, 0.0F);
				docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), bitmapCache.offset);
				bitmapCache.pageSize = new PointF(pageView.getPageViewWidth(), pageView.getPageViewHeight());
			}
		}
	}

	/**
	 * reset must come before initCanvas, because initCanvas allocates a new bitmap only when none
	 * is held. The version bump marks that the previous cache is gone.
	 */
	void refreshCache() {
		bitmapCache.reset();
		notifyCacheReset();
		bitmapCache.version++;
		initCanvas();
	}

	/**
	 * Sets every pixel to transparent in place, keeping the same bitmap object, then notifies the
	 * listeners.
	 */
	final void clearCache() {
		if (bitmapCache.bitmap == null) {
			return;
		}
		int height = bitmapCache.bitmap.getHeight();
		for (int i = 0; i < height; i++) {
			int width = bitmapCache.bitmap.getWidth();
			for (int j = 0; j < width; j++) {
				bitmapCache.bitmap.setPixel(j, i, Color.TRANSPARENT);
			}
		}

		DM_Event event = new DM_Event();
		event.mType = 17;
		reader.getToolManager().notifyEvent(2, "Ink", event, docView.getDocument(), null);
	}

	private void initCanvas() {
		// Sized to the window's visible frame, since pressure points are in display coordinates.
		// An existing bitmap is reused and announced again with the current color and opacity.
		Rect rect = new Rect();
		reader.getMainFrame().getRootLayout().getWindowVisibleDisplayFrame(rect);
		if (bitmapCache.bitmap == null) {
			bitmapCache.bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_4444);
		}
		IA_InitCanvasEvent initCanvasEvent = new IA_InitCanvasEvent(bitmapCache.bitmap, getColor(), getOpacity(), 0.0F);
		reader.getToolManager().notifyEvent(2, annotRenderer.getType(), initCanvasEvent, docView.getDocument(),
				new InitCanvasCallback(this));
	}

	private void notifyCacheReset() {
		DM_Event dm_event = new DM_Event(16);
		reader.getToolManager().notifyEvent(2, "Ink", dm_event, docView.getDocument(),
				new CanvasResetCallback(this));
	}

	private void sendTouchEvent(PageView pageView, ArrayList<PointF> arraylist, ArrayList<Float> arraylist1, int i,
			Matrix matrix) {
		// Thickness goes out in view pixels; the matrix is attached only when given, which is on
		// the start event.
		IA_TouchEvent ia_touchevent = new IA_TouchEvent(arraylist, arraylist1, i);
		ia_touchevent.mPageIndex = pageView.getPageIndex();
		ia_touchevent.setThickness(pageView.convertPdfSizeToPageViewSize(getThickness()));
		ia_touchevent.setColor(getColor());
		if (matrix != null) {
			ia_touchevent.setMatrix(matrix);
		}
		reader.getToolManager().notifyEvent(2, "Ink", ia_touchevent, docView.getDocument(), null);
	}

	private void sendStrokeEvent(PageView pageView, ArrayList<ArrayList<PointF>> arraylist,
			ArrayList<ArrayList<Float>> arraylist1, Matrix matrix) {
		// The numeric keys place the strokes, pressures, width, matrix and color in the event's
		// data slots.
		DM_Event event = new DM_Event();
		event.mPageIndex = pageView.getPageIndex();
		event.mType = 18;
		event.mDatas.setValue(1, arraylist);
		event.mDatas.setValue(2, arraylist1);
		event.mDatas.setValue(4, pageView.convertPdfSizeToPageViewSize(getThickness()));
		event.mDatas.setValue(6, getColor());
		event.mDatas.setValue(5, matrix);
		reader.getToolManager().notifyEvent(2, "Ink", event, docView.getDocument(), null);
	}

	/**
	 * Composes the page's display matrix with a shift to the page origin in display coordinates
	 * and returns the inverse, which maps display-view points back to the page.
	 */
	private Matrix getInverseMatrix(PageView pageView) {
		Matrix matrix = pageView.getDisplayMatrix();
		PointF pointf = new PointF();
		docView.convertPageViewPtToDisplayViewPt(pageView.getPageIndex(), pointf);
		Matrix matrix1 = new Matrix();
		matrix1.postTranslate(pointf.x, pointf.y);
		Matrix matrix2 = new Matrix(matrix);
		matrix2.postConcat(matrix1);
		Matrix matrix3 = new Matrix();
		matrix2.invert(matrix3);
		return matrix3;
	}

	/**
	 * State of the pressure-mode bitmap. reset clears everything except version, which only
	 * increases so that callbacks can tell caches apart.
	 */
	class InkCache {

		void reset() {
			bitmap = null;
			pageIndex = -1;
			offset = null;
			pageSize = null;
		}

		protected Bitmap bitmap;
		protected int pageIndex;
		protected PointF offset;
		protected PointF pageSize;
		protected long version;
	}
}
