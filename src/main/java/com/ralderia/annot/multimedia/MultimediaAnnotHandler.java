/*
 * Manages one annotation type, "Screen", in the reader: selecting it, drawing its frame with
 * resize handles and cover image, moving or resizing it by touch, and pulling its embedded media
 * out to play. Selection (onSelected) sets currentAnnot, fills the shared popup menu and requests
 * a cover bitmap; deselection (onDeselected) either commits or rolls back the bounding box. Touch
 * handling stores handleMode, downPoint and lastPoint, and both onDraw overloads read these fields
 * to draw the frame in its dragged position. Media extraction goes out as events to the tool
 * manager, into per-annotation folders under tempDir, and the result is then played in a draggable
 * player view or handed to the system.
 */
package com.ralderia.annot.multimedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.circle.CircleLog;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.iab.IapCallback;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.sharedreview.ShareReviewModule;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.imp.PopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Annotation handler registered for the "Screen" type. Most of its state is mutable fields shared
 * between the touch, draw and selection callbacks, so it expects those callbacks to come on one
 * thread in the order the document view sends them.
 */
public class MultimediaAnnotHandler implements AnnotHandler {
    /**
     * Application context, used to inflate the player layout without depending on an activity.
     */
    private Context context;
    /**
     * Player panel inflated by createPlayerView. hidePlayer uses it without a null check, so it
     * must exist before the first selected-annotation draw.
     */
    ViewGroup playerView;
    /**
     * Annotation whose media is being loaded or played. loadAndPlay returns early when asked for
     * an annotation with the same NM, and hidePlayer clears it so that annotation can be loaded
     * again.
     */
    DM_Annot pendingAnnot;
    MediaOpener mediaOpener;
    MM_PhoneStateBroadCastReceiver phoneStateReceiver;

    /**
     * Absolute file path handed to sendMediaEvent in onSelected, built as the storage root plus
     * coverFileName.
     */
    String coverPath;
    private final String coverFileName = "/MM_DrawCover.png";
    ReaderContext docManager;

    /**
     * Base folder for extracted media. It ends with a separator, and every per-annotation folder
     * is built under it and checked against it with isInsideDir.
     */
    private String tempDir;
    /**
     * Bounding box read at selection time. A cancelled deselection writes it back, and a
     * finalizing one compares against it to decide whether the change goes through the undoable
     * path.
     */
    private DM_RectF originalBBox;

    private DocEventListener docListener;

    private final int loadTimeoutMs = 5000;
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int. Embedded files larger
     * than this are refused in loadAndPlay.
     */
    private final int maxFileSize = 500 * 1024 * 1024;
    /**
     * Half the side of the square hit area around each handle, in page-view pixels, used by
     * hitTestHandle.
     */
    private static float handleHitRadius = 20;
    /**
     * Extra margin added around invalidated areas while dragging. onSelected converts it from dp
     * to pixels and onDeselected sets it back to the raw 20.
     */
    private static float annotPadding = 20;
    private static float handleStrokeWidth = 2;
    /**
     * Handle circle radius. Like annotPadding, it is converted to pixels on selection and reset to
     * 5 on deselection. Being static, it is shared by every instance.
     */
    private static float handleRadius = 5;

    private Paint strokePaint;
    private Paint borderPaint;
    private Paint bitmapPaint;
    boolean flagUnused;

    /**
     * True between an ACTION_DOWN that hit a handle or the body of the current annotation and the
     * matching up or cancel event. Move events are ignored while it is false.
     */
    private boolean dragging = false;
    /**
     * Handle number from hitTestHandle: 1 to 8 clockwise from top-left, or -1 for none.
     */
    private int hitHandle = -1;
    // 1-8: resize handle index, 9: moving the whole annot, -1: none
    private int handleMode = -1;
    /**
     * Page-view point of the last ACTION_DOWN. It is reset to (0,0) on up or cancel, so a drawn
     * offset of lastPoint minus downPoint is zero when idle.
     */
    private PointF downPoint;
    /**
     * Latest drag point in page-view pixels, already shifted by clampRect's correction so the
     * drawn frame stays inside the page.
     */
    private PointF lastPoint;
    /**
     * Player-drag fields: dragPlayer reads touchPosition and lastDragPosition, and playerPosition
     * holds the panel's current top-left corner in root-layout pixels.
     */
    Point touchPosition;
    Point startPosition;
    Point lastDragPosition;
    Point playerPosition;
    /**
     * Player panel size in pixels, computed from dp in createPlayerView and used to clamp
     * dragging.
     */
    int playerWidth;
    int playerHeight;
    /**
     * Root layout size captured in createPlayerView. The player is kept inside it.
     */
    int pageViewWidth;
    int pageViewHeight;
    MultiMediaTool listener;
    /**
     * Bar heights from resources. dragPlayer keeps the player below the top bar and above the
     * bottom bar.
     */
    private int topBarHeight;
    private int bottomBarHeight;
    private int dragDeltaX;
    private int dragDeltaY;

    Handler handler = new PositionHandler(this);


    /**
     * Annotation box in page-view pixels, inset by half a stroke. It is captured on ACTION_DOWN
     * (and event 101) and stays fixed as the reference shape while resize moves are processed.
     */
    private RectF annotRect = new RectF(0, 0, 0, 0);
    /**
     * Last touch converted to PDF coordinates, so it can be tested against the PDF-space bounding
     * box in containsPoint.
     */
    private PointF touchPoint = new PointF(0, 0);
    /**
     * Scratch rectangles reused on every move event: A holds the previous drag shape and B the new
     * one.
     */
    private RectF tempRectA = new RectF(0, 0, 0, 0);
    private RectF tempRectB = new RectF(0, 0, 0, 0);
    /**
     * Final page-view shape of a drag, computed on ACTION_UP or ACTION_CANCEL.
     */
    RectF dirtyRect = new RectF();
    /**
     * Page-view length of one PDF unit at the zoom captured on ACTION_DOWN. It serves as the frame
     * stroke width.
     */
    private float pixelScale = 0;


    ProgressDialog progressDialog;

    private Paint handlePathPaint;
    Path handlePath;
    private Paint handlePaint;
    /**
     * Scratch copy of the frame rectangle, grown outward so the handle circles sit just outside
     * the frame line.
     */
    RectF handleBuffer;
    /**
     * Shared result object returned by clampRect. Callers must read it before the next clampRect
     * call overwrites it.
     */
    private PointF offsetPoint;

    private RectF renderRect = new RectF();
    private RectF invalidRect = new RectF();
    /**
     * Adds anti-aliasing and bitmap filtering while the selected annotation draws; onDraw puts the
     * previous filter back afterwards.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Cover image drawn stretched over the frame. It is nulled on every selection, so a previous
     * annotation's cover is not shown while the new one loads.
     */
    Bitmap coverBitmap;
    SeekBar seekBar;
    TextView pastTimeView, totalTimeView;
    ImageView playButton;
    private ImageView stopButton, slowButton, speedButton;
    boolean playerShown;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    Handler uiHandler = new Handler();
    Runnable uiRunnable = new ProgressUpdater(this);

    MM_AudioPlayService audioService;
    ServiceConnection serviceConnection;
    Intent serviceIntent;
    private AnnotEventListener serviceListener = new AudioServiceController(this);

    /**
     * Reused by the doc-level onDraw: the annotation box and the area it is being dragged to.
     */
    private RectF currentRect = new RectF(0, 0, 0, 0);
    private RectF currentDirtyRect = new RectF(0, 0, 0, 0);

    /**
     * Shared popup menu instance. It holds a reference to menuItems, so clearing that list changes
     * what the popup offers.
     */
    PopupMenu propertyBar;
    private ArrayList<Integer> menuItems;

    boolean pendingFlag;
    /**
     * Receives an empty Message before every media load and another one on each failure exit of
     * loadAndPlay.
     */
    Handler messageHandler = new ProgressDialogHandler(this);
    /**
     * Annotation selected through onSelected. The page-level onDraw only paints when its
     * annotation is this object.
     */
    DM_Annot currentAnnot;
    /**
     * Set when the box was changed without an undo record. Deselection then either commits the
     * change or restores originalBBox.
     */
    boolean modified;

    /**
     * Builds the paints and paths and resolves the cover and temp locations. It registers
     * listeners with the reader context and the event manager, so AppContext must already hold a
     * reader context. Only the lifecycle listener is removed again, in unregister.
     */
    public MultimediaAnnotHandler() {
        docListener = new ViewLifecycleListener(this);
        // Buffers for hitTestButton (fields declared near the bottom of the class), allocated once
        // so hit tests do not allocate.
        locationBuffer = new int[2];
        hitRect = new Rect();
        handlePath = new Path();
        offsetPoint = new PointF(0, 0);
        context = AppContext.getInstance().getApplicationContext();

        menuItems = new ArrayList<>();
        propertyBar = PopupMenu.getInstance();
        // The popup keeps this list. updateMenuItems refills the same list in place before each
        // showing.
        propertyBar.setItems(menuItems);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtil.getStrokeWidth());
        strokePaint.setPathEffect(DisplayUtil.getDashPathEffect());

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        PathEffect dashEffect = DisplayUtil.getDashPathEffect();

        handlePathPaint = new Paint();
        handlePathPaint.setPathEffect(dashEffect);
        handlePathPaint.setStyle(Paint.Style.STROKE);
        handlePathPaint.setAntiAlias(true);

        handlePaint = new Paint();
        handleBuffer = new RectF();
        downPoint = new PointF();
        lastPoint = new PointF();

        mediaOpener = new MediaOpener();
        coverPath = AppContext.getInstance().getStorageManager().getRootPath() + coverFileName;
        // External storage root plus a fixed subfolder. Documents and annotations get nested
        // folders under it.
        tempDir = Environment.getExternalStorageDirectory() + "/Foxit/MMTmp/";
        docManager = AppContext.getInstance().getReaderContext();

        // Listeners for lifecycle, audio-service events, document events and page changes are all
        // bound to this instance.
        docManager.registerLifecycleListener(docListener);
        AppContext.getInstance().getEventManager().registerListener(serviceListener);
        docManager.registerDocEventListener(new ActivityEventListener(this));
        docManager.registerDocumentChangeListener(new PageChangeListener(this));
        startPosition = new Point();
        touchPosition = new Point();
        lastDragPosition = new Point();
        playerPosition = new Point();
        topBarHeight = AppResource.getDimension("", R.dimen.ui_topbar_height);
        bottomBarHeight = AppResource.getDimension("", R.dimen.ui_bottombar_height);
    }

    public void setListener(MultiMediaTool listener) {
        this.listener = listener;
    }

    /**
     * Removes only the lifecycle listener. The other registrations made in the constructor stay in
     * place.
     */
    public void unregister() {
        docManager.unregisterLifecycleListener(docListener);
    }

    public String getTempDir() {
        return tempDir;
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    /**
     * The point must already be in PDF coordinates, because the box it is compared with is a PDF
     * rectangle. Touch code converts with convertPageViewPtToPdfPt first.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {
        DM_RectF bbox = getAnnotBBox(annot);
        return bbox.contains(point.x, point.y);
    }

    /**
     * Rebuilds the popup menu item ids for annotation. Nothing is added unless both copy checks
     * pass. Without permission to add annotations, only 3 can appear. For shared-review files,
     * annotations that isOwnAnnot accepts get only 3, while others get 3 and 2. Id 3 is always
     * left out when the file descriptor type is 3. Example: a normal file that allows copying and
     * annotating, with descriptor type 1, gives [3, 2].
     */
    public void updateMenuItems(DM_Annot annot) {
        DM_Document pdfDoc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        menuItems.clear();
        if (pdfDoc.canCopy() && pdfDoc.canCopyForAssess()) {
            if (!pdfDoc.canAddAnnot()) {
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                    menuItems.add(3);
                }
                return;
            }

            if (!pdfDoc.isShareReviewFile()) {
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                    menuItems.add(3);
                }
                menuItems.add(2);
            } else {
                if (AnnotUtil.isOwnAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), annot)) {
                    if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                        menuItems.add(3);
                    }
                } else {
                    if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                        menuItems.add(3);
                    }
                    menuItems.add(2);
                }
            }
        }
    }

    /**
     * Makes annotation current, fills and positions the popup, converts handle sizes to pixels,
     * stores originalBBox and asks for the cover image. The page refresh and the cover request
     * report back through listener objects, so their results arrive later.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean reRender) {
        DM_Document pdfDoc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // Casts the module found under "ShareReviewModule" to ShareReviewModule, so a module with
        // that name must be registered. The value stored is the field the module keeps for this
        // annotation's NM.
        annot.setCuserId(((ShareReviewModule) AppContext.getInstance().getModuleByName("ShareReviewModule")).getDocField(annot.getNM()));
        currentAnnot = annot;
        updateMenuItems(annot);
        propertyBar.setItems(menuItems);
        propertyBar.setListener(new MultimediaActionListener(this, annot));
        RectF rectF = annot.getBBox().toRectF();

        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
        if (null != pageView) {
            // Converts in place. After this, rectF is in page-view pixels and is used for both the
            // refresh and the popup anchor.
            pageView.convertPdfRectToPageViewRect(rectF);

            Rect rect = new Rect();
            // Rounds outward to whole pixels, so a fractional edge such as 10.4 becomes 10 on the
            // left and 11 on the right, and the refresh covers the full stroke.
            rectF.roundOut(rect);
            AppContext.getInstance().getReaderContext().getDocView().refreshPageRect(pageView.getPageIndex(), rectF);

            pageView.refresh(rect, reRender, false, new CurrentAnnotListener(this, annot, pdfDoc));
        } else {
            currentAnnot = annot;
        }

        propertyBar.showAt(rectF);
        AppContext.getInstance().ensureDensity();
        // Converts the current static value in place. onDeselected puts the dp value back so the
        // next selection starts from 5 again.
        handleRadius = DensityUtil.dp2px(handleRadius);

        AppContext.getInstance().ensureDensity();
        annotPadding = DensityUtil.dp2px(annotPadding);

        originalBBox = annot.getBBox();
        // Cleared before the request so the next draw shows only the frame until IconLoadListener
        // supplies the new cover.
        coverBitmap = null;
        sendMediaEvent((MM_Annot) annot, coverPath, new IconLoadListener(this, pageView, rectF));
    }

    /**
     * Ends a selection. A finalizing call with a changed box commits through modifyAnnot. A
     * non-finalizing call restores originalBBox. In both cases the annotation area is redrawn.
     * Handle sizes go back to their dp defaults first.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean finalizing) {
        handleRadius = 5;
        annotPadding = 20;
        propertyBar.hide();

        // A page past its lifetime is not touched again; only the local selection state is
        // dropped.
        if (annot.getPage().isExpiried()) {
            currentAnnot = null;
            modified = false;
            return;
        }

        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
        if (finalizing) {
            if (modified) {
                // Only a real box change goes through the undoable, user-interaction branch of
                // modifyAnnot. An unchanged box takes the direct branch, which just writes the
                // same box again.
                if (!originalBBox.equals(annot.getBBox())) {
                    modifyAnnot(annot, annot.getBBox(), false, null, true);
                } else {
                    modifyAnnot(annot, annot.getBBox(), false, null, false);
                }
            }
        } else {
            if (modified) {
                AppLogger.debug("jdoe", "Modify ---- setBBox");
                annot.setBBox(originalBBox);
            }
        }

        if (null != pageView) {
            RectF rectF = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rectF);

            Rect rect = new Rect();
            rectF.roundOut(rect);
            pageView.refresh(rect, finalizing, false, new ClearStateListener(this));
        } else {
            // Without a page view there is no refresh callback, so the selection state is cleared
            // here directly.
            currentAnnot = null;
            modified = false;
        }
    }

    /**
     * Paints the selected annotation on its own page. It draws the border, then handles and dashed
     * frame if it is the document's current annotation, then the cover image. While a resize is in
     * progress, the dragged edges come from lastPoint and the others from the stored box. While
     * moving or idle, the whole box is shifted by lastPoint minus downPoint.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot == null) {
            return;
        }

        if (currentAnnot == annot && annot.getPage().getPageIndex() == pageView.getPageIndex()) {
            DrawFilter oldFilter = canvas.getDrawFilter();
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            // One PDF unit in pixels, used as the stroke width so the border gets thicker with
            // zoom.
            float strokeWidth = pageView.convertPdfSizeToPageViewSize(1);
            borderPaint.setColor(AnnotUtil.convertColor(annot.getColor()));
            borderPaint.setStrokeWidth(strokeWidth);
            invalidRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
            pageView.convertPdfRectToPageViewRect(invalidRect);
            // Moves the edges inward by half a stroke so the stroked line falls inside the box.
            // renderRect is grown by the same amount afterwards.
            invalidRect.inset(strokeWidth / 2, strokeWidth / 2);

            // Handle numbers follow getHandlePoints, clockwise from top-left. Example for 5, the
            // bottom-right handle: invalidRect (100,100,300,200) with lastPoint (350,260) gives
            // renderRect (100,100,350,260).
            if (handleMode == 1) {
                renderRect.set(lastPoint.x, lastPoint.y, invalidRect.right, invalidRect.bottom);
            } else if (handleMode == 2) {
                renderRect.set(invalidRect.left, lastPoint.y, invalidRect.right, invalidRect.bottom);
            } else if (handleMode == 3) {
                renderRect.set(invalidRect.left, lastPoint.y, lastPoint.x, invalidRect.bottom);
            } else if (handleMode == 4) {
                renderRect.set(invalidRect.left, invalidRect.top, lastPoint.x, invalidRect.bottom);
            } else if (handleMode == 5) {
                renderRect.set(invalidRect.left, invalidRect.top, lastPoint.x, lastPoint.y);
            } else if (handleMode == 6) {
                renderRect.set(invalidRect.left, invalidRect.top, invalidRect.right, lastPoint.y);
            } else if (handleMode == 7) {
                renderRect.set(lastPoint.x, invalidRect.top, invalidRect.right, lastPoint.y);
            } else if (handleMode == 8) {
                renderRect.set(lastPoint.x, invalidRect.top, invalidRect.right, invalidRect.bottom);
            }

            renderRect.inset(-strokeWidth / 2, -strokeWidth / 2);

            // For -1 both points were reset to (0,0), so the offset is zero and the stored box is
            // drawn as it is. This replaces the renderRect field with a new object.
            if (handleMode == 9 || handleMode == -1) {
                renderRect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(renderRect);

                float dx = lastPoint.x - downPoint.x;
                float dy = lastPoint.y - downPoint.y;

                renderRect.offset(dx, dy);
            }

            canvas.drawRect(renderRect, borderPaint);

            // Handles and dashed frame only appear when this annotation is also the document's
            // current annotation, not merely currentAnnot.
            if (annot == docManager.getDocView().getDocument().getCurrentAnnot()) {
                drawHandles(canvas, renderRect, AnnotUtil.convertColor(annot.getColor()));
                drawFrame(canvas, renderRect, AnnotUtil.convertColor(annot.getColor()));
            }

            if (coverBitmap != null) {
                canvas.drawBitmap(coverBitmap, null, renderRect, bitmapPaint);
            }
            // The canvas is restored before the old draw filter is put back, leaving the canvas as
            // the caller passed it in.
            canvas.restore();
            canvas.setDrawFilter(oldFilter);
        }
    }

    /**
     * Runs on every document-view draw while the document's current annotation belongs to this
     * handler. It hides the player, then pushes the resting box and the drag-adjusted box to
     * refreshPageRect and the popup. It draws nothing itself.
     */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }

        DM_Document mDocument = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        DM_Annot annot = mDocument.getCurrentAnnot();

        if (annot == null) return;

        if (annot.getAnnotHandler() != this) return;

        hidePlayer();
        PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
        if (pageView == null) {
            return;
        }

        currentRect.set(annot.getBBox().toRectF());
        float scaleWidth = pageView.convertPdfSizeToPageViewSize(1);
        pageView.convertPdfRectToPageViewRect(currentRect);
        // Reports the untouched page-view box before the inset. The drag-adjusted rectangle is
        // reported again below.
        docView.refreshPageRect(pageView.getPageIndex(), currentRect);
        currentRect.inset(scaleWidth / 2, scaleWidth / 2);

        // Same edge rules as the page-level onDraw: each handle number replaces the dragged edges
        // with lastPoint and keeps the rest of currentRect.
        if (handleMode == 1) {
            currentDirtyRect.left = lastPoint.x;
            currentDirtyRect.top = lastPoint.y;
            currentDirtyRect.right = currentRect.right;
            currentDirtyRect.bottom = currentRect.bottom;
        } else if (handleMode == 2) {
            currentDirtyRect.left = currentRect.left;
            currentDirtyRect.top = lastPoint.y;
            currentDirtyRect.right = currentRect.right;
            currentDirtyRect.bottom = currentRect.bottom;
        } else if (handleMode == 3) {
            currentDirtyRect.left = currentRect.left;
            currentDirtyRect.top = lastPoint.y;
            currentDirtyRect.right = lastPoint.x;
            currentDirtyRect.bottom = currentRect.bottom;
        } else if (handleMode == 4) {
            currentDirtyRect.left = currentRect.left;
            currentDirtyRect.top = currentRect.top;
            currentDirtyRect.right = lastPoint.x;
            currentDirtyRect.bottom = currentRect.bottom;
        } else if (handleMode == 5) {
            currentDirtyRect.left = currentRect.left;
            currentDirtyRect.top = currentRect.top;
            currentDirtyRect.right = lastPoint.x;
            currentDirtyRect.bottom = lastPoint.y;
        } else if (handleMode == 6) {
            currentDirtyRect.left = currentRect.left;
            currentDirtyRect.top = currentRect.top;
            currentDirtyRect.right = currentRect.right;
            currentDirtyRect.bottom = lastPoint.y;
        } else if (handleMode == 7) {
            currentDirtyRect.left = lastPoint.x;
            currentDirtyRect.top = currentRect.top;
            currentDirtyRect.right = currentRect.right;
            currentDirtyRect.bottom = lastPoint.y;
        } else if (handleMode == 8) {
            currentDirtyRect.left = lastPoint.x;
            currentDirtyRect.top = currentRect.top;
            currentDirtyRect.right = currentRect.right;
            currentDirtyRect.bottom = currentRect.bottom;
        }

        currentDirtyRect.inset(-scaleWidth / 2, -scaleWidth / 2);
        // Moving or idle replaces currentDirtyRect with the bounding box shifted by the drag
        // delta, which is zero when idle because both points are reset.
        if (handleMode == 9 || handleMode == -1) {
            currentDirtyRect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(currentDirtyRect);
            float dx = lastPoint.x - downPoint.x;
            float dy = lastPoint.y - downPoint.y;
            currentDirtyRect.offset(dx, dy);
        }

        docView.refreshPageRect(pageView.getPageIndex(), currentDirtyRect);
        propertyBar.updateRect(currentDirtyRect);
    }

    /**
     * Resolves a playable file for annotation and reports it through loadCallback. RichMedia
     * content is extracted into a per-annotation folder. Other types use their local path when one
     * is set, and otherwise extract their single file. Any path that isInsideDir rejects is
     * reported as onResult(false, null) without extracting.
     */
    private void prepareMedia(DM_Annot annot, MediaLoadCallback loadCallback) {
        String docName = AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFileName();
        if (annot.getType().equals("RichMedia")) {
            String tmpPath = getTempDir() + docName + "/" + annot.getPage().getPageIndex() + annot.getNM() + "/";
            File peDir = new File(tmpPath);
            // The document name and NM come from the file, so the resolved folder is checked to
            // stay under tempDir before anything is created there.
            if (!isInsideDir(new File(getTempDir()), peDir)) {
                if (loadCallback != null) {
                    loadCallback.onResult(false, null);
                }
                return;
            }
            peDir.mkdirs();
            sendScreenEvent(tmpPath, annot, new DirectoryFileListener(this, peDir, loadCallback));
        } else {
            MM_Annot mmAnnot = ((MM_Annot) annot);
            String localPath = mmAnnot.getLocalPath();
            if (StringUtil2.isEmpty(localPath)) {
                mmAnnot.getFieSize();
                String fileName = mmAnnot.getFileName();
                String tmpPath = getTempDir() + docName + "/" + annot.getPage().getPageIndex() + annot.getNM() + "/";
                File peDir = new File(tmpPath);
                // For single files the full target path, including the embedded file name, is
                // checked, because the name could contain separators or "..".
                if (!isInsideDir(new File(getTempDir()), new File(tmpPath + fileName))) {
                    if (loadCallback != null) {
                        loadCallback.onResult(false, null);
                    }
                    return;
                }
                peDir.mkdirs();
                tmpPath = tmpPath + fileName;
                sendScreenEvent(tmpPath, annot, new SaveCommentListener(this, loadCallback, tmpPath));
            } else {
                if (loadCallback != null) {
                    loadCallback.onResult(true, localPath);
                }
            }
        }
    }

    /**
     * Loads the media of a tapped annotation and starts playing it. Extraction results come back
     * through AudioFolderLoadListener or AudioPathLoadListener. An already set local path is
     * played directly when mediaOpener recognises it as media, and otherwise opened externally.
     * Each refusal shows a toast and posts another message to messageHandler.
     */
    public void loadAndPlay(DM_Annot screen) {
        if (screen == null) {
            return;
        }
        if (pendingAnnot != null) {
            if (pendingAnnot.getNM().equals(screen.getNM())) {
                return;
            }
        }
        DM_Document pdfDoc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // Returns only when both copy checks fail; either permission alone lets loading go ahead.
        if (!pdfDoc.canCopy() && !pdfDoc.canCopyForAssess()) {
            return;
        }
        pendingAnnot = screen;
        messageHandler.sendMessage(new Message());
        String docName = AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFileName();
        if (screen.getType().equals("RichMedia")) {
            String tmpPath = getTempDir() + docName + "/" + screen.getPage().getPageIndex() + screen.getNM() + "/";
            File peDir = new File(tmpPath);
            if (!isInsideDir(new File(getTempDir()), peDir)) {
                AppContext.getInstance()
                        .getToastManager()
                        .show(R.string.rv_document_open_failed);
                messageHandler.sendMessage(new Message());
                return;
            }
            peDir.mkdirs();
            sendScreenEvent(tmpPath, screen, new AudioFolderLoadListener(this, peDir));
        } else {
            MM_Annot mmAnnot = ((MM_Annot) screen);
            String localPath = mmAnnot.getLocalPath();
            if (StringUtil2.isEmpty(localPath)) {
                int fileSize = mmAnnot.getFieSize();
                // The embedded file must be no larger than maxFileSize and no larger than the free
                // space reported by FileUtils. A 600 MB file is refused even on an empty device.
                if (fileSize <= maxFileSize && fileSize <= FileUtils.getAvailableSize()) {
                    String fileName = mmAnnot.getFileName();
                    String tmpPath = getTempDir() + docName + "/" + screen.getPage().getPageIndex() + screen.getNM() + "/";
                    File peDir = new File(tmpPath);
                    if (!isInsideDir(new File(getTempDir()), new File(tmpPath + fileName))) {
                        AppContext.getInstance()
                                .getToastManager()
                                .show(R.string.rv_document_open_failed);
                        messageHandler.sendMessage(new Message());
                        return;
                    }
                    peDir.mkdirs();
                    tmpPath = tmpPath + fileName;
                    sendScreenEvent(tmpPath, screen, new AudioPathLoadListener(this, tmpPath));
                } else {
                    AppContext.getInstance()
                            .getToastManager()
                            .show(R.string.rv_document_open_failed);
                    messageHandler.sendMessage(new Message());
                    // On a size refusal pendingAnnot is cleared, so the same annotation can be
                    // tried again.
                    pendingAnnot = null;
                }
            } else {
                File file = new File(localPath);
                // A stored local path is only used when the file still exists and is readable.
                if (!file.exists() || !file.canRead()) {
                    AppContext.getInstance()
                            .getToastManager()
                            .show(R.string.rv_document_open_failed);
                    messageHandler.sendMessage(new Message());
                    return;
                }
                if (mediaOpener.isMediaFile(localPath)) {
                    checkPermissionAndPlay(localPath);
                } else {
                    mediaOpener.openMedia(docManager.getMainFrame().getActivity(), localPath);
                }
            }
        }
    }

    /**
     * Checks that target resolves to a location strictly below baseDir. Canonical paths remove "."
     * and ".." and resolve links, and the appended separator stops a sibling such as "/s/MMTmp2/x"
     * from passing for base "/s/MMTmp". The base folder itself is rejected, since "/s/MMTmp" does
     * not start with "/s/MMTmp/". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends an event of type 4 for annotation to the "Screen" tool with path under key 1,
     * identifying the annotation by page index and NM. listener receives the outcome from the tool
     * manager.
     */
    public void sendScreenEvent(String path, DM_Annot screen, DM_Event.EventListener listener) {
        MM_Event event = new MM_Event();
        event.mType = 4;
        event.mPageIndex = screen.getPage().getPageIndex();
        event.mNM = screen.getNM();

        event.mDatas = new AppParams();
        event.mDatas.setValue(1, path);

        docManager
                .getToolManager()
                .notifyEvent(2, "Screen", event, docManager
                        .getDocView()
                        .getDocument(), listener);
    }

    /**
     * Changes the bounding box. With isUserInteraction, an undo item records the path, cover path,
     * file name, extension and new box and is dispatched conditionally on addUndo, with the page
     * retained around the dispatch. Otherwise the box and modification date are written directly
     * and modified is set, so onDeselected can commit or roll back later.
     */
    public void modifyAnnot(DM_Annot screen, DM_RectF bBox, boolean addUndo, AppParams attached, boolean isUserInteraction) {
        if (isUserInteraction) {
            DM_Document pdfDoc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
            DM_Page page = screen.getPage();
            // retain and release bracket the dispatch so the page stays valid while the event is
            // built and sent.
            page.retain();
            MM_ModifyUndoItem undoItem = new MM_ModifyUndoItem();
            undoItem.setCurrentValue(screen);
            undoItem.mPath = ((MM_Annot) screen).getPath();
            undoItem.mCoverPath = ((MM_Annot) screen).getCoverPath();
            undoItem.mFileName = ((MM_Annot) screen).getFileName();
            undoItem.mExtension = ((MM_Annot) screen).getExtensionName();
            undoItem.mBBox = bBox;
            MM_ModifyEvent event = new MM_ModifyEvent(undoItem);
            docManager.getToolManager().notifyEventConditional(2, "Screen", event, pdfDoc, addUndo, new AnnotModifyListener(this, screen, attached, undoItem));
            page.release();
        } else {
            screen.setBBox(bBox);
            screen.setModifiedDate(AnnotUtil.getCurrentDate());
            modified = true;
        }
    }

    /**
     * Posts a message to messageHandler, then prepares the media again. ReplaceAudioCallback
     * receives the load result together with every argument given here.
     */
    public void applyAnnotChange(final DM_Annot screen, final Boolean isCancel, final boolean lastEvent, final DM_Event.EventListener listener, final AppParams attached) {
        messageHandler.sendMessage(new Message());
        prepareMedia(screen, new ReplaceAudioCallback(this, screen, listener, lastEvent, attached, isCancel));
    }

    /**
     * Playback of path is deferred to PlayMediaPermissionTask, which runs through the app's
     * permission helper.
     */
    void checkPermissionAndPlay(final String path) {
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        AppContext.getInstance().getPermissionHelper().requestPermissions(new PlayMediaPermissionTask(this, path));
    }

    /**
     * Stops any playback through the bound service, hides the panel and clears pendingAnnot and
     * playerShown. createPlayerView must have run first, because playerView is used without a
     * check.
     */
    public void hidePlayer() {
        if (audioService != null) {
            audioService.resetPlayer();
        }
        playerView.setVisibility(View.GONE);
        pendingAnnot = null;
        playerShown = false;
    }

    /**
     * Detaches the current panel and builds a new one, so the size and position are taken again
     * from the root layout.
     */
    final void removePlayerView() {
        docManager.getMainFrame().getRootLayout().removeView(playerView);
        createPlayerView();
    }

    /**
     * Inflates the player panel into the root layout at 232 x 95 dp, centred horizontally, 110 dp
     * above the bottom, and starts it hidden. playerPosition is computed to match that layout so
     * dragPlayer starts from where the panel really is. The root size is read at call time;
     * Android reports 0 before layout.
     */
    final void createPlayerView() {
        AppLogger.debug("jdoe", "media player init.");
        pageViewWidth = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth();
        pageViewHeight = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight();
        ViewGroup parentView = docManager.getMainFrame().getRootLayout();
        playerView = (ViewGroup) View.inflate(this.context, R.layout._60000_read_mp_view, null);
        AppContext.getInstance().ensureDensity();
        playerWidth = DensityUtil.dp2px(232);
        AppContext.getInstance().ensureDensity();
        playerHeight = DensityUtil.dp2px(95);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        AppContext.getInstance().ensureDensity();
        params.setMargins(0, 0, 0, DensityUtil.dp2px(110));
        parentView.addView(playerView, params);
        playerView.setVisibility(View.GONE);
        playerShown = false;
        AppContext.getInstance().ensureDensity();
        // Example at density 3: a root 1080 x 1920 and a panel 696 x 285 give x = (1080 - 696) / 2
        // = 192 and y = 1920 - 285 - 330 = 1305.
        playerPosition.set((pageViewWidth - playerWidth) / 2, pageViewHeight - playerHeight - DensityUtil.dp2px(110));
        pastTimeView = (TextView) playerView.findViewById(R.id.media_player_pasttime);
        totalTimeView = (TextView) playerView.findViewById(R.id.media_player_totaltime);
        playButton = (ImageView) playerView.findViewById(R.id.media_player_play);
        slowButton = (ImageView) playerView.findViewById(R.id.media_player_slow);
        speedButton = (ImageView) playerView.findViewById(R.id.media_player_speed);
        stopButton = (ImageView) playerView.findViewById(R.id.media_player_stop);
        seekBar = (SeekBar) playerView.findViewById(R.id.media_player_seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playerView.setOnTouchListener(new PlayerTouchListener(this));
    }

    /**
     * Tests a point in screen coordinates against the four control buttons, because
     * getLocationOnScreen reports screen positions. Returns 1 play, 2 stop, 3 slow, 4 speed and 0
     * for none, checked in that order, so the earlier button wins where areas overlap.
     */
    int hitTestButton(Point point) {
        playButton.getLocationOnScreen(locationBuffer);
        hitRect.set(locationBuffer[0], locationBuffer[1], locationBuffer[0] + playButton.getWidth(), locationBuffer[1] + playButton.getHeight());
        if (hitRect.contains(point.x, point.y)) {
            return 1;
        }
        stopButton.getLocationOnScreen(locationBuffer);
        hitRect.set(locationBuffer[0], locationBuffer[1], locationBuffer[0] + stopButton.getWidth(), locationBuffer[1] + stopButton.getHeight());
        if (hitRect.contains(point.x, point.y)) {
            return 2;
        }
        slowButton.getLocationOnScreen(locationBuffer);
        hitRect.set(locationBuffer[0], locationBuffer[1], locationBuffer[0] + slowButton.getWidth(), locationBuffer[1] + slowButton.getHeight());
        if (hitRect.contains(point.x, point.y)) {
            return 3;
        }
        speedButton.getLocationOnScreen(locationBuffer);
        hitRect.set(locationBuffer[0], locationBuffer[1], locationBuffer[0] + speedButton.getWidth(), locationBuffer[1] + speedButton.getHeight());
        if (hitRect.contains(point.x, point.y)) {
            return 4;
        }

        return 0;
    }

    /**
     * Moves the panel by the distance the finger travelled since the previous drag event, then
     * clamps it. x stays in [0, pageViewWidth - playerWidth] and y stays between the top bar and
     * the bottom bar. The caller must set touchPosition and seed lastDragPosition at touch-down.
     * Example: width 1080, playerWidth 696 and a computed x of 500 clamp to 384.
     */
    final void dragPlayer() {
        dragDeltaX = touchPosition.x - lastDragPosition.x;
        dragDeltaY = touchPosition.y - lastDragPosition.y;
        playerPosition.x += dragDeltaX;
        playerPosition.y += dragDeltaY;
        if (playerPosition.x < 0) playerPosition.x = 0;
        else if (playerPosition.x > pageViewWidth - playerWidth) playerPosition.x = pageViewWidth - playerWidth;

        if (playerPosition.y < topBarHeight) playerPosition.y = topBarHeight;
        else if (playerPosition.y > pageViewHeight - playerHeight - bottomBarHeight)
            playerPosition.y = pageViewHeight - playerHeight - bottomBarHeight;
        playerView.setX(playerPosition.x);
        playerView.setY(playerPosition.y);
        // Updating the last position after each step keeps the next delta incremental instead of
        // measured from the original touch.
        lastDragPosition.x = touchPosition.x;
        lastDragPosition.y = touchPosition.y;
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds. Minutes are not wrapped into hours:
     * 59,999 gives "00:59" and 3,725,000 gives "62:05".
     */
    public static String formatTime(long time) {
        long min = time / 60000;
        long second = (time % 60000) / 1000;


        String hs = "";
        if (min < 10) hs += "0";
        hs += min + ":";
        if (second < 10) hs += "0";
        hs += second;

        return hs;
    }

    /**
     * Sends an event of type 5 for media with tmpPath under key 1, the counterpart of
     * sendScreenEvent, used by onSelected for the cover file. The caller's listener is wrapped in
     * a ForwardEventListener bound to this handler.
     */
    private void sendMediaEvent(MM_Annot media, String tmpPath, DM_Event.EventListener listener) {
        MM_Event event = new MM_Event();
        event.mType = 5;
        event.mPageIndex = media.getPage().getPageIndex();
        event.mNM = media.getNM();

        event.mDatas = new AppParams();
        event.mDatas.setValue(1, tmpPath);
        docManager
                .getToolManager()
                .notifyEvent(2, "Screen", event, docManager
                        .getDocView()
                        .getDocument(), new ForwardEventListener(this, listener));
    }

    /**
     * Each handle is a white filled circle with an outline in the annotation colour, so it stays
     * visible over any page content.
     */
    private void drawHandles(Canvas dc, RectF rect, int mainColor) {
        PointF[] handles = getHandlePoints(rect);
        handlePaint.setStrokeWidth(handleStrokeWidth);

        for (PointF handle : handles) {
            handlePaint.setColor(0xFFFFFFFF);
            handlePaint.setStyle(Paint.Style.FILL);
            dc.drawCircle(handle.x, handle.y, handleRadius, handlePaint);
            handlePaint.setColor(mainColor);
            handlePaint.setStyle(Paint.Style.STROKE);
            dc.drawCircle(handle.x, handle.y, handleRadius, handlePaint);
        }

    }

    /**
     * Returns the eight handle centres clockwise from top-left, where index i is handle number i +
     * 1. It sorts rect in place, which changes the caller's rectangle. Example with radius 5 and
     * stroke 2: rect (100,100,300,200) grows to (94,94,306,206), so handle 2 sits at (200,94).
     */
    private PointF[] getHandlePoints(RectF rect) {
        rect.sort();
        handleBuffer.set(rect);
        handleBuffer.inset(-handleRadius - handleStrokeWidth / 2, -handleRadius - handleStrokeWidth / 2);

        return new PointF[]{
                new PointF(handleBuffer.left + 0, handleBuffer.top + 0),
                new PointF((handleBuffer.right + handleBuffer.left) / 2, handleBuffer.top),
                new PointF(handleBuffer.right, handleBuffer.top + 0),
                new PointF(handleBuffer.right, (handleBuffer.bottom + handleBuffer.top) / 2),
                new PointF(handleBuffer.right, handleBuffer.bottom),
                new PointF((handleBuffer.right + handleBuffer.left) / 2, handleBuffer.bottom),
                new PointF(handleBuffer.left + 0, handleBuffer.bottom),
                new PointF(handleBuffer.left + 0, (handleBuffer.bottom + handleBuffer.top) / 2)};
    }

    /**
     * Draws the dashed frame as eight segments between neighbouring handles. Each segment is
     * shortened by handleRadius at both ends so the line stops at the circles instead of crossing
     * them.
     */
    private void drawFrame(Canvas dc, RectF rect, int mainColor) {
        PointF[] handles = getHandlePoints(rect);
        handlePathPaint.setStrokeWidth(handleStrokeWidth);
        handlePathPaint.setColor(mainColor);
        handlePath.reset();
        addLine(handlePath, handles[0].x + handleRadius, handles[0].y, handles[1].x - handleRadius, handles[1].y);
        addLine(handlePath, handles[1].x + handleRadius, handles[1].y, handles[2].x - handleRadius, handles[2].y);
        addLine(handlePath, handles[2].x, handles[2].y + handleRadius, handles[3].x, handles[3].y - handleRadius);
        addLine(handlePath, handles[3].x, handles[3].y + handleRadius, handles[4].x, handles[4].y - handleRadius);
        addLine(handlePath, handles[4].x - handleRadius, handles[4].y, handles[5].x + handleRadius, handles[5].y);
        addLine(handlePath, handles[5].x - handleRadius, handles[5].y, handles[6].x + handleRadius, handles[6].y);
        addLine(handlePath, handles[6].x, handles[6].y - handleRadius, handles[7].x, handles[7].y + handleRadius);
        addLine(handlePath, handles[7].x, handles[7].y - handleRadius, handles[0].x, handles[0].y + handleRadius);
        dc.drawPath(handlePath, handlePathPaint);
    }

    private void addLine(Path path, float sx, float sy, float ex, float ey) {
        path.moveTo(sx, sy);
        path.lineTo(ex, ey);
    }

    /**
     * Returns the 1-based number of the handle whose square of half-side handleHitRadius contains
     * (x, y), or -1. The loop does not stop at the first hit, so on a small annotation where
     * squares overlap the highest-numbered handle wins. It sorts rect in place through
     * getHandlePoints.
     */
    private int hitTestHandle(RectF rect, float x, float y) {
        CircleLog.log("ctrl", "x :" + x + "  y :" + y);
        PointF[] handles = getHandlePoints(rect);
        int hitHandle = -1;
        RectF rect_ = new RectF();
        for (int number = 0; number < handles.length; number++) {
            rect_.set(handles[number].x, handles[number].y, handles[number].x, handles[number].y);
            rect_.inset(-handleHitRadius, -handleHitRadius);
            CircleLog.log("ctrl", "left :" + rect_.left + "  top :" + rect_.top + " right :" + rect_.right + " bottom :" + rect_.bottom);
            if (rect_.contains(x, y)) {
                hitHandle = number + 1;
            }
        }

        return hitHandle;
    }

    /**
     * Keeps rect at least handleOffset pixels inside the page view and returns the shift applied,
     * so callers can move lastPoint by the same amount. Except when moving, it first grows rect by
     * half a stroke. A right or bottom correction replaces an earlier left or top one. Example:
     * width 1000, handleOffset 14 and right 1010 give dx = 1000 - 1010 - 14 = -24 and right = 986.
     */
    private PointF clampRect(PageView pageView, RectF rect, float handleOffset) {
        if (handleMode != 9) {
            rect.inset(-pixelScale / 2, -pixelScale / 2);
        }
        float dx = 0;
        float dy = 0;
        // Edges are truncated to int before comparing, so a left edge of 13.9 with offset 14
        // counts as 13 and is moved to 14.
        if ((int) rect.left < handleOffset) {
            dx = -rect.left + handleOffset;
            rect.left = handleOffset;
        }
        if ((int) rect.top < handleOffset) {
            dy = -rect.top + handleOffset;
            rect.top = handleOffset;
        }
        if ((int) rect.right > pageView.getPageViewWidth() - handleOffset) {
            dx = pageView.getPageViewWidth() - rect.right - handleOffset;
            rect.right = pageView.getPageViewWidth() - handleOffset;
        }
        if ((int) rect.bottom > pageView.getPageViewHeight() - handleOffset) {
            dy = pageView.getPageViewHeight() - rect.bottom - handleOffset;
            rect.bottom = pageView.getPageViewHeight() - handleOffset;
        }
        offsetPoint.set(dx, dy);
        return offsetPoint;
    }

    /**
     * Does nothing when no document is open. Otherwise callback is run through an account
     * subscription wrapped in MainThreadCallback.
     */
    void runAfterLogin(IapCallback iapCallback) {
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null) {
            return;
        }

        AppFoxitAccount.getInstance().subscribe(new MainThreadCallback(this, iapCallback));
    }

    /**
     * Reused by hitTestButton for each button's screen bounds. Both are allocated in the
     * constructor.
     */
    private Rect hitRect;
    private int[] locationBuffer;

    /**
     * Result of prepareMedia: success with the file or folder path to use, or false with a null
     * path.
     */
    public interface MediaLoadCallback {
        void onResult(boolean success, String path);
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent event, MotionEvent changeTouchEvent, int eventType, PointF relativePoint) {
        return false;
    }

    /**
     * Touch handling for a Screen annotation on a page. ACTION_DOWN picks a resize handle or
     * whole-body move. ACTION_MOVE redraws the dragged shape and clamps it to the page. ACTION_UP
     * or CANCEL commits or re-anchors it. Events 100 and 101 either play, select or just consume.
     * The return value tells the caller whether the touch was used.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, MotionEvent changeTouchEvent, int eventType, PointF relativePoint, DM_Annot annot) {
        float x = relativePoint.x;
        float y = relativePoint.y;
        boolean touchConsumed = false;
        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                // Dragging starts only on the document's current annotation and only on the page
                // that owns it.
                if (annot == docManager.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    touchPoint = new PointF(relativePoint.x, relativePoint.y);
                    pageView.convertPageViewPtToPdfPt(touchPoint);
                    pixelScale = pageView.convertPdfSizeToPageViewSize(1);
                    RectF curRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(curRect);
                    annotRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                    pageView.convertPdfRectToPageViewRect(annotRect);
                    // Same half-stroke inset as in onDraw, so resize shapes built from annotRect
                    // line up with the drawn border.
                    annotRect.inset(pixelScale / 2, pixelScale / 2);
                    // Handles are tested before the body, so a handle lying over the annotation
                    // starts a resize rather than a move.
                    hitHandle = hitTestHandle(curRect, x, y);
                    downPoint.set(x, y);
                    lastPoint.set(x, y);
                    if (hitHandle == 1) {
                        dragging = true;
                        handleMode = 1;
                        touchConsumed = true;
                    } else if (hitHandle == 2) {
                        dragging = true;
                        handleMode = 2;
                        touchConsumed = true;
                    } else if (hitHandle == 3) {
                        dragging = true;
                        handleMode = 3;
                        touchConsumed = true;
                    } else if (hitHandle == 4) {
                        dragging = true;
                        handleMode = 4;
                        touchConsumed = true;
                    } else if (hitHandle == 5) {
                        dragging = true;
                        handleMode = 5;
                        touchConsumed = true;
                    } else if (hitHandle == 6) {
                        dragging = true;
                        handleMode = 6;
                        touchConsumed = true;
                    } else if (hitHandle == 7) {
                        dragging = true;
                        handleMode = 7;
                        touchConsumed = true;
                    } else if (hitHandle == 8) {
                        dragging = true;
                        handleMode = 8;
                        touchConsumed = true;
                    } else if (containsPoint(annot, touchPoint)) {
                        dragging = true;
                        handleMode = 9;
                        touchConsumed = true;
                    } else
                        touchConsumed = false;

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final shape is computed into dirtyRect. If the finger really moved,
                // runAfterLogin schedules RectRefreshCallback to apply it. Otherwise the area is
                // refreshed and the popup is shown or moved there. All drag state is then reset,
                // which is what makes onDraw's offset zero again.
                if (dragging && annot == docManager.getDocView().getDocument().getCurrentAnnot()
                        && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                    RectF curRect = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(curRect);
                    curRect.inset(pixelScale / 2, pixelScale / 2);

                    // For resize modes dirtyRect is only rewritten when the last point differs
                    // from the down point. A tap on a handle leaves it as it was before.
                    if (handleMode == 1) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(lastPoint.x, lastPoint.y, curRect.right, curRect.bottom);
                        }

                    } else if (handleMode == 2) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(curRect.left, lastPoint.y, curRect.right, curRect.bottom);
                        }

                    } else if (handleMode == 3) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(curRect.left, lastPoint.y, lastPoint.x, curRect.bottom);
                        }

                    } else if (handleMode == 4) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(curRect.left, curRect.top, lastPoint.x, curRect.bottom);
                        }

                    } else if (handleMode == 5) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(curRect.left, curRect.top, lastPoint.x, lastPoint.y);
                        }

                    } else if (handleMode == 6) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(curRect.left, curRect.top, curRect.right, lastPoint.y);
                        }

                    } else if (handleMode == 7) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(lastPoint.x, curRect.top, curRect.right, lastPoint.y);
                        }

                    } else if (handleMode == 8) {
                        if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                            dirtyRect.set(lastPoint.x, curRect.top, curRect.right, curRect.bottom);
                        }

                    } else if (handleMode == 9) {
                        // The move result is the resting box shifted by the total clamped delta,
                        // for example (100,100,300,200) moved by (40,-20) gives (140,80,340,180).
                        dirtyRect.set(curRect);
                        dirtyRect.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);

                    }

                    if (handleMode != -1 && !downPoint.equals(lastPoint.x, lastPoint.y)) {
                        runAfterLogin(new RectRefreshCallback(this, pageView, annot));

                    } else {
                        RectF dirtyRefreshRect = new RectF(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
                        dirtyRefreshRect.inset(-pageView.convertPdfSizeToPageViewSize(1) / 2, -pageView.convertPdfSizeToPageViewSize(1) / 2);
                        docManager.getDocView().refreshPageRect(pageView.getPageIndex(), dirtyRefreshRect);
                        if (propertyBar.isShowing()) {
                            propertyBar.updateRect(dirtyRefreshRect);
                        } else {
                            propertyBar.showAt(dirtyRefreshRect);
                        }
                    }

                    dragging = false;
                    downPoint.set(0, 0);
                    lastPoint.set(0, 0);
                    handleMode = -1;
                    hitHandle = -1;
                    touchConsumed = true;
                } else {
                    dragging = false;
                    downPoint.set(0, 0);
                    lastPoint.set(0, 0);
                    handleMode = -1;
                    hitHandle = -1;
                    dragging = false;
                    touchConsumed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are handled only while dragging the current annotation on its own page. A
                // move to the same point as the last one changes nothing but is still consumed.
                if (pageView.getPageIndex() == annot.getPage().getPageIndex() && dragging
                        && annot == docManager.getDocView().getDocument().getCurrentAnnot()) {
                    if (x != lastPoint.x || y != lastPoint.y) {

                        RectF curRect = annot.getBBox().toRectF();
                        pageView.convertPdfRectToPageViewRect(curRect);
                        // Minimum distance from the page-view edge that keeps the outer handles
                        // visible: with handleRadius 5 this is 2 + 10 + 2 = 14 pixels.
                        float handleOffset = handleStrokeWidth + handleRadius * 2 + 2f;

                        switch (handleMode) {
                            case 1:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    // Resize step: A is the previous shape and B the new one, both
                                    // built on annotRect. They are sorted so dragging past the
                                    // opposite edge still gives a valid rectangle, and their union
                                    // plus padding is refreshed so the old frame is erased and the
                                    // new one drawn. Example for handle 5 from (300,200) to
                                    // (320,230) on (100,100,300,200): the union is
                                    // (100,100,320,230).
                                    tempRectA.set(lastPoint.x, lastPoint.y, annotRect.right, annotRect.bottom);
                                    tempRectB.set(x, y, annotRect.right, annotRect.bottom);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    // Clamping comes after the refresh, so the invalidated area
                                    // covers the unclamped shape and nothing drawn outside it is
                                    // left behind.
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        // The popup is hidden during the drag but told the new
                                        // shape, so it can reappear at the right place on release.
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    // Storing the clamped point keeps onDraw and ACTION_UP from
                                    // using a shape that leaves the page.
                                    lastPoint.offset(pcRect.x, pcRect.y);
                                }
                                break;
                            case 2:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(annotRect.left, lastPoint.y, annotRect.right, annotRect.bottom);
                                    tempRectB.set(annotRect.left, y, annotRect.right, annotRect.bottom);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 3:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(annotRect.left, lastPoint.y, lastPoint.x, annotRect.bottom);
                                    tempRectB.set(annotRect.left, y, x, annotRect.bottom);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 4:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(annotRect.left, annotRect.top, lastPoint.x, annotRect.bottom);
                                    tempRectB.set(annotRect.left, annotRect.top, x, annotRect.bottom);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 5:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(annotRect.left, annotRect.top, lastPoint.x, lastPoint.y);
                                    tempRectB.set(annotRect.left, annotRect.top, x, y);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 6:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(annotRect.left, annotRect.top, annotRect.right, lastPoint.y);
                                    tempRectB.set(annotRect.left, annotRect.top, annotRect.right, y);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 7:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(lastPoint.x, annotRect.top, annotRect.right, lastPoint.y);
                                    tempRectB.set(x, annotRect.top, annotRect.right, y);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 8:
                                if (x != lastPoint.x || y != lastPoint.y) {
                                    tempRectA.set(lastPoint.x, annotRect.top, annotRect.right, annotRect.bottom);
                                    tempRectB.set(x, annotRect.top, annotRect.right, annotRect.bottom);
                                    tempRectA.sort();
                                    tempRectB.sort();
                                    tempRectA.union(tempRectB);
                                    tempRectA.inset(-pixelScale - annotPadding, -pixelScale - annotPadding);
                                    pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                    PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                    docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.hide();
                                        propertyBar.updateRect(tempRectB);
                                    }
                                    lastPoint.set(x, y);
                                    lastPoint.offset(pcRect.x, pcRect.y);

                                }
                                break;
                            case 9:
                                // Move step: both shapes are the resting box shifted by the
                                // previous and the new delta from downPoint, so the result depends
                                // only on total travel and not on event count.
                                tempRectA.set(curRect);
                                tempRectB.set(curRect);
                                tempRectA.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                tempRectB.offset(x - downPoint.x, y - downPoint.y);
                                PointF pcRect = clampRect(pageView, tempRectB, handleOffset);
                                tempRectA.union(tempRectB);
                                // The padding here includes handleOffset because handles are drawn
                                // outside the box and would otherwise leave traces at the old
                                // position.
                                tempRectA.inset(-handleOffset - annotPadding, -handleOffset - annotPadding);
                                pageView.refresh(AnnotUtil.toDmRectF(tempRectA));
                                CircleLog.log("menu", "move : " + tempRectB.left + " " + tempRectB.top + " " + tempRectB.right + " " + tempRectB.bottom);
                                docManager.getDocView().refreshPageRect(pageView.getPageIndex(), tempRectB);
                                if (propertyBar.isShowing()) {
                                    propertyBar.hide();
                                    propertyBar.updateRect(tempRectB);
                                }
                                lastPoint.set(x, y);
                                lastPoint.offset(pcRect.x, pcRect.y);
                                break;
                            default:
                                break;
                        }
                    }
                    touchConsumed = true;
                }
                break;
            // Event 100 on an annotation that is not current starts loadAndPlay. On the current
            // annotation it is consumed only when it falls inside the box on that annotation's
            // page.
            case 100:
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    touchPoint = new PointF(relativePoint.x, relativePoint.y);
                    pageView.convertPageViewPtToPdfPt(touchPoint);
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex()
                            && containsPoint(annot, touchPoint)) {
                        touchConsumed = true;
                    }
                } else {
                    loadAndPlay(annot);
                    touchConsumed = true;
                }
                break;
            // Event 101 refreshes pixelScale and annotRect, then either consumes a hit inside the
            // current annotation or makes this annotation the document's current one.
            case 101:

                touchPoint = new PointF(relativePoint.x, relativePoint.y);
                pageView.convertPageViewPtToPdfPt(touchPoint);
                pixelScale = pageView.convertPdfSizeToPageViewSize(1);
                annotRect.set(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                pageView.convertPdfRectToPageViewRect(annotRect);
                annotRect.inset(pixelScale / 2, pixelScale / 2);
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    if (pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, touchPoint)) {
                        touchConsumed = true;
                        break;
                    }
                } else {
                    AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, true);
                    touchConsumed = true;
                }
                break;
        }
        return touchConsumed;
    }

    /**
     * No events are handled here; 0 is always returned.
     */
    @Override
    public int handleEvent(int eventType, AppParams attachedParams, AppParams taskParams) {
        return 0;
    }

    /**
     * Must match the tool name "Screen" used when events are sent to the tool manager.
     */
    @Override
    public String getType() {
        return "Screen";
    }

    @Override
    public void addAnnot(int type, AnnotProperties properties, boolean addUndo, boolean triggerEvent, DM_Event.EventListener eventListener, AppParams param) {

    }

    /**
     * This overload does nothing in this handler. Box changes go through the modifyAnnot overload
     * that takes a DM_RectF.
     */
    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, boolean triggerEvent, DM_Event.EventListener eventListener, AppParams param) {
    }

    /**
     * Performs no work in this handler, regardless of addUndo or triggerEvent.
     */
    @Override
    public void removeAnnot(DM_Annot screen, boolean addUndo, boolean triggerEvent, DM_Event.EventListener eventListener, AppParams param) {
    }
}
