package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.app.common.AppParams;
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
 * Ink (freehand) annotation. The strokes, their pressures, the ink type (0 plain, 1 pressure
 * sensitive) and the pressure outline (psi path) live in the annotation's data slots, where
 * InkPathUtils reads them.
 */
public class IA_Annot extends DM_Annot {
    /**
     * The page the annotation is being added to, set by the ink tool before the page has it.
     */
    public int mPageIndex = -1;

    public IA_Annot(DM_Page page, int inkType) {
        super(page, "Ink");
        InkPathUtils.setInkType(mDatas, inkType);
        InkPathUtils.setInkList(mDatas, new ArrayList<ArrayList<PointF>>());
        InkPathUtils.setPressures(mDatas, new ArrayList<ArrayList<Float>>());
    }

    /**
     * A new ink annotation with a fresh name, the document's author and the current date.
     */
    public static IA_Annot create(DM_Document document, DM_Page page, DM_RectF rect, int color, int opacity,
                                  float lineWidth, int inkType, ArrayList<ArrayList<PointF>> inkList,
                                  ArrayList<ArrayList<Float>> pressures) {
        IA_Annot annot = new IA_Annot(page, inkType);
        annot.setNM(AnnotUtil.getUuid(null));
        if (rect != null) {
            annot.setBBox(rect);
        }
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(lineWidth);
        annot.setFlags(4);
        annot.setAuthor(DisplayUtil.getAuthor(document));
        String date = AnnotUtil.getCurrentDate();
        annot.setCreationDate(date);
        annot.setModifiedDate(date);
        annot.setInkList(InkPathUtils.copyInkList(inkList));
        annot.setPressureList(InkPathUtils.copyPressures(pressures));
        return annot;
    }

    public int getInkType() {
        return InkPathUtils.getInkType(mDatas);
    }

    /**
     * The strokes, one point list each, in PDF coordinates. The list is the annotation's own, so
     * changes to it change the annotation.
     */
    public ArrayList<ArrayList<PointF>> getInkList() {
        ArrayList<ArrayList<PointF>> list = InkPathUtils.getInkList(mDatas);
        if (list == null) {
            list = new ArrayList<ArrayList<PointF>>();
            InkPathUtils.setInkList(mDatas, list);
        }
        return list;
    }

    public void setInkList(ArrayList<ArrayList<PointF>> inkList) {
        InkPathUtils.setInkList(mDatas, inkList == null ? new ArrayList<ArrayList<PointF>>() : inkList);
    }

    public ArrayList<ArrayList<Float>> getPressureList() {
        ArrayList<ArrayList<Float>> list = InkPathUtils.getPressures(mDatas);
        if (list == null) {
            list = new ArrayList<ArrayList<Float>>();
            InkPathUtils.setPressures(mDatas, list);
        }
        return list;
    }

    public void setPressureList(ArrayList<ArrayList<Float>> pressures) {
        InkPathUtils.setPressures(mDatas, pressures == null ? new ArrayList<ArrayList<Float>>() : pressures);
    }

    public ArrayList<PointF> getPsiPath() {
        return InkPathUtils.getPsiPath(mDatas);
    }

    public ArrayList<Integer> getPsiPathFlags() {
        return InkPathUtils.getPsiPathFlags(mDatas);
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        if (properties instanceof InkPointsProvider) {
            ArrayList<ArrayList<PointF>> inkList = ((InkPointsProvider) properties).getInkList();
            if (inkList != null) {
                setInkList(InkPathUtils.copyInkList(inkList));
            }
        }
    }

    /**
     * Besides the general values, takes the ink data of the record's chosen side.
     */
    @Override
    public void setProperties(DM_UndoItem item, boolean oldValue) {
        super.setProperties(item, oldValue);
        AppParams datas = oldValue ? item.mOldDatas : item.mDatas;
        if (datas != null && datas != mDatas) {
            copyDatas(datas, mDatas);
        }
    }

    @Override
    public DM_Annot clone() {
        IA_Annot annot = new IA_Annot(mPage, getInkType());
        annot.setNM(mNM);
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
        annot.setIntent(mIntent);
        annot.setCreationDate(mCreationDate);
        annot.setModifiedDate(mModifiedDate);
        annot.setAnnotHandler(mAnnotHandler);
        annot.mPageIndex = mPageIndex;
        copyDatas(mDatas, annot.mDatas);
        return annot;
    }

    /**
     * Copies the ink type, strokes, pressures and psi path from one data set to another; the
     * lists are copied, not shared.
     */
    static void copyDatas(AppParams from, AppParams to) {
        InkPathUtils.setInkType(to, InkPathUtils.getInkType(from));
        if (InkPathUtils.getInkList(from) != null) {
            InkPathUtils.setInkList(to, InkPathUtils.copyInkList(InkPathUtils.getInkList(from)));
        }
        if (InkPathUtils.getPressures(from) != null) {
            InkPathUtils.setPressures(to, InkPathUtils.copyPressures(InkPathUtils.getPressures(from)));
        }
        if (InkPathUtils.getPsiPath(from) != null) {
            InkPathUtils.setPsiPath(to, InkPathUtils.copyPsiPath(InkPathUtils.getPsiPath(from)));
        }
        if (InkPathUtils.getPsiPathFlags(from) != null) {
            InkPathUtils.setPsiPathFlags(to, new ArrayList<Integer>(InkPathUtils.getPsiPathFlags(from)));
        }
    }
}
