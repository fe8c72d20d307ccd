package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Line annotation (plain line or arrow, told apart by the intent): two end points in PDF
 * coordinates, the ending style of each end and whether the line shows a caption.
 */
public class LINE_Annot extends DM_Annot {
    /**
     * The page the line is being added to, set by the line tool before the page has it.
     */
    public int mPageIndex = -1;
    private PointF mStartPoint;
    private PointF mStopPoint;
    private ArrayList<String> mEndingStyles = new ArrayList<String>();
    private boolean mCaption;

    public LINE_Annot(DM_Page page) {
        super(page, "Line");
    }

    /**
     * A new line with a fresh name, the document's author and the current date.
     */
    public static LINE_Annot create(DM_Document document, DM_Page page, String intent, DM_RectF rect, int color,
                                    int opacity, float lineWidth, PointF startPoint, PointF stopPoint) {
        LINE_Annot annot = new LINE_Annot(page);
        annot.setNM(AnnotUtil.getUuid(null));
        annot.setIntent(intent);
        if (rect != null) {
            annot.setBBox(rect);
        }
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(lineWidth);
        annot.setStartPoint(startPoint);
        annot.setStopPoint(stopPoint);
        annot.setAuthor(DisplayUtil.getAuthor(document));
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);
        return annot;
    }

    public PointF getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(PointF point) {
        mStartPoint = point == null ? null : new PointF(point.x, point.y);
    }

    public PointF getStopPoint() {
        return mStopPoint;
    }

    public void setStopPoint(PointF point) {
        mStopPoint = point == null ? null : new PointF(point.x, point.y);
    }

    /**
     * Start and stop point, in that order; empty while either is unset.
     */
    public ArrayList<PointF> getEndingPoints() {
        ArrayList<PointF> points = new ArrayList<PointF>();
        if (mStartPoint != null && mStopPoint != null) {
            points.add(new PointF(mStartPoint.x, mStartPoint.y));
            points.add(new PointF(mStopPoint.x, mStopPoint.y));
        }
        return points;
    }

    public void setEndingPoints(ArrayList<PointF> points) {
        if (points != null && points.size() >= 2) {
            setStartPoint(points.get(0));
            setStopPoint(points.get(1));
        }
    }

    /**
     * Ending styles of the start and the stop point, e.g. "None" and "OpenArrow".
     */
    public ArrayList<String> getEndingStyles() {
        return mEndingStyles;
    }

    public void setEndingStyles(ArrayList<String> styles) {
        mEndingStyles = styles == null ? new ArrayList<String>() : new ArrayList<String>(styles);
    }

    public boolean isCaption() {
        return mCaption;
    }

    public void setCaption(boolean caption) {
        mCaption = caption;
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof LineData) {
            LineData data = (LineData) properties;
            setEndingPoints(data.getEndingPoints());
            if (data.getEndingStyles() != null) {
                setEndingStyles(data.getEndingStyles());
            }
            mCaption = data.isCaption();
        }
    }

    @Override
    public void setProperties(DM_UndoItem item, boolean oldValue) {
        super.setProperties(item, oldValue);
        if (item instanceof LINE_UndoItem) {
            LINE_UndoItem line = (LINE_UndoItem) item;
            PointF start = oldValue ? line.mOldStartPoint : line.mStartPoint;
            PointF stop = oldValue ? line.mOldStopPoint : line.mStopPoint;
            ArrayList<String> styles = oldValue ? line.mOldEndingStyles : line.mEndingStyles;
            if (start != null) {
                setStartPoint(start);
            }
            if (stop != null) {
                setStopPoint(stop);
            }
            if (styles != null) {
                setEndingStyles(styles);
            }
        }
    }

    @Override
    public DM_Annot clone() {
        LINE_Annot annot = new LINE_Annot(mPage);
        annot.setNM(mNM);
        annot.setIntent(mIntent);
        if (mRect != null) {
            annot.setBBox(mRect);
        }
        annot.setColor(mColor);
        annot.setOpacity(getOpacity());
        annot.setLineWidth(mLineWidth);
        annot.setFlags(mFlags);
        annot.setAuthor(mAuthor);
        annot.setSubject(mSubject);
        annot.setContents(mContents);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setStartPoint(mStartPoint);
        annot.setStopPoint(mStopPoint);
        annot.setEndingStyles(mEndingStyles);
        annot.setCaption(mCaption);
        annot.mPageIndex = mPageIndex;
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
}
