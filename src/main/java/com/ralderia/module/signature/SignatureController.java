package com.ralderia.module.signature;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolRegistry;

import java.util.HashMap;

/**
 * The handwritten signature tool: the list of signatures opens at the sign button, and once one
 * is picked a tap on a page places it there (SG_SignEvent to the document core).
 */
public class SignatureController implements DocSelection {
    /** Width of a placed signature in PDF points; the height follows the ink's shape. */
    static final float SIGN_WIDTH = 150f;

    /** Starts waiting for the tap that places the current signature. */
    class SignStarter {
        void start() {
            // the fill-and-sign tool that gives way deactivates this one: the wait starts after
            AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(SignatureController.this);
            waiting = true;
            AppContext.getInstance().getToastManager().show(R.string.added_module_sign_place);
        }
    }

    int pageIndex = -1;
    RectF signatureRect;
    boolean signing;
    /** The tool that was active when the list opened; the signature tool goes back to it. */
    DocSelection activeTool;
    final DocSelection signatureTool = this;
    final SignStarter signatureHandler = new SignStarter();
    private boolean showing;
    private boolean waiting;
    private RectF popupRect;

    boolean isShowing() {
        return showing;
    }

    /** Where the signature list is anchored. */
    void setRect(RectF rect) {
        popupRect = rect;
    }

    void showPopup(RectF rect) {
        popupRect = rect;
        showing = true;
        activeTool = AppContext.getInstance().getReaderContext().getToolManager().getActiveTool();
        SignPopup.showPopupAt(new InkSignFragment.Listener() {
            @Override
            public void onSignatureChosen(SignatureItem item) {
                showing = false;
                new ToolActionListener(SignatureController.this).onAction();
            }
        }, rect);
    }

    /** Back: stops waiting for a tap and leaves the tool. */
    void hide() {
        showing = false;
        waiting = false;
        ToolRegistry tools = AppContext.getInstance().getReaderContext().getToolManager();
        if (tools.getActiveTool() == this)
            tools.setActiveTool(activeTool != this ? activeTool : null);
    }

    /** While a signature is being written the share waits for it: false means share now. */
    boolean tryShare(final SimpleCallback callback) {
        if (!signing)
            return false;
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (signing)
                    AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(this, 200);
                else
                    callback.onResult(true, null, null, null);
            }
        }, 200);
        return true;
    }

    void reset() {
        pageIndex = -1;
        signatureRect = null;
        waiting = false;
    }

    @Override
    public String getName() {
        return "SignatureTool";
    }

    @Override
    public int correspondingReadState() {
        return 0;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
        showing = false;
        waiting = false;
    }

    @Override
    public boolean onTouchEvent(DocView docView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent e1, MotionEvent e2, int action, PointF point) {
        if (!waiting || signing)
            return false;
        // the page view hands on a tap as its up or as a single tap (100)
        if (action != MotionEvent.ACTION_UP && action != 100)
            return action == MotionEvent.ACTION_DOWN;
        HashMap<String, Object> sign = SignatureUtil.getCurrentSign();
        if (sign == null)
            return false;
        Bitmap bitmap = SignatureUtil.cropBitmap((Bitmap) sign.get("bitmap"), (Rect) sign.get("rect"));
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        float height = SIGN_WIDTH * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1);
        // PDF space: y grows upwards, so top is the larger value
        RectF rect = new RectF(pdfPoint.x - SIGN_WIDTH / 2, pdfPoint.y + height / 2, pdfPoint.x + SIGN_WIDTH / 2, pdfPoint.y - height / 2);
        place(pageView.getPageIndex(), rect, bitmap);
        return true;
    }

    /** Writes bitmap into the page at rect (PDF space) through the document core. */
    void place(int page, RectF rect, Bitmap bitmap) {
        waiting = false;
        signing = true;
        pageIndex = page;
        signatureRect = new RectF(rect);
        ProgressDialog dialog = new ProgressDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        dialog.setMessage(AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
        dialog.setCancelable(false);
        dialog.show();
        SG_UndoItem undo = new SG_UndoItem(bitmap, rect);
        undo.mPageIndex = page;
        SG_SignEvent event = new SG_SignEvent(undo);
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(1, getName(), event, docView.getDocument(),
                new SignatureSaveListener(this, dialog, null));
    }

    @Override
    public void onDraw(DocView docView, Canvas canvas) {
    }

    @Override
    public void onDraw(PageView pageView, Canvas canvas) {
    }

    @Override
    public int handleEventFromJni(int type, AppParams inParams, AppParams outParams) {
        return 0;
    }
}
