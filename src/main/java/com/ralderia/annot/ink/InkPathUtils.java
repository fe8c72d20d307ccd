/*
 * Helpers shared by the ink tools: typed accessors for numbered AppParams slots holding the ink
 * type, stroke point lists, pressures and a PSI path with per-point flags; deep copies of those
 * lists; and conversions between PDF and page-view coordinates. buildPaths chooses between
 * smoothed stroke paths and one flag-driven PSI path by the annotation's ink type, while
 * mapInkPoints maps page-view points back to PDF space together with their bounding box.
 */
package com.ralderia.annot.ink;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Internal utility class for ink/pen drawing and path conversion.
 *
 * Static parameter helpers read/write AppParams slots for ink type,
 * point lists, pressure lists, and PSI paths with their point flags.
 *
 * Coordinate transform helpers convert between screen space and document space
 * using a PageView, building Android Graphics Paths for rendering.
 */
class InkPathUtils {

    // ---- Static parameter accessors ----

    /** Returns the ink type stored as a parameter, or 0 if not set */
    protected static int getInkType(AppParams appparams) {
        Integer i = (Integer)appparams.getValue(1);
        if (i == null) {
            return 0;
        } else {
            return i.intValue();
        }
    }

    protected static void setInkType(AppParams appparams, int i) {
        appparams.setValue(1, i);
    }

    protected static ArrayList<ArrayList<PointF>> getInkList(AppParams appparams) {
        // The cast is unchecked, so each getter here relies on its slot holding the type stored by
        // the matching setter; an unset slot returns null, and a value of another type can lead to
        // a ClassCastException.
        return (ArrayList<ArrayList<PointF>>)appparams.getValue(9);
    }

    protected static void setInkList(AppParams appparams, ArrayList<ArrayList<PointF>> arraylist) {
        appparams.setValue(9, arraylist);
    }

    protected static ArrayList<ArrayList<Float>> getPressures(AppParams appparams) {
        return (ArrayList<ArrayList<Float>>)appparams.getValue(2);
    }

    protected static void setPressures(AppParams appparams, ArrayList<ArrayList<Float>> arraylist) {
        appparams.setValue(2, arraylist);
    }

    protected static ArrayList<PointF> getPsiPath(AppParams appparams) {
        return (ArrayList<PointF>)appparams.getValue(3);
    }

    protected static void setPsiPath(AppParams appparams, ArrayList<PointF> arraylist) {
        appparams.setValue(3, arraylist);
    }

    protected static ArrayList<Integer> getPsiPathFlags(AppParams appparams) {
        return (ArrayList<Integer>)appparams.getValue(4);
    }

    protected static void setPsiPathFlags(AppParams appparams, ArrayList<Integer> arraylist) {
        appparams.setValue(4, arraylist);
    }

    // ---- Deep-copy helpers ----

    public static ArrayList<ArrayList<PointF>> copyInkList(ArrayList<ArrayList<PointF>> srcList) {
        // Null input gives null, so an unset slot copies as unset; every PointF and inner list is
        // recreated, so edits to the copy never reach the source.
        if (srcList == null) {
            return null;
        }
        ArrayList<ArrayList<PointF>> destList = new ArrayList();
        for (int i = 0; i < srcList.size(); i++) {
            ArrayList<PointF> srcInk = srcList.get(i);
            ArrayList<PointF> destInk = new ArrayList();
            for (int j = 0; j < srcInk.size(); j++) {
                PointF point = new PointF(srcInk.get(j).x, srcInk.get(j).y);
                destInk.add(point);
            }
            destList.add(destInk);
        }
        return destList;
    }

    public static ArrayList<ArrayList<Float>> copyPressures(ArrayList<ArrayList<Float>> arraylist) {
        if (arraylist == null) {
            return null;
        }
        ArrayList<ArrayList<Float>> arraylist1 = new ArrayList();
        for (int i = 0; i < arraylist.size(); i++) {
            ArrayList<Float> arraylist2 = arraylist.get(i);
            ArrayList<Float> arraylist3 = new ArrayList();
            for (int j = 0; j < arraylist2.size(); j++) {
                float f = arraylist2.get(j).floatValue();
                arraylist3.add(Float.valueOf(f));
            }
            arraylist1.add(arraylist3);
        }
        return arraylist1;
    }

    public static ArrayList<PointF> copyPsiPath(ArrayList<PointF> src) {
        if (src == null) {
            return null;
        }
        // Capacity 8 is only an initial sizing hint; the list grows to src.size().
        ArrayList<PointF> dest = new ArrayList(8);
        for (int i = 0, n = src.size(); i < n; i++) {
            PointF pf = new PointF(src.get(i).x, src.get(i).y);
            dest.add(pf);
        }
        return dest;
    }

    // ---- Coordinate transform helpers ----

    /**
     * Converts screen ink points back to document coordinates (inverse of buildPaths).
     * Returns the converted point lists and sets rect to their bounding rectangle in document coordinates.
     */
    protected ArrayList<ArrayList<PointF>> mapInkPoints(PageView docView, ArrayList<ArrayList<PointF>> inkPoints, DM_RectF rect) {
        ArrayList<ArrayList<PointF>> docInkPoints = new ArrayList();
        RectF bbox = null;
        for (int i = 0; i < inkPoints.size(); i++) {
            ArrayList<PointF> arraylist2 = new ArrayList();
            for (int j = 0; j < inkPoints.get(i).size(); j++) {
                PointF pf = new PointF();
                pf.set(inkPoints.get(i).get(j));
                // The box grows from each point before it is converted and is converted to PDF
                // space once at the end; for example, page-view points (10,20) and (30,5) give the
                // box 10,5,30,20 before conversion.
                if (bbox == null) {
                    bbox = new RectF(pf.x, pf.y, pf.x, pf.y);
                } else {
                    bbox.union(pf.x, pf.y);
                }
                docView.convertPageViewPtToPdfPt(pf);
                arraylist2.add(pf);
            }
            docInkPoints.add(arraylist2);
        }
        // If every stroke is empty, bbox stays null and rect keeps whatever value it had.
        if (bbox != null) {
            docView.convertPageViewRectToPdfRect(bbox);
            rect.set(bbox.left, bbox.top, bbox.right, bbox.bottom);
        }
        return docInkPoints;
    }

    /**
     * Build screen-space Paths from an annotation's ink or PSI data
     */
    protected static ArrayList<Path> buildPaths(PageView docView, IA_Annot annot) {
        // Ink type 1 selects the PSI path; every other value, including the default 0 from an
        // unset slot, builds strokes from the ink list.
        if (annot.getInkType() == 1) {
            return buildPsiPaths(docView, annot);
        } else {
            return buildInkPaths(docView, annot);
        }
    }

    /**
     * Build ink Paths using quadratic Bezier smoothing
     * Converts document points to screen coords and applies quadTo for smooth curves
     */
    protected static ArrayList<Path> buildInkPaths(PageView docView, IA_Annot annot) {
        ArrayList<ArrayList<PointF>> inkList = annot.getInkList();
        ArrayList<Path> paths = new ArrayList();
        // One PointF is reused for every conversion, while f and f1 carry the previous converted
        // point from one iteration to the next.
        PointF pt = new PointF();
        float f = 0.0F;
        float f1 = 0.0F;
        for (int i = 0; i < inkList.size(); i++) {
            ArrayList<PointF> arraylist2 = inkList.get(i);
            int j = arraylist2.size();
            // Empty strokes add no Path, so the result can have fewer entries than the ink list.
            if (j == 0) {
                continue;
            }
            // Single point: use a tiny line to render a dot
            if (j == 1) {
                Path path1 = new Path();
                pt.set(arraylist2.get(0).x, arraylist2.get(0).y);
                docView.convertPdfPtToPageViewPt(pt);
                path1.moveTo(pt.x, pt.y);
                // The 0.1 offset gives a one-point stroke a nonzero length so it renders as a dot.
                path1.lineTo(pt.x + 0.1F, pt.y + 0.1F);
                paths.add(path1);
                continue;
            }
            Path path = new Path();
            // Build smooth quadratic Bezier path through ink points
            for (int k = 0; k < j; k++) {
                pt.set(arraylist2.get(k).x, arraylist2.get(k).y);
                docView.convertPdfPtToPageViewPt(pt);
                if (k == 0) {
                    path.moveTo(pt.x, pt.y);
                    f = pt.x;
                    f1 = pt.y;
                } else {
                    // Each later point ends a quadratic curve at the midpoint between it and the
                    // previous point, with the previous point as control; e.g. previous (0,0) and
                    // current (10,4) give quadTo(0,0,5,2). The final lineTo makes the path reach
                    // the stroke's last point.
                    float f2 = (f + pt.x) / 2.0F;
                    float f3 = (f1 + pt.y) / 2.0F;
                    path.quadTo(f, f1, f2, f3);
                    f = pt.x;
                    f1 = pt.y;
                    if (k == arraylist2.size() - 1) {
                        path.lineTo(pt.x, pt.y);
                    }
                }
            }
            paths.add(path);
        }
        return paths;
    }

    protected static ArrayList<Path> buildPsiPaths(PageView docView, IA_Annot annot) {
        ArrayList<Path> arraylist = new ArrayList();
        ArrayList<PointF> psiPath = annot.getPsiPath();
        ArrayList<Integer> flags = annot.getPsiPathFlags();
        // A null or empty PSI path yields an empty list; otherwise flags must hold an entry for
        // every PSI point, since flags.get(i) is read for each index.
        if (psiPath == null)
            return arraylist;
        int j = psiPath.size();
        if (j <= 0) {
            return arraylist;
        }
        //for psi ink
        Path path;
        path = new Path();
        PointF pointF = new PointF();
        PointF tmp1 = new PointF();
        PointF tmp2 = new PointF();
        // icnt counts collected cubic points: the first two are control points kept in tmp1 and
        // tmp2, and the third is the end point that emits cubicTo and restarts the count.
        int icnt = 0;
        for(int i = 0; i < j; i++)
        {
            pointF.set(psiPath.get(i));
            docView.convertPdfPtToPageViewPt(pointF);
            // Point type: 6 moves, bit 2 draws a line, bit 4 collects cubic Bezier points, bit 1 closes the figure
            int type = flags.get(i).intValue();
            // Value 6 is matched exactly first, so it moves even though bits 2 and 4 are also set;
            // other values take the first matching bit, line before cubic.
            if (type == 6)
                path.moveTo(pointF.x, pointF.y);
            else if ((type & 2) != 0)
                path.lineTo(pointF.x, pointF.y);
            else if ((type & 4) != 0)
            {
                if(icnt == 0)
                    tmp1.set(pointF);
                else if(icnt == 1)
                    tmp2.set(pointF);
                icnt++;
                if(icnt == 3)
                {
                    path.cubicTo(tmp1.x,tmp1.y,tmp2.x,tmp2.y,pointF.x,pointF.y);
                    icnt = 0;
                }
            }
            // The close bit is tested separately, so one point can both add a segment and close
            // the figure.
            if ((type & 1) != 0)
                path.close();
        }
        // All PSI segments share one Path, so this result always has exactly one entry.
        arraylist.add(path);
        return arraylist;
    }

    /**
     * Clamp a point to document bounds
     */
    public static void clampPoint(PageView docView, PointF pf) {
        // Keeps x within [0, width] and y within [0, height] of the page view; e.g. (-4, 900) on a
        // 600 by 800 view becomes (0, 800).
        pf.x = Math.max(0.0F, pf.x);
        pf.y = Math.max(0.0F, pf.y);
        pf.x = Math.min(docView.getWidth(), pf.x);
        pf.y = Math.min(docView.getHeight(), pf.y);
    }

    public long getAnnotType() {
        return 7L;
    }
}
