package com.ralderia.annot.ft.callout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.log.CalloutGeometry;
import com.ralderia.annot.ft.log.FreeTextCreateTool;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Callout creation tool: the tap marks where the arrow points, the text box opens above and to
 * the right of it, and the leader line joins them. popupMenu holds the color, menuItems the
 * opacity (0..255) and colorWithOpacity the border type of new callouts.
 */
public class CalloutTool extends FreeTextCreateTool {

    /**
     * Told when a new callout's editor closed.
     */
    interface DismissCallback {
        void onDismiss();
    }

    int popupMenu;
    int menuItems = 255;
    int colorWithOpacity = 1;
    DismissCallback dismissCallback;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalloutTool() {
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public String getName() {
        return "FreeTextCalloutTool";
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        popupMenu = color;
    }

    @Override
    public void setOpacity(int opacity) {
        super.setOpacity(opacity);
        menuItems = this.opacity;
    }

    public void setBorderType(int borderType) {
        colorWithOpacity = borderType;
    }

    /**
     * The text box starts 30 units right of and 40 units above the arrow tip.
     */
    @Override
    protected void placeTextBox(PointF pdfPoint) {
        origin.set(pdfPoint.x + 30, pdfPoint.y + 40);
    }

    @Override
    protected void drawDecoration(PageView pageView, Canvas canvas, RectF textRect) {
        DM_PointF start = toView(pageView, anchorPoint);
        DM_PointF knee = new DM_PointF();
        DM_PointF end = new DM_PointF();
        CalloutGeometry.adjustCalloutPoints(reader.getDocView(), pageIndex, textRect, start, knee, end);
        linePaint.setColor((color & 0xFFFFFF) | (opacity << 24));
        linePaint.setStrokeWidth(CalloutGeometry.toPageViewLength(reader.getDocView(), pageIndex, 1.0f));
        linePaint.setPathEffect(CalloutGeometry.getBorderPathEffect(reader.getDocView(), pageIndex, colorWithOpacity, true));
        canvas.drawRect(textRect, linePaint);
        canvas.drawLine(start.x, start.y, knee.x, knee.y, linePaint);
        canvas.drawLine(knee.x, knee.y, end.x, end.y, linePaint);
        linePaint.setPathEffect(null);
        canvas.drawPath(CalloutGeometry.getArrowPath(reader.getDocView(), pageIndex, knee.x, knee.y, start.x, start.y), linePaint);
    }

    @Override
    protected void createAnnot(PageView pageView, String contents) {
        RectF viewText = getTextRect(pageView);
        RectF pdfText = new RectF(viewText);
        pageView.convertPageViewRectToPdfRect(pdfText);
        DM_PointF start = toView(pageView, anchorPoint);
        DM_PointF knee = new DM_PointF();
        DM_PointF end = new DM_PointF();
        // fitted in page view coordinates, as the preview is, then kept in PDF coordinates
        CalloutGeometry.adjustCalloutPoints(reader.getDocView(), pageIndex, viewText, start, knee, end);
        start.set(anchorPoint.x, anchorPoint.y);
        pageView.convertPageViewPtToPdfPt(knee);
        pageView.convertPageViewPtToPdfPt(end);
        RectF bbox = new RectF();
        CalloutGeometry.calculateBBox(bbox, pdfText, start, knee, end);

        CO_AddUndoItem undoItem = new CO_AddUndoItem();
        undoItem.mPageIndex = pageIndex;
        undoItem.mNM = AnnotUtil.getUuid(null);
        undoItem.mBBox = new DM_RectF(bbox);
        undoItem.mTextBBox = new DM_RectF(pdfText);
        undoItem.mColor = color;
        undoItem.mOpacity = opacity;
        undoItem.mContents = contents;
        undoItem.mFont = fontName;
        undoItem.mFontSize = fontSize;
        undoItem.mStartingPt = start;
        undoItem.mKneePt = knee;
        undoItem.mEndingPt = end;
        undoItem.mBorderType = colorWithOpacity;
        undoItem.mComposedText = paint.composeText(pageView, viewText, contents, fontName, fontSize);
        undoItem.mTextLineCount = undoItem.mComposedText.size();

        RectF refresh = new RectF(bbox);
        pageView.convertPdfRectToPageViewRect(refresh);
        CO_AddAnnotEvent event = new CO_AddAnnotEvent(undoItem);
        reader.getToolManager().notifyEvent(2, "FreeTextCallout", event, reader.getDocView().getDocument(),
                new CalloutCreateListener(this, pageView.getPage(), undoItem, refresh));
    }

    private static DM_PointF toView(PageView pageView, PointF pdfPoint) {
        RectF rect = new RectF(pdfPoint.x, pdfPoint.y, pdfPoint.x, pdfPoint.y);
        pageView.convertPdfRectToPageViewRect(rect);
        return new DM_PointF(rect.left, rect.top);
    }
}
