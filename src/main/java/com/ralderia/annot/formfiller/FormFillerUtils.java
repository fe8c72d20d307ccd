/*
 * Static helpers for form field widgets. They convert the PDF rectangles stored in an event's undo
 * data into page-view rectangles, merge them and repaint them. Text and choice fields get extra
 * room when they are repainted. The class also maps a point for display offsets and classifies
 * code points. The refresh helpers expect undo data keys 8 and 10 to hold parallel lists of
 * rectangles and page indexes.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.List;

public class FormFillerUtils {

    /**
     * Returns the width in page-view pixels of a textHeight-sized square in PDF units at the
     * page's current zoom. For example, if that zoom shows 15 PDF units as 30 pixels,
     * measureWidth(pageView, 15f) is 30.
     */
    public static float measureWidth(PageView pageView, float textHeight)
    {
        RectF rect = new RectF(0, 0, textHeight, textHeight);
        pageView.convertPdfRectToPageViewRect(rect);
        // abs keeps the size positive even if the conversion flips the x axis.
        return Math.abs(rect.width());
    }

    /**
     * Enlarges rectF to cover items drawn below a field, using its item count and font size. The
     * side it grows depends on the annotation's rotation and on the
     * WidgetFormFiller.suppressSelect flag. Call this on a rectangle already in page-view
     * coordinates. It casts annot to FF_Annot.
     */
    public static void expandRectForFontSize(RectF rectF, PageView pageView, final DM_Annot annot) {
        {
            double offset;
            // With font size 0, each item adds one 15-unit width. For example, 4 items with w =
            // measureWidth(15) add 4w.
            if (((FF_Annot) annot).getFontSize() == 0) {
                offset = ((FF_Annot) annot).getItemsCount() * measureWidth(pageView, 15f);
            } else {
                // Beyond a product of 110 the offset is capped at 10w. For example, 10 items at
                // size 12 give 120, so 10w. At exactly 110 the formula below gives 9.9w, so the
                // cap follows on almost smoothly.
                if ((((FF_Annot) annot).getItemsCount() * ((FF_Annot) annot).getFontSize()) > 110) {
                    offset = measureWidth(pageView, 15f) * 10;
                } else {
                    // For example, 5 items at size 12 give 5 × 12 × 0.09 × w = 5.4w.
                    offset = ((FF_Annot) annot).getItemsCount() * ((FF_Annot) annot).getFontSize() * 0.09 * measureWidth(pageView, 15f);
                }
            }
            // Without suppressSelect, rotations 0, 90, 180 and 270 grow the bottom, right, top and
            // left sides. With it, each rotation grows the opposite side instead.
            if (((FF_Annot) annot).getRotate() == 0 && !WidgetFormFiller.suppressSelect) {
                rectF.bottom += offset;
            } else if (((FF_Annot) annot).getRotate() == 90 && !WidgetFormFiller.suppressSelect) {
                rectF.right += offset;
            } else if (((FF_Annot) annot).getRotate() == 180 && !WidgetFormFiller.suppressSelect) {
                rectF.top -= offset;
            } else if (((FF_Annot) annot).getRotate() == 270 && !WidgetFormFiller.suppressSelect) {
                rectF.left -= offset;
            } else if (((FF_Annot) annot).getRotate() == 0 && WidgetFormFiller.suppressSelect) {
                rectF.top -= offset;
            } else if (((FF_Annot) annot).getRotate() == 90 && WidgetFormFiller.suppressSelect) {
                rectF.left -= offset;
            } else if (((FF_Annot) annot).getRotate() == 180 && WidgetFormFiller.suppressSelect) {
                rectF.bottom += offset;
            } else if (((FF_Annot) annot).getRotate() == 270 && WidgetFormFiller.suppressSelect) {
                rectF.right += offset;
            } else {
                // Any other rotation grows the bottom side, as for rotation 0 without the flag.
                rectF.bottom += offset;
            }
        }
    }

    /**
     * Widens the rectangle on the right by one 15-unit width in page-view pixels. pageView sets
     * the scale; annot is ignored.
     */
    public static void widenRect(RectF rectF, PageView pageView, final DM_Annot annot) {
        rectF.right += measureWidth(pageView, 15f);
    }

    /**
     * Repaints the areas listed in the event's undo data without any field-specific enlargement.
     * It uses the same merge as refreshUndoRectsForAnnot. If the rectangle list is missing,
     * nothing is repainted. The stored rectangles are converted to page-view coordinates in place,
     * so the undo data itself changes.
     */
    public static void refreshUndoRects(final DM_Event event, final DM_Page page, DocView docView)
    {
        // Key 8 holds PDF rectangles and key 10 their page indexes, matched by position. The index
        // list must be at least as long as the rectangle list.
        List<RectF> rects = (ArrayList<RectF>) event.mUndoItem.mDatas.getValue(8);
        List<Integer> pageIndexs = (ArrayList<Integer>) event.mUndoItem.mDatas.getValue(10);
        List<RectF> targetRect = new ArrayList<RectF>();
        List<Integer> targetPageIndex = new ArrayList<Integer>();
        // preIndex tracks the page of the most recent merged group. Only consecutive entries on
        // the same page are merged. For example, pages [2, 2, 3, 2] give three groups: the union
        // of the first two on page 2, page 3, then page 2 again.
        int preIndex = -1;
        if (rects != null) {
            for (int i = 0; i < rects.size(); i++) {
                // Entries with page -1 are skipped. A page whose view is null is skipped without
                // updating preIndex.
                if (pageIndexs.get(i) != -1 && preIndex != pageIndexs.get(i)) {
                    PageView pageView = docView.getPageView(pageIndexs.get(i));
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(rects.get(i));
                        targetRect.add(rects.get(i));
                        targetPageIndex.add(pageIndexs.get(i));
                        preIndex = pageIndexs.get(i);
                    }
                } else if (pageIndexs.get(i) != -1 && preIndex == pageIndexs.get(i)) {
                    PageView pageView = docView.getPageView(pageIndexs.get(i));
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(rects.get(i));
                        // The group's first rectangle, which is also the undo data's own object,
                        // absorbs each later one through union.
                        targetRect.get(targetRect.size() - 1).union(rects.get(i));
                    }
                }
            }
            for (int i = 0; i < targetRect.size(); i++) {
                PageView pageView = docView.getPageView(targetPageIndex.get(i));
                RectF rect = targetRect.get(i);
                if (pageView != null) {
                    // A negative inset grows each side by 5 pixels, so a 100×40 area becomes
                    // 110×50, which covers edges drawn just outside the box.
                    rect.inset(-5, -5);
                    pageView.invalidate(AnnotUtil.toRect(rect));
                    pageView.refresh(AnnotUtil.toRect(rect), true, false, new NoOpEventListener());
                }
            }
        }
    }

    /**
     * Same merge and repaint as refreshUndoRects, but each merged area is first enlarged for the
     * annotation, which is cast to FF_Annot. Field type 4 gets room for its items below, via
     * expandRectForFontSize. Field type 6 gets one extra 15-unit width on the right.
     */
    public static void refreshUndoRectsForAnnot(final DM_Event event, final DM_Page page, DocView docView, final DM_Annot annot)
    {
        List<RectF> rects = (ArrayList<RectF>) event.mUndoItem.mDatas.getValue(8);
        List<Integer> pageIndexs = (ArrayList<Integer>) event.mUndoItem.mDatas.getValue(10);
        List<RectF> targetRect = new ArrayList<RectF>();
        List<Integer> targetPageIndex = new ArrayList<Integer>();
        int preIndex = -1;
        if (rects != null) {
            for (int i = 0; i < rects.size(); i++) {
                if (pageIndexs.get(i) != -1 && preIndex != pageIndexs.get(i)) {
                    PageView pageView = docView.getPageView(pageIndexs.get(i));
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(rects.get(i));
                        targetRect.add(rects.get(i));
                        targetPageIndex.add(pageIndexs.get(i));
                        preIndex = pageIndexs.get(i);
                    }
                } else if (pageIndexs.get(i) != -1 && preIndex == pageIndexs.get(i)) {
                    PageView pageView = docView.getPageView(pageIndexs.get(i));
                    if (pageView != null) {
                        pageView.convertPdfRectToPageViewRect(rects.get(i));
                        targetRect.get(targetRect.size() - 1).union(rects.get(i));
                    }
                }
            }
            for (int i = 0; i < targetRect.size(); i++) {
                PageView pageView = docView.getPageView(targetPageIndex.get(i));
                RectF rect = targetRect.get(i);
                if (pageView != null) {
                    // bbox is the same object as rect, so the enlargement also changes the stored
                    // rectangle.
                    RectF bbox = rect;
                    if (((FF_Annot) annot).getFieldType() == 4) {
                        expandRectForFontSize(bbox, pageView, annot);
                    }
                    if (((FF_Annot) annot).getFieldType() == 6) {
                        widenRect(bbox, pageView, annot);
                    }
                    bbox.inset(-5, -5);
                    pageView.invalidate(AnnotUtil.toRect(bbox));
                    pageView.refresh(AnnotUtil.toRect(bbox), true, false, new FieldRectRefreshDoneListener());
                }
            }
        }
    }

    /**
     * Treats (x, y) as a PDF point on the given page and maps it into page-view space. It then
     * converts the rectangle from the page-view origin to that point into display space. The
     * result is (x, y) minus that rectangle's display width and height.
     */
    public static PointF computePageOffset(DocView docView, PageView pageView, float x, float y)
    {
        // Convert the press point for the page of the given page view
        PointF pressPoint = new PointF(x, y);
        // The point is converted in place, so pressPoint now holds page-view coordinates.
        docView.convertPdfPtToPageViewPt(pageView.getPageIndex(), pressPoint);

        // Measure the page offset and subtract it from the original point
        RectF pageRect = new RectF(0, 0, pressPoint.x, pressPoint.y);
        docView.convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), pageRect);
        // Width and height, not the right and bottom edges, are subtracted, so only the
        // rectangle's converted size counts and not its position.
        return new PointF(x - pageRect.width(), y - pageRect.height());
    }

    /**
     * Returns true for the listed single values and inclusive ranges, and false otherwise. The
     * listed values include 0, tab and carriage return, and the ranges take in some values between
     * 0xDC00 and 0xE678. Callers get a single membership test and no other checks.
     */
    public static boolean isEmojiCodePoint(int code){
        return  code == 0 ||
                code == 0x9 ||
                code == 0xA9 || // 1010 1001
                code == 0xAE || // 1010 1110
                code == 0x303D || // 12349
                code == 0x3030 || // 12336
                code == 0x2B55 ||  // 11093
                code == 0x2B1B || // 11035
                code == 0x2B1C || // 11036
                code == 0x2B50 || // 11088
                code >= 0x1F0CF && code <= 0x1F6B8 ||
                code == 0xD || // 13
                code == 0xDE0D || // 56845
                code >= 0x2100 && code <= 0x27FF ||
                code >= 0x2B05 && code <= 0x2B07 ||  // 11013  11015
                code >= 0x2934 && code <= 0x2935 ||  // 10548  10549
                code >= 0x203C && code <= 0x2049 ||  // 8252  8265
                code >= 0x3297 && code <= 0x3299 ||  // 12951  12953
                code >= 0x1F600 && code <= 0x1F64F ||
                code >= 0xDC00 && code <= 0xE678
                ;
    }

}
