/*
 * Handles file-attachment annotations in the reader. It lets the user select and drag their icons
 * on a page, change their color, opacity and icon, delete them, and extract their embedded files
 * into a temporary folder on external storage. Selecting an annotation stores its original values.
 * Property setters and drags change the live annotation and raise the modified flag, and
 * deselection either records the change through modifyAttachment or puts the original values back.
 * Load, extract, modify and delete are sent as FAT_* events through the tool manager's
 * notifyEvent, with callback objects that receive the result; loaded attachment names come back
 * through handleEvent.
 */
package com.ralderia.annot.fileattachment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocView;
import com.ralderia.doc.Document;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.module.sharedreview.ShareReviewModule;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.func.PageNumberJumpModule;
import com.ralderia.read.panel.attachment.AttachmentItem;
import com.ralderia.read.panel.attachment.AttachmentPanel;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.imp.PopupMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * One instance holds the selection and drag state for the single annotation being edited, so the
 * editingAnnot, original* and current* fields describe one annotation at a time.
 */
public class FileAttachmentAnnotHandler implements AnnotHandler {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, well inside int range. Anything over this, or over
     * FileUtils.getAvailableSize(), is refused.
     */
    private static final int MAX_FILE_SIZE = 500 * 1024 * 1024;// byte
    boolean enabled;
    /**
     * Page-view coordinates of the drag start and of the last accepted drag position. Their
     * difference is the offset onDraw applies to the icon, and both are reset to (0,0) when a
     * gesture ends so that offset becomes zero.
     */
    private PointF lastPoint, downPoint;
    private RectF tempRect;
    private ArrayList<Integer> menuItems;
    View rootView;
    LinearLayout contentLayout;
    ListView attachmentList;
    LinearLayout listContainer;
    TextView titleView;
    /**
     * The annotation onDraw paints with a selection frame; it is cleared on deselection or when
     * the page has expired.
     */
    DM_Annot editingAnnot;
    /**
     * Values the user has chosen while the annotation is selected; onDeselected compares them with
     * the original* fields to decide whether to record a change.
     */
    private int currentColor;
    private int currentOpacity;
    private int currentIconType;
    PropertyBarActions propertyBar;
    PopupMenu propertyBarImpl;
    int[] colorValues;
    /**
     * When true, drags move the shared property bar instead of only the popup menu; this class
     * only ever resets it to false.
     */
    boolean propertyBarVisible;
    /**
     * True while the attachment view is visible; onBackKey checks it first so the back key closes
     * that view before it affects the annotation.
     */
    boolean isShowing;
    private LinearLayout topBar;
    private ImageView backButton;
    Context context;
    /**
     * The attachment document closed by hideAttachmentView by its file id; it must be non-null
     * when that method runs.
     */
    DM_Document document;
    /**
     * Page hideAttachmentView returns the main document view to.
     */
    int pageIndex;
    /**
     * Set by loadAttachments and used by handleEvent; names that arrive while it is null are
     * dropped.
     */
    private AttachmentPanel.AttachmentCallback loadCallback;
    PropertyBarActions.PropertyListener propertyListener;
    AttachmentIconAdapter contentListener;
    private boolean needsRefresh;
    /**
     * Gap in view pixels between the icon and its dashed selection frame, also used to grow
     * invalidated areas.
     */
    private int padding;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Snapshot taken in onSelected or modifyAnnot; it becomes the undo side of the
     * FAT_ModifyUndoItem built in modifyAttachment and the restore values in onDeselected.
     */
    private int originalColor;
    private int originalOpacity;
    private String originalContents;

    private int originalIconType;
    DM_RectF originalBBox;
    private String originalModifiedDate;
    /**
     * Set by drags, setters and modifyAnnot; onDeselected consumes it and resets it to false.
     */
    private boolean modified;
    private FileAttachmentTool annotListener;
    /**
     * True only between an accepted down or long press and the following up or cancel; move and up
     * events are ignored without it.
     */
    private boolean isDragging = false;
    /**
     * Root of the extraction folders; each annotation gets a subfolder named from its NM value,
     * reduced by toPathComponent.
     */
    private String tmpDirPath;
    ReaderContext readerContext;
    private String originalDesc;

    /**
     * Must run on the UI thread with the reader context ready, because initViews inflates a layout
     * and adds it to the main frame.
     */
    public FileAttachmentAnnotHandler() {
        enabled = false;
        // Only sized to the fill-color palette here; its entries stay zero.
        colorValues = new int[PropertyBarActions.fillColors.length];
        isShowing = false;
        context = AppContext.getInstance().getApplicationContext();

        padding = DisplayUtil.getSelectionPadding();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtil.getStrokeWidth());
        strokePaint.setPathEffect(DisplayUtil.getDashPathEffect());

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);

        tempRect = new RectF();
        downPoint = new PointF();
        lastPoint = new PointF();
        menuItems = new ArrayList<Integer>();

        // The popup menu keeps the same menuItems list that updateMenuItems later clears and
        // refills.
        propertyBarImpl = PopupMenu.create();
        propertyBarImpl.setItems(menuItems);
        tmpDirPath = Environment.getExternalStorageDirectory() + "/" + "ExampleReader" + "/AttaTmp/";
        readerContext = AppContext.getInstance().getReaderContext();
        // Runs last because initViews needs readerContext, assigned on the line above.
        initViews();
    }

    public String getTmpDirPath() {
        return tmpDirPath;
    }

    /**
     * Deletes the whole temporary folder, including every extracted attachment; a missing folder
     * is a no-op.
     */
    public void clearTmpFiles() {
        File tmpDirPath = new File(this.tmpDirPath);
        deleteRecursively(tmpDirPath);
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory. Failures are ignored.
     */
    private void deleteRecursively(File dirPath) {
        if (!dirPath.exists())
            return;

        if (dirPath.isFile()) {
            dirPath.delete();
            return;
        }

        File[] subFiles = dirPath.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory; in that case
        // nothing below is touched and the directory itself is kept.
        if (subFiles == null)
            return;

        for (int i = 0; i < subFiles.length; i++) {
            deleteRecursively(subFiles[i]);
        }

        dirPath.delete();
    }

    public void setPropertyListener(PropertyBarActions.PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    public void setContentListener(AttachmentIconAdapter contentListener) {

        this.contentListener = contentListener;
    }

    public void setAttachmentList(ListView view) {
        attachmentList = view;
    }

    @Override
    public String getType() {
        return "FileAttachment";
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        DM_RectF innerRect = annot.getBBox();
        return innerRect;
    }

    /**
     * The point must be in PDF page coordinates, like the bounding box; the page-level
     * onTouchEvent converts before calling.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF point) {

        DM_RectF rect = getAnnotBBox(annot);
        return rect.contains(point.x, point.y);
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    /**
     * Document-level touches are never consumed here; gestures are handled per page in the other
     * onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(final DocView docView, MotionEvent event, MotionEvent e, int tid, PointF docPoint) {
        return false;

    }

    /**
     * Rebuilds the popup menu item ids in place. With annotations allowed, a file-descriptor type
     * other than 3, and a document that is not a shared-review file or an annotation that
     * isOwnAnnot rejects, the list becomes [6, 3, 2]. When annotations cannot be added, it is [3],
     * or empty for descriptor type 3.
     */
    public void updateMenuItems(DM_Annot annot) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        menuItems.clear();
        if (!doc.canAddAnnot()) {
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                menuItems.add(3);
            }
        } else {
            // Shared-review files whose annotation isOwnAnnot accepts fall to the else branch and
            // get at most id 3.
            if (!doc.isShareReviewFile() || !AnnotUtil.isOwnAnnot(AppContext.getInstance().getReaderContext().getDocView().getDocument(), annot)) {
                menuItems.add(6);
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                    menuItems.add(3);
                }
                menuItems.add(2);
            } else {
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().getFileDescriptor().type != 3) {
                    menuItems.add(3);
                }
            }
        }
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {

        // The open attachment view takes priority. Otherwise, if this handler is the active one,
        // back deselects the annotation. Returning false lets the caller handle the key.
        if (isShowing && keyCode == KeyEvent.KEYCODE_BACK) {
            hideAttachmentView();
            return true;
        } else if (AppContext.getInstance().getReaderContext().getToolManager().getCurrentAnnotHandler() == this) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(null, true);
                return true;
            }
        }

        return false;
    }

    public void setListContainer(LinearLayout listContainer) {
        this.listContainer = listContainer;
    }

    /**
     * The original* snapshot taken first is what onDeselected restores and what modifyAttachment
     * records as the undo state. The annotation must be a FAT_Annot or the cast throws
     * ClassCastException.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean uiEditable) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        // Store the annot parameter, to undo later
        originalColor = annot.getColor();
        originalOpacity = annot.getOpacity();
        originalContents = annot.getContents();
        FAT_Annot fatannot = (FAT_Annot) annot;
        originalIconType = fatannot.getIconType();
        originalBBox = annot.getBBox();
        originalModifiedDate = annot.getModifiedDate();
        originalDesc = fatannot.mDesc;

        // Set current user info
        ShareReviewModule shareReviewModule = (ShareReviewModule) AppContext.getInstance().getModuleByName(
                "ShareReviewModule");
        // Attaches the shared-review user id stored for this annotation's NM.
        String u_id = shareReviewModule.getDocField(annot.getNM());
        annot.setCuserId(u_id);

        currentIconType = originalIconType;
        currentOpacity = originalOpacity;
        currentColor = originalColor;
        editingAnnot = annot;

        propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        // The general property bar is disabled while an attachment is selected; only the popup
        // menu is used.
        propertyBar.setEnabled(false);

        updateMenuItems(annot);
        propertyBarImpl.setItems(menuItems);
        propertyBarImpl.setListener(new AttachmentMenuCallback(this, annot, doc));
        RectF bbox = annot.getBBox().toRectF();
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());

        // The menu rectangle is converted to view coordinates and rounded outward so the refresh
        // covers partial pixels.
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(bbox);
            Rect menuRect = new Rect();
            bbox.roundOut(menuRect);
            AppContext.getInstance().getReaderContext().getDocView().invalidatePageRect(pageView.getPageIndex(), bbox);
            // The page is redrawn with a RestoreSelectionHandler for this annotation.
            pageView.refresh(menuRect, uiEditable, false, new RestoreSelectionHandler(this, annot, doc));
        } else {
            editingAnnot = annot;
        }
        // The popup menu is shown at the icon's rectangle; with no page view that rectangle was
        // never converted from PDF coordinates.
        propertyBarImpl.showAt(bbox);
    }

    /**
     * Order matters: the menu is hidden, changes are committed or rolled back, and only then is
     * the selection frame cleared.
     */
    @Override
    public void onDeselected(DM_Annot annot, boolean uiEditable) {
        propertyBarImpl.hide();
        if (propertyBarVisible) {
            propertyBarVisible = false;
        }

        // Nothing is committed or restored for an expired page; the editing reference is dropped
        // and the method returns.
        if (annot.getPage().isExpiried()) {
            editingAnnot = null;
            return;
        }

        // With uiEditable, a change is recorded only if color, opacity, icon or bounds actually
        // differ, so a drag back to the start position adds nothing. The record uses the current
        // date and addUndo false.
        if (modified) {
            if (uiEditable) {
                if (originalColor != currentColor || originalOpacity != currentOpacity || originalIconType != currentIconType || !originalBBox.equals(annot.getBBox()))
                    modifyAttachment(annot, currentColor, currentOpacity, currentIconType, null, true, false, null, null);
            } else {
                // Without uiEditable, the live annotation is reset to the snapshot, including its
                // modified date.
                annot.setColor(originalColor);
                annot.setOpacity(originalOpacity);
                ((FAT_Annot) annot).setIconType(originalIconType);
                annot.setBBox(originalBBox);
                annot.setModifiedDate(originalModifiedDate);
            }
            modified = false;
        }

        // The selection frame is removed through a page refresh with a ClearSelectionHandler. When
        // not UI-editable, the reference is dropped at once.
        if (uiEditable) {
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(annot.getPage().getPageIndex());
            if (pageView != null) {

                RectF bbox = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(bbox);
                Rect menuRect = new Rect();
                bbox.roundOut(menuRect);
                pageView.refresh(menuRect, uiEditable, false, new ClearSelectionHandler(this));
            }
        } else {
            editingAnnot = null;
        }

    }

    /**
     * Adding is handed to the FileAttachmentTool set through setAnnotListener. Nothing happens
     * when no tool is set or the properties are not FileAttachmentData.
     */
    @Override
    public void addAnnot(int type, AnnotProperties annotProperties, boolean uiEditable, boolean addUndo, DM_Event.EventListener eventListener, AppParams data) {
        FileAttachmentTool listener = annotListener;
        if (listener != null && annotProperties instanceof FileAttachmentData) {
            listener.addAnnotFromProperties(uiEditable, annotProperties, annotProperties.getBBox(), addUndo, eventListener, data);
        }
    }

    /**
     * A non-null properties object must be FileAttachmentData, or the cast throws
     * ClassCastException.
     */
    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean uiEditable, boolean addUndo, DM_Event.EventListener eventListener, AppParams data) {

        // The snapshot is retaken here because modifyAttachment records these fields as the undo
        // state, even when the annotation was never selected.
        originalColor = annot.getColor();
        originalOpacity = annot.getOpacity();
        originalContents = annot.getContents();
        originalIconType = ((FAT_Annot) annot).getIconType();
        originalBBox = annot.getBBox();
        originalContents = annot.getContents();
        originalDesc = ((FAT_Annot) annot).getDesc();
        originalModifiedDate = annot.getModifiedDate();
        modified = true;

        // The properties are applied to the annotation first, then their color, opacity, icon and
        // date are passed on. Without properties, the annotation's own values are recorded again.
        if (properties != null) {
            annot.setProperties(properties);

            FileAttachmentData prop = FileAttachmentData.class.cast(properties);
            modifyAttachment(annot, prop.getColor(), prop.getOpacity(), prop.getIconType(), prop.getModifiedDate(), uiEditable, addUndo, eventListener, data);

        } else {
            modifyAttachment(annot, annot.getColor(), annot.getOpacity(), ((FAT_Annot) annot).getIconType(), annot.getModifiedDate(), uiEditable, addUndo, eventListener, data);
        }

    }

    /**
     * item.annotId must be non-null, since its length is read directly.
     */
    public void modifyAttachmentDesc(AttachmentItem item, AttachmentPanel.AttachmentCallback callback) {
        // A non-empty id means the attachment belongs to an annotation, so its page is loaded and
        // ApplyAnnotTask continues. An empty id sends a modify event for a document-level
        // attachment on page 0, with the description used as both contents and file description.
        if (item.annotId.length() > 0) {
            // Attachment annot: load its page first
            readerContext.getDocView().getDocument().getPage(item.pageIndex, new ApplyAnnotTask(this, item, callback));
        } else {
            FAT_ModifyUndoItem modifyUndoItem = new FAT_ModifyUndoItem();
            modifyUndoItem.mPageIndex = 0;
            modifyUndoItem.mFileName = item.fileName;
            modifyUndoItem.mContents = item.description;
            modifyUndoItem.mFileDesc = item.description;
            FAT_ModifyEvent event = new FAT_ModifyEvent(modifyUndoItem);
            readerContext.getToolManager().notifyEvent(2, "FileAttachment", event, readerContext.getDocView().getDocument(), new ModifyUndoHandler(this, modifyUndoItem, callback));
        }
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean uiEditable, boolean addUndo, DM_Event.EventListener eventListener, AppParams data) {
        deleteAttachment(annot, Boolean.valueOf(uiEditable), addUndo, eventListener, data);
    }

    /**
     * Only event type 1 is handled: key 1 of params holds the attachment names, forwarded to the
     * callback stored by loadAttachments. The result is always 0.
     */
    @Override
    public int handleEvent(int type, AppParams params, AppParams result) {
        if (type == 1) {
            AppLogger.info("fat_debug", "FAT doc attachments From JNI");
            ArrayList value = (ArrayList) params.getValue(1);
            AttachmentPanel.AttachmentCallback callback = loadCallback;
            if (callback != null) {
                callback.onNamesLoaded(value);
            }
        }
        return 0;
    }

    /**
     * Handles down, move, up and cancel to drag the selected icon inside its page view. Single tap
     * starts extraction of an unselected attachment, and long press selects one and starts a drag.
     * point is in page-view coordinates; pdfPoint is the same point converted for hit tests
     * against the PDF bounding box.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, MotionEvent e, int action, PointF point, DM_Annot annot) {
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        float x = point.x;
        float y = point.y;
        switch (action) {
            case 0: // down
                // A drag starts only on the currently selected annotation, on its own page, with
                // the finger inside its box.
                if (annot == readerContext.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, pdfPoint)) {
                    downPoint.set(x, y);
                    lastPoint.set(x, y);
                    isDragging = true;
                    return true;
                }
                return false;
            case 2: // move
                // Moves are accepted only during a drag on the selected annotation and page, when
                // AnnotUtil.isOwnAnnot returns false and the document allows adding annotations.
                if (isDragging && annot == readerContext.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()
                        && !AnnotUtil.isOwnAnnot(readerContext.getDocView().getDocument(), annot) && readerContext.getDocView().getDocument().canAddAnnot()) {
                    // Repeated events at the same point do nothing.
                    if (x != lastPoint.x || y != lastPoint.y) {
                        RectF bbox = annot.getBBox().toRectF();
                        pageView.convertPdfRectToPageViewRect(bbox);
                        RectF oldRect = new RectF(bbox);
                        RectF newRect = new RectF(bbox);
                        // The box is shifted from its stored position by the offset to the last
                        // point (old) and to the new point (new).
                        oldRect.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                        newRect.offset(x - downPoint.x, y - downPoint.y);
                        // Keep the icon inside the page
                        float dx = newRect.left < 0.0F ? -newRect.left : 0.0F;
                        float dy = newRect.top < 0.0F ? -newRect.top : 0.0F;
                        if (newRect.right > pageView.getWidth()) {
                            dx = pageView.getWidth() - newRect.right;
                        }
                        if (newRect.bottom > pageView.getHeight()) {
                            dy = pageView.getHeight() - newRect.bottom;
                        }
                        newRect.offset(dx, dy);
                        // The union of the old and new boxes, grown by padding+3 pixels on every
                        // side (8 with padding 5), is invalidated, so both the old drawing and the
                        // new one, frame included, are repainted.
                        oldRect.union(newRect);
                        oldRect.inset(-padding - 3, -padding - 3);
                        pageView.invalidate(AnnotUtil.toRect(oldRect));
                        RectF menuRect = new RectF(newRect);
                        readerContext.getDocView().invalidatePageRect(pageView.getPageIndex(), menuRect);
                        // The popup menu is hidden while dragging and only moved to the new box;
                        // the up event shows it again.
                        if (propertyBarImpl.isShowing()) {
                            propertyBarImpl.hide();
                            propertyBarImpl.updateRect(menuRect);
                        }
                        if (propertyBarVisible) {
                            needsRefresh = false;
                            propertyBar.reset();
                        }
                        // The stored last point includes the clamp, so onDraw and the next move
                        // use the clamped offset.
                        lastPoint.set(x, y);
                        lastPoint.offset(dx, dy);
                    }
                    return true;
                }
                return false;
            // The up event repeats the move calculation for its final point. It then places the
            // property bar or popup menu at the result and commits the new box if the icon
            // actually moved.
            case 1: // up
                if (isDragging && annot == readerContext.getDocView().getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()
                        && readerContext.getDocView().getDocument().canAddAnnot()) {
                    RectF bbox = annot.getBBox().toRectF();
                    pageView.convertPdfRectToPageViewRect(bbox);
                    RectF oldRect = new RectF(bbox);
                    RectF newRect = new RectF(bbox);
                    oldRect.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                    newRect.offset(x - downPoint.x, y - downPoint.y);
                    // Keep the icon inside the page
                    float dx = newRect.left < 0.0F ? -newRect.left : 0.0F;
                    float dy = newRect.top < 0.0F ? -newRect.top : 0.0F;
                    if (newRect.right > pageView.getWidth()) {
                        dx = pageView.getWidth() - newRect.right;
                    }
                    if (newRect.bottom > pageView.getHeight()) {
                        dy = pageView.getHeight() - newRect.bottom;
                    }
                    newRect.offset(dx, dy);
                    oldRect.union(newRect);
                    oldRect.inset(-padding - 3, -padding - 3);
                    pageView.invalidate(AnnotUtil.toRect(oldRect));
                    RectF menuRect = new RectF(newRect);
                    readerContext.getDocView().invalidatePageRect(pageView.getPageIndex(), menuRect);
                    if (propertyBarVisible) {
                        needsRefresh = true;
                        if (propertyBar.isVisible()) {
                            propertyBar.setRect(menuRect);
                        } else {
                            propertyBar.showRect(menuRect, false);
                        }
                    } else if (propertyBarImpl.isShowing()) {
                        propertyBarImpl.updateRect(menuRect);
                    } else {
                        propertyBarImpl.showAt(menuRect);
                    }
                    // The clamped box goes back to PDF coordinates before it is stored as the
                    // annotation's bounds.
                    pageView.convertPageViewRectToPdfRect(newRect);
                    // No commit when the last point equals the down point, so a press without
                    // movement changes nothing.
                    if (!downPoint.equals(lastPoint.x, lastPoint.y)) {
                        modified = true;
                        annot.setBBox(AnnotUtil.toDmRectF(newRect));
                        currentColor = annot.getColor();
                        currentOpacity = annot.getOpacity();
                        currentIconType = ((FAT_Annot) annot).getIconType();
                    }
                    // Drag state is cleared on every exit path so onDraw stops offsetting the
                    // icon.
                    isDragging = false;
                    downPoint.set(0.0F, 0.0F);
                    lastPoint.set(0.0F, 0.0F);
                    return true;
                }
                isDragging = false;
                downPoint.set(0.0F, 0.0F);
                lastPoint.set(0.0F, 0.0F);
                return false;
            // Cancel drops the drag without committing, so the icon falls back to its stored
            // bounds.
            case 3: // cancel
                isDragging = false;
                downPoint.set(0.0F, 0.0F);
                lastPoint.set(0.0F, 0.0F);
                return false;
            // A tap on the selected annotation is consumed only if it lands inside its box on its
            // page. A tap on an unselected one starts extraction through beginEditAttachment.
            case 100: // single tap
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, pdfPoint)) {
                        return false;
                    }
                } else {
                    beginEditAttachment(annot);
                }
                return true;
            // Long press on an unselected annotation selects it and starts a drag from the press
            // point.
            case 101: // long press
                if (annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
                    return pageView.getPageIndex() == annot.getPage().getPageIndex() && containsPoint(annot, pdfPoint);
                }
                AppContext.getInstance().getReaderContext().getDocView().getDocument().setCurrentAnnot(annot, true);
                downPoint.set(x, y);
                lastPoint.set(x, y);
                isDragging = true;
                return true;
            default:
                return false;
        }
    }

    // Converts a length in PDF units to view units on the given page
    private float toViewWidth(PageView pageView, float width) {
        // A square of the given PDF size is converted and the absolute width taken, so a flipped
        // axis still gives a positive length. At twice the PDF scale, 0.6 becomes 1.2 pixels.
        RectF rect = new RectF(0.0F, 0.0F, width, width);
        pageView.convertPdfRectToPageViewRect(rect);
        return Math.abs(rect.width());
    }

    /**
     * Only the annotation being edited is drawn here, on its own page: a filled icon, an outline
     * of the same icon and a dashed frame.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (annot == null) {
            return;
        }
        if (editingAnnot == annot && annot.getPage().getPageIndex() == pageView.getPageIndex()) {
            canvas.save();
            RectF frameRect = new RectF();
            RectF bbox = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(bbox);
            // During a drag the icon follows the finger by the last-minus-down offset; otherwise
            // both points are (0,0) and nothing moves.
            bbox.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(AnnotUtil.colorWithAlpha(annot.getColor(), annot.getOpacity()));
            FAT_Annot att = (FAT_Annot) annot;
            canvas.drawPath(AttachmentIcons.getIconPath(att.getIconType(), bbox), fillPaint);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(toViewWidth(pageView, 0.6F));
            // The outline uses a fixed RGB with the annotation's opacity as alpha, so it fades
            // with the fill.
            fillPaint.setARGB(annot.getOpacity(), 91, 91, 163);
            canvas.drawPath(AttachmentIcons.getIconPath(att.getIconType(), bbox), fillPaint);
            frameRect.set(bbox.left - padding, bbox.top - padding, bbox.right + padding, bbox.bottom + padding);
            // OR with 0xff000000 forces full alpha, so the dashed frame stays opaque whatever the
            // annotation's opacity.
            int frameColor = AnnotUtil.convertColor(annot.getColor() | 0xff000000);
            strokePaint.setColor(frameColor);
            canvas.drawRect(frameRect, strokePaint);
            canvas.restore();
        }
    }

    /**
     * On every document draw, the selected attachment's box is recomputed in view coordinates, and
     * the property bar and popup menu are moved to it so they match its current on-screen
     * position.
     */
    @Override
    public void onDraw(DocView docView, Canvas canvas) {
        DM_Annot currentAnnot = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot();
        if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
            tempRect.set(currentAnnot.getBBox().toRectF());
            PageView pageView = docView.getPageView(currentAnnot.getPage().getPageIndex());
            if (pageView != null) {
                pageView.convertPdfRectToPageViewRect(tempRect);
                docView.invalidatePageRect(pageView.getPageIndex(), tempRect);
                if (propertyBarVisible) {
                    propertyBar.setRect(tempRect);
                }
                propertyBarImpl.updateRect(tempRect);
            }
        }
    }

    public void setAnnotListener(FileAttachmentTool tool) {

        annotListener = tool;
    }

    /**
     * Acts on the document's current annotation, not on editingAnnot. The color is converted with
     * AnnotUtil.convertColor before comparing, and modified is raised only on a real change.
     */
    public void setAnnotColor(int color) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        if (annot == null)
            return;

        currentColor = AnnotUtil.convertColor(color);
        if (currentColor != annot.getColor()) {
            modified = true;
            annot.setColor(currentColor);
            refreshAnnotRect(annot);
        }
    }

    /**
     * Same pattern as setAnnotColor, for opacity; equal values change nothing.
     */
    public void setAnnotOpacity(int opacity) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        if (annot == null)
            return;

        currentOpacity = opacity;
        if (currentOpacity != annot.getOpacity()) {
            modified = true;
            annot.setOpacity(currentOpacity);
            refreshAnnotRect(annot);
        }
    }

    /**
     * Same pattern for the icon type; the current annotation must be a FAT_Annot.
     */
    public void setAnnotIconType(int iconType) {
        DM_Annot annot = readerContext.getDocView().getDocument().getCurrentAnnot();
        if (annot == null)
            return;

        currentIconType = iconType;
        if (currentIconType != ((FAT_Annot) annot).getIconType()) {
            modified = true;
            ((FAT_Annot) annot).setIconType(currentIconType);
            refreshAnnotRect(annot);
        }
    }

    /**
     * Repaints only the icon's area when its look changes, and does nothing when the page is not
     * on screen.
     */
    private void refreshAnnotRect(DM_Annot annot) {
        PageView pageView = readerContext.getDocView().getPageView(annot.getPage().getPageIndex());
        if (pageView == null)
            return;

        RectF bbox = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(bbox);
        // The area is grown by padding, then one more pixel, to cover the frame stroke. A box
        // rounded to (10,10,30,30) with padding 5 becomes (4,4,36,36).
        Rect menuRect = getInsetRect(bbox, padding);
        menuRect.inset(-1, -1);

        pageView.invalidate(menuRect);

    }

    // Reduces a name taken from the document to a single entry inside the temp folder
    private static String toPathComponent(String name) {
        if (name == null)
            return null;
        // getName keeps only the last path element, so "../x/report.pdf" becomes "report.pdf". A
        // bare "." or ".." becomes "_" or "__", so the result is never a parent or current
        // directory reference.
        String component = new File(name).getName();
        if (component.equals(".") || component.equals("..")) {
            return component.replace('.', '_');
        }
        return component;
    }

    private Rect getInsetRect(RectF rect, int inset) {
        Rect menuRect = new Rect();
        // roundOut first, so fractional edges are included: (10.2,10.7,29.1,30.0) becomes
        // (10,10,30,30) before growing.
        rect.roundOut(menuRect);
        menuRect.inset(-inset, -inset);
        return menuRect;
    }

    /**
     * Gives the annotation a temporary file path only if it has none. With NM "a1" and file name
     * "doc.pdf" the path is tmpDirPath + "a1/doc.pdf"; with no NM the file goes straight into
     * tmpDirPath.
     */
    private void prepareTmpPath(FAT_Annot annot) {
        String tmpFilePath = tmpDirPath;
        if (null == annot.getPath() || annot.getPath().length() < 1) {
            if (null != annot.getNM() && annot.getNM().length() > 0) {
                tmpFilePath += toPathComponent(annot.getNM());
                tmpFilePath += "/";
            }
            File file = new File(tmpFilePath);
            // mkdirs also returns false when the folder already exists, so the log line does not
            // by itself mean failure.
            boolean bcreate = file.mkdirs();
            if (!bcreate) {

                AppLogger.info("fat_debug", "FAT tmpfilepath failed ");
            }
            tmpFilePath += toPathComponent(annot.getFileName());
            annot.setPath(tmpFilePath);

        }
        AppLogger.info("fat_debug", "FAT tmpfilepath: " + annot.getPath());
    }

    /**
     * Files larger than MAX_FILE_SIZE or than free space are refused with onAnnotSaved(false,
     * null, null) before any event is sent.
     */
    public void exportAttachment(DM_Annot annot, AttachmentPanel.AttachmentCallback callback) {
        FAT_Annot att = (FAT_Annot) annot;
        if (att.mFileSize > MAX_FILE_SIZE || att.mFileSize > FileUtils.getAvailableSize()) {
            if (callback != null) {
                callback.onAnnotSaved(false, null, null);
            }
            return;
        }
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        FAT_DeleteUndoItem deleteUndoItem = new FAT_DeleteUndoItem();
        // The path must be prepared before the undo item copies it.
        prepareTmpPath(att);
        deleteUndoItem.setCurrentValue(annot);
        deleteUndoItem.mPath = att.getPath();
        deleteUndoItem.mFileName = att.getFileName();
        deleteUndoItem.mModifiedDate = att.getModification();
        FAT_DeleteEvent event = new FAT_DeleteEvent(deleteUndoItem);
        // The export is sent as a FAT_DeleteEvent carrying the path, file name and modification
        // value, and DeleteUndoHandler receives the result.
        readerContext.getToolManager().notifyEvent(2, "FileAttachment", event, doc, new DeleteUndoHandler(this, doc, deleteUndoItem, callback, annot));
    }

    /**
     * The same size limit applies. When it fails, eventListener gets onEvent with false and
     * nothing is removed.
     */
    public void deleteAttachment(DM_Annot annot, Boolean uiEditable, boolean addUndo, DM_Event.EventListener eventListener, AppParams data) {

        FAT_Annot fatAnnot = (FAT_Annot) annot;

        if (fatAnnot.mFileSize > MAX_FILE_SIZE || fatAnnot.mFileSize > FileUtils.getAvailableSize()) {
            if (eventListener != null) {
                eventListener.onEvent(null, false, 0, null);
            }
            return;
        }
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        // The annotation is deselected first, without UI update, so selection state never points
        // at a removed annotation.
        if (annot == doc.getCurrentAnnot())
            doc.setCurrentAnnot(null, false);

        DM_Page page = annot.getPage();
        // retain keeps the page alive while the delete event is built and sent; release at the end
        // balances it.
        page.retain();

        prepareTmpPath(fatAnnot);

        FAT_DeleteUndoItem deleteUndoItem = new FAT_DeleteUndoItem();
        deleteUndoItem.setCurrentValue(annot);
        deleteUndoItem.mPath = fatAnnot.getPath();
        // The file name is the part after the last '/', so ".../a1/doc.pdf" gives "doc.pdf"; with
        // no '/', lastIndexOf is -1 and the whole path is kept.
        deleteUndoItem.mFileName = deleteUndoItem.mPath.substring(deleteUndoItem.mPath.lastIndexOf('/') + 1);
        deleteUndoItem.mIconType = fatAnnot.getIconType();
        FAT_DeleteEvent event = new FAT_DeleteEvent(deleteUndoItem);
        // addUndo decides whether the tool manager records this deletion; AnnotDeleteUndoAction
        // handles the result.
        readerContext.getToolManager().notifyEventConditional(2, "FileAttachment", event, doc, addUndo,
                new AnnotDeleteUndoAction(this, annot, data, doc, uiEditable, deleteUndoItem, eventListener));
        page.release();
    }

    /**
     * The original* fields must be captured before this call, because they become the undo state.
     * updateAnnot does not retake them, so it records whatever was captured last.
     */
    public void modifyAttachment(DM_Annot annot, int color, int opacity, int iconType, String modifiedDate, boolean uiEditable, boolean addUndo,
            DM_Event.EventListener eventListener, AppParams data) {

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // An annotation without a page is ignored, with no event and no listener call.
        if (annot.getPage() == null)
            return;

        // A null date means now; a given date is kept.
        if (modifiedDate == null) {
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
        } else {
            annot.setModifiedDate(modifiedDate);
        }

        annot.setColor(color);
        annot.setOpacity(opacity);

        FAT_Annot att = (FAT_Annot) annot;
        att.setIconType(iconType);
        // Set dirty
        RectF dirtyRect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        // The refresh is given the bounding box as stored on the annotation.
        readerContext.getDocView().refreshPageRect(annot.getPage().getPageIndex(), dirtyRect);

        // Redo takes the values just applied; undo takes the snapshot, so undo and redo switch
        // between the two looks.
        FAT_ModifyUndoItem modityUndoItem = new FAT_ModifyUndoItem();
        modityUndoItem.setCurrentValue(annot);
        modityUndoItem.mIconType = iconType;
        modityUndoItem.mPath = att.getPath();
        modityUndoItem.mFileDesc = att.getDesc();
        modityUndoItem.mRedoColor = color;
        modityUndoItem.mRedoOpacity = opacity;
        modityUndoItem.mRedoContents = annot.getContents();
        modityUndoItem.mRedoDesc = att.getDesc();
        modityUndoItem.mRedoIconType = iconType;
        modityUndoItem.mRedoBbox = annot.getBBox();
        modityUndoItem.mUndoColor = originalColor;
        modityUndoItem.mUndoOpacity = originalOpacity;
        modityUndoItem.mUndoContents = originalContents;
        modityUndoItem.mUndoIconType = originalIconType;
        modityUndoItem.mUndoBbox = originalBBox;
        modityUndoItem.mUndoDesc = originalDesc;

        FAT_ModifyEvent event = new FAT_ModifyEvent(modityUndoItem);
        // addUndo decides whether the change is recorded; AnnotModifyAction receives the result
        // with the listener.
        readerContext.getToolManager().notifyEventConditional(2, "FileAttachment", event, doc, addUndo,
                new AnnotModifyAction(this, doc, annot, data, uiEditable, modityUndoItem, eventListener));

    }

    /**
     * The names arrive later through handleEvent type 1, which passes them to the callback stored
     * here, so this call must happen first.
     */
    public void loadAttachments(AttachmentPanel.AttachmentCallback callback) {

        this.loadCallback = callback;
        FAT_LoadEvent event = new FAT_LoadEvent();
        event.mPageIndex = 0;
        readerContext.getToolManager().notifyEvent(2, "FileAttachment", event, readerContext.getDocView().getDocument(), null);

    }

    /**
     * Extracts one attachment to tmpFilePath. Items over MAX_FILE_SIZE or free space are refused
     * at once with onAnnotSaved(false, null, null).
     */
    public void saveAttachment(String tmpFilePath, AttachmentItem item, AttachmentPanel.AttachmentCallback callback) {
        if (item.fileSize > MAX_FILE_SIZE || item.fileSize > FileUtils.getAvailableSize()) {
            if (callback != null) {
                callback.onAnnotSaved(false, null, null);
            }
            return;
        }
        String atIdpath = null;
        // Without a stored path, the attachment is identified as "/save/" plus its file name.
        if (null == item.path || item.path.length() < 1) {
            atIdpath = "/" + "save" + "/" + item.fileName;
        } else {
            atIdpath = item.path;
        }

        FAT_Event event = new FAT_Event();
        event.mType = 5;
        event.mPageIndex = 0;
        event.mDatas = new AppParams();
        event.mDatas.setValue(1, tmpFilePath);
        event.mDatas.setValue(2, atIdpath);
        // Key 3 marks the kind: 0 for a document-level attachment, 1 for an annotation, which also
        // needs the page index (key 4) and the annotation id (key 5). For example, id "x" on page
        // 4 gives 3=1, 4=4, 5="x".
        if (null == item.annotId || item.annotId.length() < 1) {
            event.mDatas.setValue(3, 0);
        } else {
            event.mDatas.setValue(3, 1);
            event.mDatas.setValue(4, item.pageIndex);
            event.mDatas.setValue(5, item.annotId);
        }
        // With no callback, the event is sent without a result handler.
        if (callback == null) {
            readerContext.getToolManager().notifyEvent(2, "FileAttachment", event, readerContext.getDocView().getDocument(), null);
        } else {
            readerContext.getToolManager().notifyEvent(2, "FileAttachment", event, readerContext.getDocView().getDocument(), new PropertyCallbackEvent(this, callback));
        }

    }

    /**
     * The attachment view is inflated once, added hidden to the main frame's root layout, and
     * shown or hidden by visibility only.
     */
    private void initViews() {
        rootView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._50200_attachment_view, null);
        topBar = (LinearLayout) rootView.findViewById(R.id.attachment_view_topbar_ly);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.attachment_view_content_ly);
        backButton = (ImageView) rootView.findViewById(R.id.attachment_view_topbar_back);
        titleView = (TextView) rootView.findViewById(R.id.attachment_view_topbar_name);

        readerContext.getMainFrame().getRootLayout().addView(rootView);
        rootView.setVisibility(View.GONE);

        // On tablets, the top bar gets side margins read from named dimensions, with built-in
        // fallbacks.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            int leftMargin = AppResource.getDimensionPixelSize("ux_horz_left_margin_pad",
                    AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ui_screen_margin_text));
            int rightMargin = AppResource.getDimensionPixelSize("ux_horz_right_margin_pad",
                    AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
            params.setMargins(leftMargin, 0, rightMargin, 0);
        }

        // Back button and touch handling for the view are delegated to listener classes that hold
        // this handler.
        backButton.setOnClickListener(new PanelClickListener(this));
        rootView.setOnTouchListener(new PanelTouchListener(this));
    }

    public void onConfigChanged(Activity act, Configuration newConfig) {
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Toolbars are hidden and a new DocView is created before opening; DocumentOpenCallback
     * continues once the document manager has opened the file.
     */
    public void openAttachmentDocument(Document documentInfo) {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        reader.getMainFrame().hideToolbars();
        DocView docView = DocView.Factory.create(reader, context);
        reader.getDocumentManager().openDocument(documentInfo, new DocumentOpenCallback(this, documentInfo, docView));
    }

    /**
     * Reverses the open: hides the view, returns the main view to pageIndex, shows page-number
     * jump again and closes the attachment document.
     */
    final void hideAttachmentView() {

        isShowing = false;
        rootView.setVisibility(View.GONE);
        readerContext.getDocView().gotoPage(pageIndex);
        ((PageNumberJumpModule) AppContext.getInstance().getModuleByName("PageNumberJump")).setVisible(true);

        AppContext.getInstance().getReaderContext().getDocumentManager().closeDocument(document.getFileId(), true, null, null);

    }

    /**
     * The target is tmpDirPath/NM/fileName, stored on the annotation. An existing file is reported
     * as success at once without extracting again, so listener must be non-null.
     */
    public void openAttachmentFile(DM_Annot annot, DM_Event.EventListener listener) {

        FAT_Annot att = (FAT_Annot) annot;

        String fileName = toPathComponent(att.getFileName());
        // Both parts go through toPathComponent, so names from the document cannot leave the
        // temporary folder.
        String tmpDirPath = getTmpDirPath() + toPathComponent(att.getNM()) + "/";
        File dirFile = new File(tmpDirPath);
        dirFile.mkdirs();
        String tmpFilePath = tmpDirPath + fileName;
        att.setPath(tmpFilePath);
        File file = new File(tmpFilePath);
        if (file.exists()) {
            listener.onEvent(null, true, 0, null);
        } else {
            AttachmentItem item = new AttachmentItem(annot);
            saveAttachment(tmpFilePath, item, new ForwardingSaveCallback(this, listener));
        }
    }

    /**
     * Unlike openAttachmentFile, this always extracts, even if the file is already there, and
     * AttachmentSaveCallback continues with the item and path.
     */
    final void beginEditAttachment(DM_Annot annot) {
        FAT_Annot att = (FAT_Annot) annot;
        String fileName = toPathComponent(att.getFileName());
        String tmpDirPath = getTmpDirPath() + toPathComponent(att.getNM()) + "/";
        File dirFile = new File(tmpDirPath);
        dirFile.mkdirs();
        String tmpFilePath = tmpDirPath + fileName;
        AttachmentItem item = new AttachmentItem(annot);
        saveAttachment(tmpFilePath, item, new AttachmentSaveCallback(this, item, tmpFilePath));

    }

    /**
     * The reader state before an attachment document was opened, restored when it closes.
     */
    int savedState;

    /**
     * Extracts the attachment to the temporary folder; the callback gets the extracted path.
     */
    public void openAttachment(AttachmentItem item, AttachmentPanel.AttachmentCallback callback) {
        // The file goes directly into the temporary folder, without the per-annotation subfolder
        // used by openAttachmentFile.
        saveAttachment(getTmpDirPath() + toPathComponent(item.fileName), item, callback);
    }

    /**
     * Records the annotation's current look as a change, so it is written to the document with
     * undo.
     */
    public void updateAnnot(DM_Annot annot, DM_Event.EventListener listener) {
        // The current date is used, with UI update and undo on; the undo state is the last
        // original* snapshot.
        modifyAttachment(annot, annot.getColor(), annot.getOpacity(), ((FAT_Annot) annot).getIconType(), null,
                true, true, listener, null);
    }
}
