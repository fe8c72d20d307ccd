package com.ralderia.annot.stamp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.foxit.mobile.pdf.edit.R;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppPreferences;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.propertybar.PropertyBarActions;

import java.util.ArrayList;

/**
 * Stamp tool and its style panel: three pages of stamp styles, a preview of the chosen one, and a
 * tap on a page that puts the chosen stamp there. It also adds stamps from properties.
 */
public class StampListener implements DocSelection {
    /**
     * Size of a new stamp in PDF units.
     */
    private static final float STAMP_WIDTH = 150.0f;
    private static final float STAMP_HEIGHT = 50.0f;

    /**
     * Told when the style of the stamp being edited changed.
     */
    interface StyleListener {
        void onStyleChanged();
    }

    /**
     * The style of a stamp being edited.
     */
    static class StampStyle {
        int styleIndex;
    }

    /**
     * The stamp being edited while the panel is open for it.
     */
    static class EditState {
        final StampStyle stamp = new StampStyle();
    }

    /**
     * Shows one stamp style drawable, scaled to the view.
     */
    class StampView extends View {
        private Drawable mDrawable;

        StampView(Context context) {
            super(context);
        }

        void setStamp(int resId) {
            mDrawable = getContext().getResources().getDrawable(resId);
            invalidate();
        }

        /**
         * Shows the panel's currently chosen style.
         */
        void update() {
            setStamp(StampIconMapper.getStampIconResId(stampIndex));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mDrawable != null) {
                mDrawable.setBounds(0, 0, getWidth(), getHeight());
                mDrawable.draw(canvas);
            }
        }
    }

    final ReaderContext reader;
    Context context;
    AppPreferences preferences;
    boolean firstChoose;
    int stampIndex;
    EditState editState;
    StyleListener editListener;
    StampView styleBar;
    StampView stampPreview;
    StampStyleAdapter firstPageAdapter;
    StampPageTwoAdapter secondPageAdapter;
    StampPageThreeAdapter thirdPageAdapter;
    final ArrayList<DM_Annot> pendingAnnots = new ArrayList<DM_Annot>();

    public StampListener() {
        reader = AppContext.getInstance().getReaderContext();
        context = AppContext.getInstance().getApplicationContext();
    }

    public void init() {
        preferences = AppContext.getInstance().getPreferences();
        firstChoose = preferences.getBoolean("foxit_annot_stamp", "firstChoose", true);
        stampIndex = DisplayUtil.getInt("Stamp", "Index", 0);
        if (stampIndex < 0) {
            stampIndex = 0;
        }
        firstPageAdapter = new StampStyleAdapter(this);
        secondPageAdapter = new StampPageTwoAdapter(this);
        thirdPageAdapter = new StampPageThreeAdapter(this);
        styleBar = new StampView(context);
        styleBar.update();
        stampPreview = new StampView(context);
        stampPreview.update();
    }

    /**
     * The current tool changed: stamps still waiting for their repaint are dropped.
     */
    public void onDocumentChanged(DocSelection oldTool, DocSelection newTool) {
        pendingAnnots.clear();
        editState = null;
    }

    public String getName() {
        return "StampTool";
    }

    public int correspondingReadState() {
        return 0;
    }

    public void onActivate() {
    }

    /** The bar of the next tool is no longer the picker's full-screen one. */
    public void onDeactivate() {
        editState = null;
        reader.getMainFrame().getPropertyBar().setVisible(false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && reader.getToolManager().getActiveTool() == this) {
            reader.getToolManager().setActiveTool((DocSelection) null);
            return true;
        }
        return false;
    }

    public void onDraw(DocView docView, Canvas canvas) {
    }

    public void onDraw(PageView pageView, Canvas canvas) {
    }

    public boolean onTouchEvent(DocView docView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        return false;
    }

    /**
     * Lifting the finger on a page puts the chosen stamp there, centred under it.
     */
    public boolean onTouchEvent(PageView pageView, MotionEvent e, MotionEvent mapped, int eventType, PointF point) {
        if (eventType != MotionEvent.ACTION_UP) {
            return eventType == MotionEvent.ACTION_DOWN;
        }
        DM_Document document = reader.getDocView().getDocument();
        if (!document.canAddAnnot()) {
            return true;
        }
        PointF pdfPoint = new PointF(point.x, point.y);
        pageView.convertPageViewPtToPdfPt(pdfPoint);
        DM_RectF bbox = new DM_RectF(pdfPoint.x - STAMP_WIDTH / 2, pdfPoint.y + STAMP_HEIGHT / 2,
                pdfPoint.x + STAMP_WIDTH / 2, pdfPoint.y - STAMP_HEIGHT / 2);
        STP_Annot annot = new STP_Annot(null, "Stamp", bbox, 0xFF0000, stampIndex);
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setFlags(4);
        annot.setOpacity(255);
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);

        STP_AddUndoItem undoItem = newUndoItem(pageView.getPageIndex(), annot);
        undoItem.mAuthor = DisplayUtil.getAuthor(document);
        undoItem.mModifiedDate = date;
        pendingAnnots.add(annot);
        AnnotUtil.prepareAnnot(document, annot);
        reader.getToolManager().notifyEvent(2, "Stamp", newAddEvent(undoItem), document,
                new StampAddUndoListener(this, annot, undoItem));
        return true;
    }

    /**
     * Adds a stamp from properties for another module.
     */
    public void forwardEdit(int pageIndex, AnnotProperties properties, boolean addUndo, boolean visitor,
                            DM_Event.EventListener listener, AppParams params) {
        STP_Annot annot = new STP_Annot(null, "Stamp", properties.getBBox(), properties.getColor(), 0);
        annot.setProperties(properties);
        STP_AddUndoItem undoItem = newUndoItem(pageIndex, annot);
        pendingAnnots.add(annot);
        DM_Document document = reader.getDocView().getDocument();
        AnnotUtil.prepareAnnot(document, annot);
        reader.getToolManager().notifyEvent(2, "Stamp", newAddEvent(undoItem), document,
                new StampAddCallbackListener(this, annot, undoItem, params, listener));
    }

    public int handleEventFromJni(int eventID, AppParams inParams, AppParams outParams) {
        return 0;
    }

    /**
     * Fills the property bar with the three pages of stamp styles, one tab each; on a phone the bar
     * takes the whole screen. A style picked there is the next stamp placed.
     */
    void fillPropertyBar(PropertyBarActions bar) {
        bar.selectObject(0L);
        bar.setFontProperties(context.getString(R.string.annot_stamp_standard), "", R.drawable._50100_annot_stamp_standardstamps, 0, false);
        bar.showAtView(16777216L, stampPage(firstPageAdapter, 0), 0, 0);
        bar.setFontProperties(context.getString(R.string.annot_stamp_signhere), "", R.drawable._50100_annot_stamp_signherestamps, 1, false);
        bar.showAtView(33554432L, stampPage(secondPageAdapter, 12), 1, 0);
        bar.setFontProperties(context.getString(R.string.annot_stamp_dynamic), "", R.drawable._50100_annot_stamp_dynamicstamps, 2, false);
        bar.showAtView(67108864L, stampPage(thirdPageAdapter, 17), 2, 0);
        bar.setVisible(true);
    }

    /** A grid of one page's styles; a cell picked there is the style first + its position. */
    private View stampPage(BaseAdapter adapter, final int first) {
        View page = View.inflate(context, R.layout._future_rd_annot_stamp_gridview, null);
        GridView grid = (GridView) page.findViewById(R.id.rd_annot_item_stamp_gridview);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new StampItemClickListener(this) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, first + position, id);
            }
        });
        return page;
    }

    private static STP_Event newAddEvent(STP_AddUndoItem undoItem) {
        STP_Event event = new STP_Event(undoItem);
        event.mType = DM_Event.OP_CREATE;
        return event;
    }

    private STP_AddUndoItem newUndoItem(int pageIndex, STP_Annot annot) {
        STP_AddUndoItem undoItem = new STP_AddUndoItem();
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;
        undoItem.mStampType = annot.getStampType();
        return undoItem;
    }
}
