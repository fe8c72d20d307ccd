/*
 * Lets the user attach files from device storage to the open PDF as file-attachment annotations,
 * in one of two ways. A touch on a page while the tool is active is clamped to the page and opens
 * a file dialog for one file; addFileAnnot then places a 20 by 24 icon there and posts an add
 * event through the tool manager. selectFiles opens the same dialog for several files;
 * addFileAttachments then posts one add event per file, starting each only after the previous
 * event's callback, and collects the annotations for the caller. addAnnotFromProperties rebuilds
 * an annotation from stored properties. The dialog writes the shared fields filePath,
 * selectedFiles and maxFileSize, and the add methods read them later, so the dialog must finish
 * before the add steps run.
 */
package com.ralderia.annot.fileattachment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.panel.attachment.AttachmentItem;
import com.ralderia.read.panel.attachment.AttachmentPanel;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileAttachmentTool implements DocSelection {
    protected String toolTitle;
    protected ArrayList<Integer> toolIcons = new ArrayList<Integer>();
    private int color, opacity, borderWidth;
    /**
     * Path of the file being attached. The dialog and the batch loop write it, and addFileAnnot
     * reads it.
     */
    String filePath;
    private String fileName;
    /**
     * Byte limit for one attached file. showFileSelectDialog resets it each time it opens the
     * dialog.
     */
    int maxFileSize;
    private Context context;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, used for review documents.
     */
    private final int smallSizeLimit = 10 * 1024 * 1024;
    /**
     * 500 * 1024 * 1024 = 524288000 bytes. This still fits in an int, so the (int) casts of file
     * sizes below stay positive.
     */
    private final int largeSizeLimit = 500 * 1024 * 1024;
    /**
     * Formats file modification times. The add methods put "D:" in front of the result.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.Z");
    ProgressDialog progressDialog;
    ReaderContext readManager = null;
    UIFileSelectDialog fileSelectDialog;
    /**
     * Files picked in attach mode. addFileAttachments walks them by index.
     */
    List<FileItem> selectedFiles;
    /**
     * Annotations built during the current batch. The attach-mode OK handler clears it before each
     * batch, and the final step hands it to the callback.
     */
    List<DM_Annot> addedAnnots = new ArrayList<DM_Annot>();

    @Override
    public String getName() {
        return "FileAttachmentTool";
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public int handleEventFromJni(int actionType, AppParams jniAppParams, AppParams converEventParams) {
        return 0;
    }

    public FileAttachmentTool() {
        readManager = AppContext.getInstance().getReaderContext();
        context = AppContext.getInstance().getApplicationContext();
        toolTitle = AppResource.getString("fx_string_fileattachment", R.string.fx_string_fileattachment);
        toolIcons.add(AppResource.getIdentifier(AppResource.R2.drawable, "_50200_annot_tool_prompt_fileattachment", R.drawable._50200_annot_tool_prompt_fileattachment));
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {

    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {

    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int action, PointF pointF) {
        // A damaged page cannot take an annotation. On touch down the tool shows a tip, turns
        // itself off and consumes the event.
        if (pageView.getPage().isDamaged() && action == MotionEvent.ACTION_DOWN) {
            StringUtil2.showDamagedTip(context);
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(null);
            return true;
        }

        // only actions 100 and 101 place an attachment
        if (action == 100 || action == 101) {
            // Converts the touch point to PDF coordinates in place, so the clamping and the icon
            // rectangle below work in PDF units.
            pageView.convertPageViewPtToPdfPt(pointF);
            // The whole page view converted to PDF space. The clamps below treat pageRect.top as
            // the highest allowed y.
            RectF pageRect = new RectF(0, 0, pageView.getPageViewWidth(), pageView.getPageViewHeight());
            pageView.convertToPdfRect(pageRect);
            AppLogger.debug("mira", "FAT touch add: (x,y) : " + pointF.x + " " + pointF.y + "(pageRect)  " + pageRect.left + " " + pageRect.top + " " + pageRect.right + " " + pageRect.bottom);
            // keep the 20 x 24 icon inside the page
            if (pointF.x < pageRect.left) {
                pointF.x = pageRect.left;
            }
            if (pointF.x > pageRect.right - 20f) {
                pointF.x = pageRect.right - 20f;
            }
            // The floor of 24 keeps the icon's bottom edge, y - 24, at or above 0.
            if (pointF.y < 24) {
                pointF.y = 24;
            }
            if (pointF.y > pageRect.top) {
                pointF.y = pageRect.top;
            }
            AppLogger.debug("mira", "FAT touch add -> ( x, y)" + pointF.x + " " + pointF.y);
            // Passing false selects single-file mode, which uses this page and point.
            showFileSelectDialog(pageView, pointF, false, null, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent2, int action, PointF pointF) {
        return false;
    }

    public void setStyle(int color, int opacity, int borderWidth) {
        this.color = color;
        this.opacity = opacity;
        this.borderWidth = borderWidth;
    }

    /**
     * Back closes the tool only when this tool is the active one. Otherwise the key is left for
     * other handlers.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == this) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Processes selectedFiles[offset] and then moves on to offset + 1. The next step runs inside
     * the add event's callback, so each file is handled only after the previous event completes,
     * whatever its success flag. An oversized file shows a toast and the chain goes straight on to
     * the next file. Once offset passes the end, the callback gets every collected annotation and
     * the spinner is hidden.
     */
    private void addFileAttachments(final int offset, final ArrayList<AttachmentItem> existFiles, final AttachmentPanel.AttachmentCallback callback) {
        AppLogger.debug("mira", String.format("Total : %d,  start add Doc attachment %d", selectedFiles.size(), offset));
        if (offset < selectedFiles.size()) {
            filePath = selectedFiles.get(offset).path;
            if (filePath == null || filePath.length() < 1) {
                return;
            }
            File saveFile = new File(filePath);
            if (saveFile.length() > maxFileSize) {
                String sizeLimit = AppResource.getString("annot_fat_filesizelimit_meg", R.string.annot_fat_filesizelimit_meg);
                // The limit is shown in whole megabytes. For example, 10485760 / 1048576 gives 10.
                sizeLimit = String.format(sizeLimit, maxFileSize / (1024 * 1024));
                Toast.makeText(readManager.getMainFrame().getActivity(), sizeLimit, Toast.LENGTH_SHORT).show();
                addFileAttachments(offset + 1, existFiles, callback);
                return;
            }

            // Takes the text after the last '/'. A path with no slash gives index -1 + 1 = 0,
            // which keeps the whole string.
            fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
            // "-Copy" goes before the last extension (or at the end if there is none) until no
            // existing item has the name, e.g. "a.pdf" becomes "a-Copy.pdf", then "a-Copy-Copy.pdf".
            while (containsFileName(existFiles, fileName)) {
                int dot = fileName.lastIndexOf('.');
                if (dot < 0) {
                    fileName = fileName + "-Copy";
                } else {
                    fileName = fileName.substring(0, dot) + "-Copy" + fileName.substring(dot);
                }
            }

            // Batch annotations are built with no page and no rectangle. They carry only the file
            // data.
            FAT_Annot annot = new FAT_Annot(null, "FileAttachment", null, 0, -1);
            File file = new File(filePath);
            annot.setContents(fileName);
            annot.setPath(filePath);
            annot.setFileName(fileName);
            annot.setFileSize((int) file.length());
            Calendar c = Calendar.getInstance();
            long modified = file.lastModified();
            c.setTimeInMillis(modified);
            String modificationTime = "D:" + dateFormat.format(modified);
            annot.setModification(modificationTime);
            // The annotation is added to the list before its event is posted, so it is returned
            // even if the event fails.
            addedAnnots.add(annot);

            FAT_AddUndoItem undoItem = new FAT_AddUndoItem();
            undoItem.setCurrentValue(annot);
            undoItem.mPath = annot.getPath();
            undoItem.mFileName = annot.getFileName();
            undoItem.mIconType = annot.getIconType();

            FAT_AddEvent event = new FAT_AddEvent(undoItem);
            DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();

            // The listener is the only thing that moves the batch forward. If the tool manager
            // never calls it, the chain stops and the spinner stays up.
            readManager.getToolManager().notifyEvent(2,
                    "FileAttachment", event, document, new DM_Event.EventListener() {
                        @Override
                        public void onEvent(DM_Event dm_event, boolean success, int i, DM_Page page) {
                            addFileAttachments(offset + 1, existFiles, callback);
                        }
                    });
        } else {
            if (callback != null) {
                callback.onAnnotsLoaded(true, addedAnnots);
            }
            hideProgress();
        }
    }

    /**
     * The dialog is created once, on the calling thread, and then reused. Only show() is posted to
     * the UI thread. It cannot be cancelled, so it stays until hideProgress dismisses it.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(AppResource.getString("cloud_confirmauth", R.string.fm_processing));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }

        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    private void hideProgress() {
        // Checks isShowing() when this method is called. A show() still waiting on the UI thread
        // is not dismissed by this check.
        if (progressDialog != null && progressDialog.isShowing()) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds a complete annotation for one file at rectF, which is in PDF units, on the touched
     * page. It then posts an add event. Adding it to the page, marking the document modified,
     * recording undo and redrawing all happen in that event's callback, only when the event
     * succeeds.
     */
    private void addFileAnnot(final PageView pageView, final RectF rectF, final DM_Event.EventListener callback) {
        final DM_Page page = pageView.getPage();
        // Holds a reference to the page while the annotation and undo item are set up. It is
        // released at the end of this method, and the callback retains its own page.
        page.retain();
        final DM_RectF dmRectF = new DM_RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);

        final FAT_Annot fatAnnot = new FAT_Annot(page, "FileAttachment",
                dmRectF, AnnotUtil.convertColor(color), borderWidth);
        String curUserName = DisplayUtil.getAuthor(AppContext.getInstance().getReaderContext().getDocView().getDocument());
        String curDate = AnnotUtil.getCurrentDate();
        // A fresh id for each annotation, stored through setNM.
        String strUuid = AnnotUtil.getUuid(null);
        File file = new File(filePath);

        fatAnnot.setNM(strUuid);
        fatAnnot.setSubject("FileAttachment");
        fatAnnot.setFlags(4);
        fatAnnot.setAuthor(curUserName);
        fatAnnot.setContents(file.getName());
        fatAnnot.setModifiedDate(curDate);
        fatAnnot.setCreationDate(curDate);
        fatAnnot.setOpacity(opacity);
        fatAnnot.setPath(filePath);
        fatAnnot.setFileName(file.getName());
        fatAnnot.setFileSize((int) file.length());
        fatAnnot.setDesc("");

        Calendar c = Calendar.getInstance();
        long modified = file.lastModified();
        c.setTimeInMillis(modified);
        String modificationTime = "D:" + dateFormat.format(modified);
        fatAnnot.setModification(modificationTime);

        // The undo item copies the file name, path, icon type and description, so undo and redo
        // can rebuild the attachment.
        final FAT_AddUndoItem undoItem = new FAT_AddUndoItem();
        undoItem.setCurrentValue(fatAnnot);
        undoItem.mFileName = fatAnnot.getFileName();
        undoItem.mPath = fatAnnot.getPath();
        undoItem.mIconType = fatAnnot.getIconType();
        undoItem.mFileDesc = fatAnnot.getDesc();

        FAT_AddEvent event = new FAT_AddEvent(undoItem);
        final DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        // Both the annotation and the undo item are prepared against the current document before
        // the event is posted.
        AnnotUtil.prepareAnnot(readManager.getDocView().getDocument(), fatAnnot);
        AnnotUtil.prepareUndoItem(readManager.getDocView().getDocument(), undoItem, false);

        readManager.getToolManager().notifyEvent(2, "FileAttachment",
                event, document, new DM_Event.EventListener() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean success, int i, DM_Page dm_page2) {
                        dm_page2.retain();
                        if (success) {
                            dm_page2.addJavaAnnot(fatAnnot, null);
                            document.setModified(true);
                            document.addUndoItem(undoItem);

                            // Unless the "FileAttachmentAnnot" setting is true, the tool turns
                            // itself off after one placement. With the setting on, the user can
                            // keep placing attachments.
                            if (!AppContext.getInstance().getSettings().getBoolean("FileAttachmentAnnot", false)) {
                                readManager.getToolManager().setActiveTool(null);
                                readManager.setState(4);
                            }
                            // The page view is looked up by the undo item's page index. A page
                            // with no view gets no redraw, and the callback is then not called.
                            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
                            if (pageView != null) {
                                refreshAnnotRect(pageView, rectF, callback);
                            }
                        }
                        dm_page2.release();
                    }
                });
        page.release();
    }

    /**
     * Redraws the part of the page view covered by a PDF rectangle, then calls callbackFinish. A
     * null rectangle skips the redraw and reports success at once with null event and page.
     */
    final void refreshAnnotRect(final PageView pageView, final RectF pdfRect, final DM_Event.EventListener callbackFinish) {
        if (pdfRect == null) {
            if (callbackFinish != null) {
                callbackFinish.onEvent(null, true, 0, null);
            }
            return;
        }

        RectF localRect = new RectF();
        localRect.set(pdfRect);
        pageView.convertPdfRectToPageViewRect(localRect);
        Rect rect = new Rect();
        // roundOut grows the rectangle to whole pixels, so edge pixels the icon only partly covers
        // are also redrawn. For example, 10.4..30.6 becomes 10..31.
        localRect.roundOut(rect);

        pageView.refresh(rect, true, false, new DM_Event.EventListener() {
            @Override
            public void onEvent(DM_Event dm_event, boolean success, int i, DM_Page dm_page) {
                // A null page skips callbackFinish, so the caller gets no final call in that case.
                if (dm_page == null) {
                    return;
                }
                dm_page.retain();
                if (callbackFinish != null) {
                    callbackFinish.onEvent(dm_event, success, i, dm_page);
                }
                dm_page.release();
            }
        });
    }

    /**
     * annotProperties must be a FileAttachmentData, or the cast throws. canUndo decides
     * whether an undo item is recorded. callbackFinish is called on failure, when the page has no
     * view, or after the redraw.
     */
    public void addAnnotFromProperties(final boolean canUndo, AnnotProperties annotProperties, final DM_RectF pdfRect, final boolean trigger,
                                       final DM_Event.EventListener callbackFinish, final AppParams appParams) {
        final FileAttachmentData properties = FileAttachmentData.class.cast(annotProperties);
        final FAT_Annot fatAnnot = new FAT_Annot(null, "FileAttachment",
                pdfRect, properties.getColor(), properties.getIconType());

        fatAnnot.setProperties(annotProperties);
        fatAnnot.setPath(properties.getFilePath());
        fatAnnot.setFileName(properties.getFileName());
        fatAnnot.setFileSize(properties.getFileSize());
        fatAnnot.setContents(properties.getFileName());
        fatAnnot.setModification(properties.getModification());
        fatAnnot.setDesc(properties.getDesc());

        final FAT_AddUndoItem undoItem = new FAT_AddUndoItem();
        undoItem.setCurrentValue(fatAnnot);
        // The page index comes from the stored properties, and the page view for the redraw is
        // looked up by it.
        undoItem.mPageIndex = properties.getPageIndex();
        undoItem.mIconType = fatAnnot.getIconType();
        undoItem.mPath = fatAnnot.getPath();
        // Creation and modification times are copied from the properties into the undo item.
        undoItem.mFile_creation = fatAnnot.getCreation();
        undoItem.mFile_modification = fatAnnot.getModification();
        undoItem.mFileName = fatAnnot.getFileName();
        undoItem.mFileDesc = fatAnnot.getDesc();

        FAT_AddEvent event = new FAT_AddEvent(undoItem);
        final DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        readManager.getToolManager().notifyEventConditional(2, "FileAttachment", event, document,
                trigger, new DM_Event.EventListener() {
                    @Override
                    public void onEvent(DM_Event dm_event, boolean success, int i, DM_Page dm_page2) {
                        dm_page2.retain();
                        if (success) {
                            dm_page2.addJavaAnnot(fatAnnot, appParams);
                            document.setModified(true);
                            if (canUndo) {
                                document.addUndoItem(undoItem);
                            }
                            // Exactly one path calls callbackFinish: through the redraw when the
                            // page has a view, or directly otherwise.
                            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
                            if (pageView != null) {
                                refreshAnnotRect(pageView, pdfRect.toRectF(), callbackFinish);
                            } else {
                                if (callbackFinish != null) {
                                    callbackFinish.onEvent(dm_event, success, i, dm_page2);
                                }
                            }
                        } else {
                            if (callbackFinish != null) {
                                callbackFinish.onEvent(dm_event, success, i, dm_page2);
                            }
                        }
                        dm_page2.release();
                    }
                });
    }

    private void showFileSelectDialog(final PageView pageView, final PointF touch, final boolean isAttachMode,
                                      final ArrayList<AttachmentItem> existFiles, final AttachmentPanel.AttachmentCallback callback) {
        // Does not open a second dialog while one is already showing.
        if (fileSelectDialog != null && fileSelectDialog.isShowing()) {
            return;
        }

        // Copies the touch point, so the later OK handler uses the values from this moment. With a
        // null touch, as in attach mode, it stays at 0, 0.
        final PointF dockTouch = new PointF();
        if (touch != null) {
            dockTouch.set(touch.x, touch.y);
        }
        AppLogger.debug("mira", "touch !! " + dockTouch.x + ", " + dockTouch.y);
        maxFileSize = largeSizeLimit;
        // Share-review documents always get the 10 MB limit. Other review documents get it only in
        // single-file mode, so their attach mode keeps the 500 MB limit.
        if (readManager.getDocView().getDocument().isShareReviewFile() ||
                (readManager.getDocView().getDocument().isCpdfReviewFile() && !isAttachMode)) {
            maxFileSize = smallSizeLimit;
        }
        AppLogger.debug("mira", "Max file size: " + maxFileSize);

        this.fileSelectDialog = new UIFileSelectDialog(readManager.getMainFrame().getActivity(), FileUtils.getRootPath());
        // The filter hides hidden files and files that cannot be read.
        fileSelectDialog.refresh(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isHidden()) {
                    return false;
                }
                if (!pathname.canRead()) {
                    return false;
                }
                return true;
            }
        }, !isAttachMode);

        fileSelectDialog.setTitle(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rv_emailreview_filebrowser_title", R.string.rv_emailreview_filebrowser_title));
        // button flags: 1 = cancel, 4 = ok
        fileSelectDialog.setButtonFlags(5L);
        // OK starts disabled.
        fileSelectDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        fileSelectDialog.setListener(new MatchDialog.DialogListener() {
            @Override
            public void onResult(long id) {
                if (id == MatchDialog.DIALOG_OK) {
                    if (isAttachMode) {
                        // Clears the list so it returns only this batch's annotations.
                        addedAnnots.clear();
                        selectedFiles = fileSelectDialog.getSelectedFiles();
                        showProgress();
                        addFileAttachments(0, existFiles, callback);
                    } else {
                        // Single mode uses only the first selected file.
                        filePath = fileSelectDialog.getSelectedFiles().get(0).path;
                        if (filePath == null || filePath.length() < 1) {
                            return;
                        }
                        File saveFile = new File(filePath);
                        if (saveFile.length() > maxFileSize) {
                            String sizeLimit = AppResource.getString("annot_fat_filesizelimit_meg", R.string.annot_fat_filesizelimit_meg);
                            sizeLimit = String.format(sizeLimit, maxFileSize / (1024 * 1024));
                            Toast.makeText(readManager.getMainFrame().getActivity(), sizeLimit, Toast.LENGTH_SHORT).show();
                            // The dialog stays open after the size toast, so the user can pick
                            // another file.
                            return;
                        }

                        // In PDF space y grows upward, so top is y and bottom is y - 24. A touch
                        // at (100, 300) gives the rectangle left 100, top 300, right 120, bottom
                        // 276.
                        RectF addRect = new RectF(dockTouch.x, dockTouch.y, dockTouch.x + 20f, dockTouch.y - 24f);
                        AppLogger.debug("mira", "FAT touch add -> (rect) " + addRect.left + ", " + addRect.top + ", " + addRect.right + ", " + addRect.bottom);
                        addFileAnnot(pageView, addRect, null);
                    }
                    fileSelectDialog.dismiss();
                } else if (id == MatchDialog.DIALOG_CANCEL) {
                    fileSelectDialog.dismiss();
                }
            }

            @Override
            public void onBackClick() {
            }
        });

        fileSelectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog. Returning true consumes every key, so no other key
                // reaches the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fileSelectDialog.dismiss();
                }
                return true;
            }
        });
        fileSelectDialog.show(false);
    }

    /**
     * Exact, case-sensitive match against the names already attached.
     */
    private boolean containsFileName(ArrayList<AttachmentItem> existFiles, String fileName) {
        for (AttachmentItem item : existFiles) {
            if (item.fileName.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for attach mode. There is no page or touch point, and the existing items are
     * used to rename duplicates.
     */
    public void selectFiles(ArrayList<AttachmentItem> existFiles, AttachmentPanel.AttachmentCallback callback) {
        showFileSelectDialog(null, null, true, existFiles, callback);
    }
}
