package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Undo record of a line or arrow. Besides the general values it keeps the end points and ending
 * styles, both the new ones and the old ones; LINE_Annot.setProperties reads them back.
 */
abstract class LINE_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;
    transient LineAnnotHandler mHandler;
    public PointF mStartPoint;
    public PointF mStopPoint;
    public ArrayList<String> mEndingStyles;
    public PointF mOldStartPoint;
    public PointF mOldStopPoint;
    public ArrayList<String> mOldEndingStyles;

    LINE_UndoItem(LineAnnotHandler handler) {
        mHandler = handler;
    }

    @Override
    public void setCurrentValue(DM_Annot annot) {
        super.setCurrentValue(annot);
        if (annot instanceof LINE_Annot) {
            LINE_Annot line = (LINE_Annot) annot;
            mStartPoint = copy(line.getStartPoint());
            mStopPoint = copy(line.getStopPoint());
            mEndingStyles = new ArrayList<String>(line.getEndingStyles());
        }
    }

    @Override
    public void setCurrentValue(AnnotProperties properties) {
        super.setCurrentValue(properties);
        if (properties instanceof LineData) {
            LineData data = (LineData) properties;
            ArrayList<PointF> points = data.getEndingPoints();
            if (points != null && points.size() >= 2) {
                mStartPoint = copy(points.get(0));
                mStopPoint = copy(points.get(1));
            }
            if (data.getEndingStyles() != null) {
                mEndingStyles = new ArrayList<String>(data.getEndingStyles());
            }
        }
    }

    @Override
    public void setOldValue(DM_Annot annot) {
        super.setOldValue(annot);
        if (annot instanceof LINE_Annot) {
            LINE_Annot line = (LINE_Annot) annot;
            mOldStartPoint = copy(line.getStartPoint());
            mOldStopPoint = copy(line.getStopPoint());
            mOldEndingStyles = new ArrayList<String>(line.getEndingStyles());
        }
    }

    /**
     * Builds the line again from the new (useOld false) or old values and adds it with an
     * add event; the handler's listener puts it on the page.
     */
    void addAgain(boolean useOld) {
        LINE_Annot annot = new LINE_Annot(null);
        annot.setProperties(this, useOld);
        DM_Event event = new DM_Event(DM_Event.OP_CREATE);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = useOld;
        mHandler.addAnnotWithEvent(mPageIndex, annot, event, false, false, null, null);
    }

    private static PointF copy(PointF p) {
        return p == null ? null : new PointF(p.x, p.y);
    }

    @Override
    public String getDescription() {
        return null;
    }
}
