/*
 * Connects XFA form fields to the reader in both directions. User actions (taps, typed text, field
 * navigation, reset, import and export, undo and redo) become named DM_Event objects sent through
 * the tool manager by sendEvent. Engine requests arrive in handleEvent by name; most are handed to
 * the UI thread at once, while loadString and showFileDialog wait for UI work and the HTTP, copy
 * and settings requests finish on the calling thread. The focused field in annot, the hidden
 * editor, the caret blinker and the highlighted flag are shared state, and onDraw paints from
 * them. Scrolling and the bottom offset are kept in line with the keyboard through KeyboardUtil.
 */
package com.ralderia.annot.formfiller.xfa;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.annot.formfiller.WidgetFormFiller;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.sync.BlockingSignal;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DefAnnotHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XfaAnnotHandler extends DefAnnotHandler {
    /**
     * Taken once when the handler is built; every later doc view, tool manager and main frame
     * lookup goes through this reference.
     */
    ReaderContext reader = AppContext.getInstance().getReaderContext();
    /**
     * Provides the navigation bar shown on selection and receives the engine's "response" requests
     * in handleEvent.
     */
    WidgetFormFiller formFiller;
    Paint borderPaint;
    CaretBlinker caretBlinker;
    /**
     * When true, onDraw fills the whole clip with highlightPaint even if no field has focus.
     */
    boolean highlighted = false;
    Paint highlightPaint;

    /**
     * The focused XFA field, or null when nothing has focus; navigation events, drawing and layout
     * all return early on null.
     */
    XFA_Annot annot;
    /**
     * Created on first use by showEditor: a 1x1 EditText whose listeners turn keyboard input into
     * engine events.
     */
    EditText editor;
    /**
     * Created once by getKeyboardListener and reused on each later call.
     */
    KeyboardUtil.KeyboardListener keyboardListener;
    /**
     * Message table indexed by engine id; stays null until applyErrorMessages fills it, so
     * loadString checks it first.
     */
    String[] errorMessages;


    public XfaAnnotHandler() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        // DashPathEffect intervals alternate on and off, so the border repeats 1 on, 2 off, 4 on,
        // 8 off, starting 1 unit into that pattern.
        DashPathEffect effects = new DashPathEffect(
                new float[] {1, 2, 4, 8}, 1);
        borderPaint.setPathEffect(effects);
        caretBlinker = new CaretBlinker();

        highlightPaint = new Paint();
        highlightPaint.setColor(AppResource.getColor("", R.color.ui_color_grey_ff9b9b9b));

        // Registered in the constructor so the back key and document events reach this handler
        // from the moment it exists.
        registerListeners();
    }

    void registerListeners() {
        reader.registerDocEventListener(new BackKeyHandler(this));

        AppContext.getInstance().getEventManager().registerListener(new DocumentEventListener(this));
    }

    @Override
    public String getType() {
        return "XfaAnnot";
    }

    @Override
    public DM_RectF getAnnotBBox(DM_Annot annot) {
        return annot.getBBox();
    }

    @Override
    public boolean canTouch(DM_Annot annot) {
        return true;
    }

    @Override
    public boolean containsPoint(DM_Annot annot, PointF pt) {
        return super.containsPoint(annot, pt);
    }

    @Override
    public void onDeselected(DM_Annot annot, boolean bClearDirty) {
    }

    /**
     * Every selection of a field handled here brings up the form navigation bar.
     */
    @Override
    public void onSelected(DM_Annot annot, boolean bAddUndo) {
        formFiller.getNavigation().show();
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean bAddUndo, boolean isNewAnnot, DM_Event.EventListener listener, AppParams params) {
    }

    @Override
    public void addAnnot(int reason, AnnotProperties properties, boolean bAddUndo, boolean isNewAnnot, DM_Event.EventListener listener, AppParams params) {
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean bAddUndo, boolean isNewAnnot, DM_Event.EventListener listener, AppParams params) {
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    /**
     * Nothing is drawn unless a field has focus or highlighting is on. The canvas state is saved
     * and restored around the drawing so it does not leak into other draws. The highlight fill is
     * drawn last, after the border and caret.
     */
    @Override
    public void onDraw(PageView pageView, Canvas canvas, DM_Annot annot) {
        if (this.annot == null && !highlighted)
            return;

        scrollToAnnot();

        canvas.save();
        drawFocusBorder(pageView, canvas);
        caretBlinker.drawCaret(pageView, canvas);
        if(highlighted)
            canvas.drawRect(canvas.getClipBounds(), highlightPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent motionEvent, MotionEvent motionEvent1, int eventType, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent1, int eventType, PointF point, DM_Annot annot) {
        // Because && binds tighter than ||, this rejects any event type other than 100 or 101, and
        // also any touch with no annot.
        if (eventType != 100 && eventType != 101 || annot == null) {
            return false;
        }

        // The view point is turned into PDF page space before it goes into data slot 1 of the
        // "singleTap" event. Returning true consumes the touch.
        DM_PointF pf = new DM_PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pf);

        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "singleTap";
        event.mPageIndex = pageView.getPageIndex();
        event.mDatas.setValue(1, pf);

        sendEvent(event, null);

        return true;
    }

    /**
     * Sends the event as code 2 with type "XfaAnnot" for the current document. The callback may be
     * null and is wrapped in EventResultCallback. The return is always 0, whatever the engine
     * does.
     */
    int sendEvent(DM_Event event, ResultCallback<Integer, Void, Void> callback) {
        reader.getToolManager().notifyEvent(2,
                "XfaAnnot",
                event,
                reader.getDocumentManager().getCurrentDocument(),
                new EventResultCallback(this, callback));

        return 0;
    }

    /**
     * Redraws the reader's view of the XFA form.
     */
    void refresh() {
        reader.getDocView().refreshPages();
    }

    /**
     * Tags the event with the doc view's current page rather than the focused field's page; the
     * changed text goes in data slot 1.
     */
    boolean onChar(String changedText) {
        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "onChar";
        event.mPageIndex = reader.getDocView().getCurrentPageIndex();
        event.mDatas.setValue(1, changedText);

        sendEvent(event, null);

        return true;
    }


    /**
     * Listeners are attached only when the editor is first created, so they are never added twice.
     * The view is added to the root layout only while it has no parent, because Android's addView
     * rejects a child that already has one.
     */
    void showEditor() {
        if(editor == null) {
            editor = new EditText(AppContext.getInstance().getApplicationContext());
            editor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            editor.setSingleLine(false);
            editor.setText("");

            editor.setOnEditorActionListener(new EditorDoneListener(this));
            editor.setOnKeyListener(new BackspaceKeyListener(this));
            editor.addTextChangedListener(new TextInputWatcher(this));
        }

        // Cleared on every show; the text watcher is attached by this point, so this clear reaches
        // TextInputWatcher.
        editor.setText("");
        if(editor.getParent() == null) {
            reader.getMainFrame().getRootLayout().addView(editor);
        }
        KeyboardUtil.showKeyboard(editor);
    }

    /**
     * Does nothing unless the editor is attached; the keyboard is hidden before the view is
     * removed.
     */
    void hideEditor() {
        if(editor != null && editor.getParent() != null) {
            KeyboardUtil.hideKeyboard(editor);
            reader.getMainFrame().getRootLayout().removeView(editor);
        }
    }

    void scrollToAnnot() {
        if (annot == null)
            return;
        KeyboardUtil.adjustNavigation(formFiller.getNavigation());
    }

    void refreshOffset() {
        KeyboardUtil.resetDocViewOffset(reader.getDocView(), formFiller.getNavigation());
    }

    /**
     * Clamps the offset to the range 0 to contentHeight. For example, (900, 600) sets 600 and
     * (-20, 600) sets 0. Callers pass (0, 0) to clear the offset.
     */
    void applyBottomOffset(int offset, int contentHeight) {
        offset = Math.max(0, Math.min(contentHeight, offset));
        reader.getDocView().setBottomOffset(offset);
    }

    /**
     * Receives rectangles in PDF page space: callers pass the field's bounding box and the caret
     * bounds that drawCaret converts from PDF coordinates.
     */
    void scrollToRect(int pageIndex, RectF rectF) {
        KeyboardUtil.scrollRectIntoView(reader.getDocView(), formFiller.getNavigation(), pageIndex, rectF);
    }

    /**
     * Any existing bottom offset is reset first. The caret is scrolled into view only while the
     * blinker is active on the focused field's page. Reading annot into a local once keeps the
     * null check and the page read on the same object.
     */
    void updateCaretOffset() {
        if (reader.getDocView().getBottomOffset() != 0) {
            refreshOffset();
        }

        XFA_Annot cachedAnnot = annot;
        if (cachedAnnot == null) {
            return;
        }
        int pageIndex = cachedAnnot.mPageIndex;
        if (caretBlinker == null || !caretBlinker.active || caretBlinker.pageIndex != pageIndex) {
            return;
        }

        scrollToRect(pageIndex, caretBlinker.bounds);
        if (reader.getDocView().getBottomOffset() != 0) {
            refreshOffset();
        }
    }

    /**
     * Clears the offset when no field has focus or its page has no page view. Otherwise it scrolls
     * the field's box into view, then the caret. Any nonzero offset is reset before and after
     * these steps.
     */
    void updateLayout() {
        if (reader.getDocView().getBottomOffset() != 0) {
            refreshOffset();
        }

        if (annot == null) {
            applyBottomOffset(0, 0);
            return;
        }

        if (reader.getDocView().getPageView(annot.mPageIndex) == null) {
            applyBottomOffset(0, 0);
            return;
        }

        scrollToRect(annot.mPageIndex, annot.getBBox().toRectF());
        updateCaretOffset();
        if (reader.getDocView().getBottomOffset() != 0) {
            refreshOffset();
        }
    }


    /**
     * Draws only on the focused field's page. The PDF box is converted to view space; sort makes
     * left <= right and top <= bottom whatever the conversion produced, and inset(-5, -5) grows
     * each side by 5, so 100..200 becomes 95..205.
     */
    void drawFocusBorder(PageView pageView, Canvas canvas) {
        if (annot == null)
            return;
        if (annot.mPageIndex != pageView.getPageIndex()) {
            return;
        }

        RectF rectF = annot.getBBox().toRectF();
        pageView.convertPdfRectToPageViewRect(rectF);
        rectF.sort();
        rectF.inset(-5, -5);

        float left = rectF.left;
        float top = rectF.top;
        float right = rectF.right;
        float bottom = rectF.bottom;
        canvas.drawLine(left, top, left, bottom, borderPaint);
        canvas.drawLine(left, bottom, right, bottom, borderPaint);
        canvas.drawLine(right, bottom, right, top, borderPaint);
        canvas.drawLine(left, top, right, top, borderPaint);
    }

    /**
     * Sends the same event name as focusNextAnnot; data slot 2 holds 0 here for the previous field
     * and 1 there for the next. Slot 1 names the current field.
     */
    public void focusPrevAnnot() {
        if (annot == null)
            return;

        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "focusPrevOrNextAnnot";
        event.mPageIndex = annot.mPageIndex;
        event.mDatas.setValue(1, annot.getNM());
        event.mDatas.setValue(2, 0);
        sendEvent(event, null);
    }

    public void focusNextAnnot() {
        if (annot == null)
            return;

        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "focusPrevOrNextAnnot";
        event.mPageIndex = annot.mPageIndex;
        event.mDatas.setValue(1, annot.getNM());
        event.mDatas.setValue(2, 1);
        sendEvent(event, null);
    }

    /**
     * The field is identified to the engine by its NM name; nothing is sent while no field has
     * focus.
     */
    public void resetField() {
        if (annot == null)
            return;

        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "resetField";
        event.mPageIndex = annot.mPageIndex;
        event.mDatas.setValue(1, annot.getNM());
        sendEvent(event, null);
    }

    /**
     * Like resetField, this needs a focused field and sends its NM name.
     */
    public void fillFormDone() {
        if (annot == null)
            return;

        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "fillFormDone";
        event.mPageIndex = annot.mPageIndex;
        event.mDatas.setValue(1, annot.getNM());
        sendEvent(event, null);
    }

    /**
     * Needs no focused field and sets no page index; RefreshTask receives the engine's result.
     */
    public void resetAllFields() {
        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "resetFormFields";
        sendEvent(event, new RefreshTask(this));
    }

    /**
     * Browses from FileUtils' root path. The OK button starts disabled, and ImportDialogListener
     * receives the dialog's button actions.
     */
    public void showImportDialog() {
        final UIFileSelectDialog dlg = new UIFileSelectDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), FileUtils.getRootPath());
        dlg.refresh(new ImportFileSelectCallback(this), true);

        dlg.initView();
        dlg.setTitle(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.formfiller_import_title));
        dlg.setButtonFlags(5L);
        dlg.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        dlg.setListener(new ImportDialogListener(this, dlg));
        dlg.setOnDismissListener(new EmptyDismissListener(this));
        dlg.show();
    }


    /**
     * The file name goes in data slot 1 and ExportResultCallback handles the outcome; no page or
     * field is attached.
     */
    void exportData(String fileName) {
        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "exportData";
        event.mDatas.setValue(1, fileName);

        sendEvent(event, new ExportResultCallback(this));
    }

    /**
     * Offers two entries, the XML and XDP filters; ExportNameDialogListener receives the tapped
     * entry.
     */
    public void showExportMenu() {
        String[] fileNames = new String[] {
                AppResource.getString("", R.string.fx_string_xml_file_filter),
                AppResource.getString("", R.string.fx_string_xdp_file_filter)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(reader.getMainFrame().getActivity());
        builder.setItems(fileNames, new ExportNameDialogListener(this));
        builder.create().show();
    }

    /**
     * Undo and redo carry only their event name, with no page or field data.
     */
    public void undo() {
        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "onUndo";
        sendEvent(event, null);
    }

    public void redo() {
        DM_Event event = new DM_Event();
        event.mType = 1;
        event.mNM = "onRedo";
        sendEvent(event, null);
    }

    /**
     * Only type 1 is handled; any other type returns 10. Slot 0 must be a non-null String, since a
     * switch on a null String throws NullPointerException. Unknown names leave methodType at -1
     * and return 0. Only "showKeyboard" and "response" fall through to the final return; every
     * other case returns its handler's result directly.
     */
    @Override
    public int handleEvent(int type, AppParams input, AppParams output) {
        if (type != 1) {
            return 10;
        }

        String method = (String)input.getValue(0);
        int methodType = -1;
        int result = 0;

        switch (method) {
            case "showKeyboard":
                methodType = 0;
                break;
            case "showCaret":
                methodType = 1;
                break;
            case "focusAnnot":
                methodType = 2;
                break;
            case "addAnnot":
                methodType = 3;
                break;
            case "deleteAnnot":
                methodType = 4;
                break;
            case "response":
                methodType = 5;
                break;
            case "downloadUrl":
                methodType = 6;
                break;
            case "requestUrl":
                methodType = 7;
                break;
            case "loadString":
                methodType = 8;
                break;
            case "showFileDialog":
                methodType = 9;
                break;
            case "onReloadDocument":
                methodType = 10;
                break;
            case "popupMenu":
                methodType = 11;
                break;
            case "addUndoItem":
                methodType = 12;
                break;
            case "adjustRectInDisplayArea":
                methodType = 13;
                break;
            case "isHighlightForm":
                methodType = 14;
                break;
            case "alert":
                methodType = 15;
                break;
        }

        switch (methodType) {
            case 0:
                result = showKeyboard(input, output);
                break;
            case 1:
                return showCaret(input, output);
            case 2:
                return focusAnnot(input, output);
            case 3:
                return addAnnot(input, output);
            case 4:
                return deleteAnnot(input, output);
            case 5:
                // The "response" request goes to the form filler as event type 3 when one is set;
                // otherwise it is dropped and 0 is returned.
                if(formFiller != null) {
                    formFiller.handleEvent(3, input, output);
                }
                break;
            case 6:
                return downloadUrl(input, output);
            case 7:
                return requestUrl(input, output);
            case 8:
                return loadString(input, output);
            case 9:
                return showFileDialog(input, output);
            case 10:
                return reloadDocument(input, output);
            case 11:
                return popupMenu(input, output);
            case 12:
                return addUndoItem(input, output);
            case 13:
                return adjustRectInDisplayArea(input, output);
            case 14:
                return isHighlightForm(input, output);
            case 15:
                return alert(input, output);
        }

        return result;
    }

    /**
     * Data slot 1 holds the visibility flag for ResultRunnable, which runs later on the UI thread;
     * 0 is returned without waiting.
     */
    int showKeyboard(AppParams input, AppParams output) {
        final Integer visible = (Integer)input.getValue(1);

        ResultRunnable runnable = new ResultRunnable(this, visible);
        AppContext.getInstance().getThreadManager().runOnUiThread(runnable);

        return 0;
    }

    /**
     * Hands the whole input to RectUpdateTask on the UI thread and returns 0 at once.
     */
    int showCaret(AppParams input, AppParams output) {
        RectUpdateTask updateTask = new RectUpdateTask(this, input);
        AppContext.getInstance().getThreadManager().runOnUiThread(updateTask);
        return 0;
    }

    /**
     * Clears the document's current annot only when its NM name matches the focused field, so a
     * different selected annot stays selected. Then focus is dropped, the navigation bar is
     * hidden, and updateLayout sees a null annot and sets the bottom offset to 0.
     */
    void resetAnnot() {
        if (annot != null) {
            DM_Annot current = reader.getDocView().getDocument().getCurrentAnnot();
            if (current != null && StringUtil2.isEqual((CharSequence)annot.getNM(), (CharSequence)current.getNM())) {
                reader.getDocView().getDocument().setCurrentAnnot(null, false);
            }
        }

        annot = null;
        if(formFiller.isNavigationVisible())
            formFiller.getNavigation().hide();

        updateLayout();
    }

    /**
     * Builds the listener once, then removes the root layout's keyboard listener and sets this one
     * on every call.
     */
    KeyboardUtil.KeyboardListener getKeyboardListener() {
        if (keyboardListener == null) {
            keyboardListener = new RefreshListener(this);
        }

        KeyboardUtil.removeKeyboardListener(reader.getMainFrame().getRootLayout());
        KeyboardUtil.setKeyboardListener(reader.getMainFrame().getRootLayout(), keyboardListener);

        return keyboardListener;
    }

    /**
     * XfaAnnotUpdateTask reads the input on the UI thread; this call returns 0 without waiting.
     */
    int focusAnnot(AppParams input, AppParams output) {
        XfaAnnotUpdateTask task = new XfaAnnotUpdateTask(this, input);
        AppContext.getInstance().getThreadManager().runOnUiThread(task);
        return 0;
    }



    /**
     * Reads slots 1 to 4 (page index, key, rectangle, annot type) on the calling thread, then adds
     * the field on the UI thread.
     */
    int addAnnot(AppParams input, AppParams output) {
        Integer index = (Integer)input.getValue(1);
        String key = (String)input.getValue(2);
        DM_RectF rect = (DM_RectF)input.getValue(3);
        Integer annotType = (Integer)input.getValue(4);

        AddAnnotTask task = new AddAnnotTask(this, index, key, rect, annotType);
        AppContext.getInstance().getThreadManager().runOnUiThread(task);

        return 0;
    }

    /**
     * Slot 1 is the page index and slot 2 the key; removal runs later on the UI thread.
     */
    int deleteAnnot(AppParams input, AppParams output) {
        Integer index = (Integer)input.getValue(1);
        String key = (String)input.getValue(2);

        RemoveAnnotTask task = new RemoveAnnotTask(this, index, key);
        AppContext.getInstance().getThreadManager().runOnUiThread(task);
        return 0;
    }

    /**
     * Runs on the calling thread. Each call gets a new cache file named from a UUID. Any URL
     * starting with "http", including https, is downloaded, and HttpUtil.download must return 1 to
     * count as success. Any other value is treated as a local path and copied. It returns 1 on
     * failure, or 0 with the cached path in output slot 0.
     */
    int downloadUrl(AppParams input, AppParams output) {
        String url = (String)input.getValue(1);
        String localFile = FileUtils.getCacheDir() + "/" + AnnotUtil.getUuid("");

        boolean isHttp = url.startsWith("http");
        if (isHttp) {
            if (HttpUtil.download(url, localFile, null) != 1) {
                return 1;
            }

            output.setValue(0, localFile);
            return 0;
        }

        if (!FileUtils.copyFile(url, localFile)) {
            return 1;
        }

        output.setValue(0, localFile);
        return 0;
    }

    /**
     * Runs on the calling thread. Slot 1 is the HTTP method and must not be null; slot 6 holds
     * optional headers as a JSON object. GET, POST and PUT are matched without regard to case, and
     * any other method leaves the result as an empty string. The return value is always 0.
     */
    int requestUrl(AppParams input, AppParams output) {
        String httpMethod = (String)input.getValue(1);
        String url = (String)input.getValue(2);
        String httpData = (String)input.getValue(3);
        String contentType = (String)input.getValue(4);
        String charset = (String)input.getValue(5);
        String headerString = (String)input.getValue(6);

        Map<String, String> headers = new HashMap<String, String>();
        // Malformed header JSON prints a stack trace, and the request goes ahead with whatever
        // headers were read before the error.
        if (headerString != null && headerString.length() > 0) {
            try {
                JSONObject headerObject = new JSONObject(headerString);
                Iterator it = headerObject.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    String value = headerObject.getString(key);

                    headers.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Put after the JSON headers, so these replace JSON entries with exactly the same key.
        if (!StringUtil2.isEmpty((CharSequence)contentType)) {
            headers.put("Content-Type", contentType);
        }

        if (!StringUtil2.isEmpty((CharSequence)charset)) {
            headers.put("Charset", charset);
        }

        AppResult result = new AppResult();

        String resultString = "";
        if (httpMethod.equalsIgnoreCase("GET")) {
            resultString = HttpUtil.get(url, headers, result);
        } else if (httpMethod.equalsIgnoreCase("POST")) {
            // A POST with a null or empty body sends an empty string as the body.
            if (httpData != null && httpData.length() > 0) {
                resultString = HttpUtil.post(url, httpData, headers, result);
            }
            else {
                resultString = HttpUtil.post(url, "", headers, result);
            }
        } else if (httpMethod.equalsIgnoreCase("PUT")) {
            resultString = HttpUtil.put(url, httpData, headers, result);
        }

        // An empty or null response is sent back as a single space, so output slot 0 always holds
        // a non-empty string.
        output.setValue(0, StringUtil2.isEmpty((CharSequence) resultString) ? " " : resultString);

        return 0;
    }

    /**
     * Built once; later calls return at once. Each array position is the engine's message id. Ids
     * 0 and 74 through 93 map to empty strings, and id 5 is a fixed literal instead of a resource.
     * For example, id 1 gives the ValidateFailed text and id 94 the ValidateLimit text; the table
     * has 103 entries.
     */
    void applyErrorMessages() {
        if (errorMessages != null)
            return;

        Context context = AppContext.getInstance().getApplicationContext();
        // indexed by the message id the XFA engine asks for
        errorMessages = new String[] {
                "",

                context.getString(R.string.XFA_IDS_ValidateFailed),
                context.getString(R.string.XFA_IDS_CalcOverride),
                context.getString(R.string.XFA_IDS_ModifyField),
                context.getString(R.string.XFA_IDS_NotModifyField),
                "Example Reader for Android",
                context.getString(R.string.XFA_IDS_ImageFilter),

                context.getString(R.string.XFA_IDS_UNKNOW_CATCHED),
                context.getString(R.string.XFA_IDS_Unable_TO_SET),
                context.getString(R.string.XFA_IDS_VALUE_EXCALMATORY),
                context.getString(R.string.XFA_IDS_INVALID_ENUM_VALUE),
                context.getString(R.string.XFA_IDS_UNSUPPORT_METHOD),
                context.getString(R.string.XFA_IDS_UNSUPPORT_PROP),
                context.getString(R.string.XFA_IDS_INVAlID_PROP_SET),
                context.getString(R.string.XFA_IDS_NOT_DEFAUL_VALUE),
                context.getString(R.string.XFA_IDS_UNABLE_SET_LANGUAGE),
                context.getString(R.string.XFA_IDS_UNABLE_SET_NUMPAGES),
                context.getString(R.string.XFA_IDS_UNABLE_SET_PLATFORM),
                context.getString(R.string.XFA_IDS_UNABLE_SET_VALIDATIONENABLE),
                context.getString(R.string.XFA_IDS_UNABLE_SET_VARIATION),
                context.getString(R.string.XFA_IDS_UNABLE_SET_VERSION),
                context.getString(R.string.XFA_IDS_UNABLE_SET_READY),
                context.getString(R.string.XFA_IDS_NUMBER_OF_OCCUR),
                context.getString(R.string.XFA_IDS_UNABLE_SET_CLASS_NAME),
                context.getString(R.string.XFA_IDS_UNABLE_SET_LENGTH_VALUE),
                context.getString(R.string.XFA_IDS_UNSUPPORT_CHAR),
                context.getString(R.string.XFA_IDS_BAD_SUFFIX),
                context.getString(R.string.XFA_IDS_EXPECTED_IDENT),
                context.getString(R.string.XFA_IDS_EXPECTED_STRING),
                context.getString(R.string.XFA_IDS_INVALIDATE_CHAR),
                context.getString(R.string.XFA_IDS_REDEFINITION),
                context.getString(R.string.XFA_IDS_INVALIDATE_TOKEN),
                context.getString(R.string.XFA_IDS_INVALIDATE_EXPRESSION),
                context.getString(R.string.XFA_IDS_UNDEFINE_IDENTIFIER),
                context.getString(R.string.XFA_IDS_INVALIDATE_LEFTVALUE),
                context.getString(R.string.XFA_IDS_COMPILER_ERROR),
                context.getString(R.string.XFA_IDS_CANNOT_MODIFY_VALUE),
                context.getString(R.string.XFA_IDS_ERROR_PARAMETERS),
                context.getString(R.string.XFA_IDS_EXPECT_ENDIF),
                context.getString(R.string.XFA_IDS_UNEXPECTED_EXPRESSION),
                context.getString(R.string.XFA_IDS_CONDITION_IS_NULL),
                context.getString(R.string.XFA_IDS_ILLEGALBREAK),
                context.getString(R.string.XFA_IDS_ILLEGALCONTINUE),
                context.getString(R.string.XFA_IDS_EXPECTED_OPERATOR),
                context.getString(R.string.XFA_IDS_DIVIDE_ZERO),
                context.getString(R.string.XFA_IDS_CANNOT_COVERT_OBJECT),
                context.getString(R.string.XFA_IDS_NOT_FOUND_CONTAINER),
                context.getString(R.string.XFA_IDS_NOT_FOUND_PROPERTY),
                context.getString(R.string.XFA_IDS_NOT_FOUND_METHOD),
                context.getString(R.string.XFA_IDS_NOT_FOUND_CONST),
                context.getString(R.string.XFA_IDS_NOT_ASSIGN_OBJECT),
                context.getString(R.string.XFA_IDS_IVALIDATE_INSTRUCTION),
                context.getString(R.string.XFA_IDS_EXPECT_NUMBER),
                context.getString(R.string.XFA_IDS_VALIDATE_OUT_ARRAY),
                context.getString(R.string.XFA_IDS_CANNOT_ASSIGN_IDENT),
                context.getString(R.string.XFA_IDS_NOT_FOUNT_FUNCTION),
                context.getString(R.string.XFA_IDS_NOT_ARRAY),
                context.getString(R.string.XFA_IDS_OUT_ARRAY),
                context.getString(R.string.XFA_IDS_NOT_SUPPORT_CALC),
                context.getString(R.string.XFA_IDS_ARGUMENT_NOT_ARRAY),
                context.getString(R.string.XFA_IDS_ARGUMENT_EXPECT_CONTAINER),
                context.getString(R.string.XFA_IDS_ACCESS_PROPERTY_IN_NOT_OBJECT),
                context.getString(R.string.XFA_IDS_FUNCTION_IS_BUILDIN),
                context.getString(R.string.XFA_IDS_ERROR_MSG),
                context.getString(R.string.XFA_IDS_INDEX_OUT_OF_BOUNDS),
                context.getString(R.string.XFA_IDS_INCORRECT_NUMBER_OF_METHOD),
                context.getString(R.string.XFA_IDS_ARGUMENT_MISMATCH),
                context.getString(R.string.XFA_IDS_INVALID_ENUMERATE),
                context.getString(R.string.XFA_IDS_INVALID_APPEND),
                context.getString(R.string.XFA_IDS_SOM_EXPECTED_LIST),
                context.getString(R.string.XFA_IDS_NOT_HAVE_PROPERTY),
                context.getString(R.string.XFA_IDS_INVALID_NODE_TYPE),
                context.getString(R.string.XFA_IDS_VIOLATE_BOUNDARY),
                context.getString(R.string.XFA_IDS_SERVER_DENY),

                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",

                context.getString(R.string.XFA_IDS_ValidateLimit),
                context.getString(R.string.XFA_IDS_ValidateNullWarning),
                context.getString(R.string.XFA_IDS_ValidateNullError),
                context.getString(R.string.XFA_IDS_ValidateWarning),
                context.getString(R.string.XFA_IDS_ValidateError),
                context.getString(R.string.XFA_IDS_ValidateNumberError),
                context.getString(R.string.XFA_IDS_ScriptFailedError),
                context.getString(R.string.XFA_IDS_ScriptInvalidValue),
                context.getString(R.string.XFA_IDS_SubmitValidateNullError),
        };
    }

    /**
     * When the table is missing, this waits for RefreshRunnable on the UI thread before reading
     * it. Ids at or past the table length, such as 103, leave output slot 0 unset, and the return
     * is 0 either way.
     */
    int loadString(AppParams input, AppParams output) {
        if (errorMessages == null) {
            RefreshRunnable runnable = new RefreshRunnable(this);
            AppContext.getInstance().getThreadManager().runOnUiThreadAndWait(runnable);
        }

        Integer index = (Integer)input.getValue(1);
        if (index < errorMessages.length) {
            String message = errorMessages[index];
            output.setValue(0, message);
        }

        return 0;
    }

    /**
     * Slot 1 is the title, slot 2 the filter and slot 3 the multi-select flag, which is read but
     * not passed to the dialog runnable. The list is filled by the UI thread and returned in
     * output slot 0, and this returns 1, not 0.
     */
    int showFileDialog(AppParams input, AppParams output) {
        String title = (String)input.getValue(1);
        String filter = (String)input.getValue(2);
        Boolean multiSelect = (Boolean)input.getValue(3);

        BlockingSignal waiter = new BlockingSignal();
        ArrayList<String> paths = new ArrayList<String>();
        ImportFileDialogRunnable showDialog = new ImportFileDialogRunnable(this, filter, title, paths, waiter);
        AppContext.getInstance().getThreadManager().runOnUiThread(showDialog);
        // blocks the calling thread while the dialog fills the path list
        waiter.waitForSignal();
        output.setValue(0, paths);

        return 1;
    }

    /**
     * Slot 1 is the page index passed to ReloadDocRunnable; reloading happens later on the UI
     * thread.
     */
    int reloadDocument(AppParams input, AppParams output) {
        Integer pageIndex = (Integer)input.getValue(1);

        ReloadDocRunnable reload = new ReloadDocRunnable(this, pageIndex);
        AppContext.getInstance().getThreadManager().runOnUiThread(reload);

        return 0;
    }

    /**
     * A null or empty item list returns 0 without showing anything.
     */
    int popupMenu(AppParams input, AppParams output) {
        ArrayList<String> menuItems = (ArrayList<String>)input.getValue(1);
        if (menuItems == null || menuItems.size() == 0) {
            return 0;
        }

        ShowMenuRunnable showMenu = new ShowMenuRunnable(this, menuItems);
        AppContext.getInstance().getThreadManager().runOnUiThread(showMenu);

        return 0;
    }

    /**
     * The text is used as both the clip's label and its content; the return is always 0.
     */
    public int copyToClipboard(String str) {
        ClipboardManager clipboardManager = (ClipboardManager)AppContext.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(str, str);
        clipboardManager.setPrimaryClip(clipData);

        return 0;
    }

    /**
     * Returns "" when there is no primary clip. Only the first item is read, and coerceToText
     * turns non-text items such as URIs into text.
     */
    public String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return "";
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item = clipData.getItemAt(0);

        return item.coerceToText(context).toString();
    }

    /**
     * Each call builds a new undo item bound to this handler and registers it on the UI thread.
     */
    int addUndoItem(AppParams input, AppParams output) {
        XFA_UndoItem undoItem = new XFA_UndoItem(this);
        AddUndoItemRunnable addUndoItem = new AddUndoItemRunnable(this, undoItem);
        AppContext.getInstance().getThreadManager().runOnUiThread(addUndoItem);

        return 0;
    }


    /**
     * Slot 1 is the page index and slot 2 the rectangle to bring into view; the work runs on the
     * UI thread.
     */
    int adjustRectInDisplayArea(AppParams input, AppParams output) {
        Integer pageIndex = (Integer)input.getValue(1);
        DM_RectF annotRect = (DM_RectF)input.getValue(2);

        UpdateRectRunnable updateRect = new UpdateRectRunnable(this, pageIndex, annotRect);
        AppContext.getInstance().getThreadManager().runOnUiThread(updateRect);

        return 0;
    }

    /**
     * Answered at once from the app settings, with a boolean in output slot 0.
     */
    int isHighlightForm(AppParams input, AppParams output) {
        output.setValue(0, AppContext.getInstance().getSettings().isHighlightForm());
        return 0;
    }

    /**
     * Slot 1 holds the id passed to ShowVersionAlertRunnable on the UI thread.
     */
    int alert(AppParams input, AppParams output) {
        Integer versionId = (Integer)input.getValue(1);
        AppContext.getInstance().getThreadManager().runOnUiThread(new ShowVersionAlertRunnable(this, versionId));
        return 0;
    }


    /**
     * Holds the caret's page and bounds in PDF space; drawCaret paints only while visible is set.
     * A single timer, started on the first show, runs blinkTask every 500 ms on java.util.Timer's
     * own thread.
     */
    class CaretBlinker {
        final XfaAnnotHandler handler = XfaAnnotHandler.this;
        int pageIndex;
        RectF bounds;

        Timer timer;
        TimerTask blinkTask = new CaretBlinkTask(this);
        boolean visible;
        boolean active;

        Paint paint = new Paint();

        CaretBlinker() {
            paint.setColor(Color.BLACK);
        }

        void show2(int pageIndex, RectF bounds) {
            this.pageIndex = pageIndex;
            this.bounds = bounds;

            // A TimerTask can be scheduled only once, and there is one blinkTask instance, so the
            // timer is created only while it is null. Later shows just update the page, bounds and
            // active flag.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(blinkTask, 0, 500);
            }
            active = true;
        }

        /**
         * Records the page, runs one tick of blinkTask on the calling thread, then clears active
         * and visible. The timer stays scheduled for a later show2.
         */
        void hide(int pageIndex, RectF bounds) {
            this.pageIndex = pageIndex;
            blinkTask.run();
            active = false;
            visible = false;
        }

        void drawCaret(PageView pageView, Canvas canvas) {
            if (!visible)
                return;

            // Works on a copy so the page view conversion leaves the stored PDF bounds unchanged.
            RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            pageView.convertPdfRectToPageViewRect(rectF);
            canvas.drawRect(rectF, paint);
        }
    }
}
