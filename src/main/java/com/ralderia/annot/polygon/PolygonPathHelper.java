/*
 * Turns stored vertex lists into drawable geometry for polygon and polyline annotations. It copies
 * vertices, transforms them through view coordinates, builds the outline path to paint, and maps
 * arrow-style names to numbers and back. Only buildPath and the two id getters are instance
 * methods; AnnotAddHandler calls buildPath for each shown annotation on every draw.
 */
package com.ralderia.annot.polygon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.ralderia.doc.PageView;

import java.util.ArrayList;

/**
 * 多边形和折线批注的路径助手类。
 */
class PolygonPathHelper {
	public PolygonPathHelper() {
	}

	/**
	 * Deep copy: each point is a new PointF, so changing the copy leaves source intact; null gives
	 * an empty list.
	 */
	public static ArrayList<PointF> copyVertices(ArrayList<PointF> source) {
		ArrayList<PointF> copy = new ArrayList<PointF>();
		if (source == null)
			return copy;

		int size = source.size();
		for (int i = 0; i < size; i++)
			copy.add(new PointF(source.get(i).x, source.get(i).y));
		return copy;
	}

	// 在页面坐标下用matrix变换各点，结果写回点集
	public static void transformVertices(PageView pageView,
			ArrayList<PointF> points, Matrix matrix) {
		// The matrix acts in page-view pixels. Each PDF point is taken to the view, mapped,
		// brought back and written into the existing PointF, so the list changes in place; e.g. a
		// 10-pixel translation moves a point 5 PDF units at a zoom of two pixels per unit.
		float[] pts = { 0, 0 };
		for (int i = 0; i < points.size(); i++) {
			PointF p = new PointF(points.get(i).x, points.get(i).y);
			pageView.convertPdfPtToPageViewPt(p);
			pts[0] = p.x;
			pts[1] = p.y;
			matrix.mapPoints(pts);
			p.set(pts[0], pts[1]);
			pageView.convertPageViewPtToPdfPt(p);
			points.get(i).set(p.x, p.y);
		}
	}

	// 根据批注的顶点创建轮廓path，多边形需要闭合
	public Path buildPath(PageView pageView, PLG_Annot annot) {
		Path path = new Path();
		ArrayList<PointF> pts = annot.getVertices();
		PointF pt = new PointF();
		// Two or fewer vertices give an empty path; with a null pageView the vertices are used as
		// they are, in PDF units.
		if (pts.size() > 2) {
			pt.set(pts.get(0).x, pts.get(0).y);
			if (pageView != null)
				pageView.convertPdfPtToPageViewPt(pt);
			path.moveTo(pt.x, pt.y);
			for (int i = 1; i < pts.size(); i++) {
				pt.set(pts.get(i).x, pts.get(i).y);
				if (pageView != null)
					pageView.convertPdfPtToPageViewPt(pt);
				path.lineTo(pt.x, pt.y);
			}

			// Only polygons join the last vertex back to the first; polylines stay open.
			if ("Polygon".equals(annot.getType()))
				path.close();
		}
		return path;
	}

	public static int arrowStyleFromName(String style) {
		// Null or an unknown name gives 0, the same as "None".
		if (style != null) {
			if ("None".equals(style))
				return 0;
			else if ("OpenArrow".equals(style))
				return 1;
			else if ("ClosedArrow".equals(style))
				return 2;
			else if ("ROpenArrow".equals(style))
				return 3;
			else if ("RClosedArrow".equals(style))
				return 4;
			else if ("Butt".equals(style))
				return 5;
			else if ("Diamond".equals(style))
				return 6;
			else if ("Circle".equals(style))
				return 7;
			else if ("Square".equals(style))
				return 8;
			else if ("Slash".equals(style))
				return 9;
		}
		return 0;
	}

	public long getToolId() {
		return 7L;
	}

	/** The property bar shows colour (1), opacity (2) and line width (4) for these annots. */
	public long getPropertyMask() {
		return 7L;
	}

	/**
	 * Index i holds the name that arrowStyleFromName maps to i, so the two methods invert each
	 * other for 0 to 9.
	 */
	private static final String[] ARROW_STYLES = { "None", "OpenArrow", "ClosedArrow", "ROpenArrow",
			"RClosedArrow", "Butt", "Diamond", "Circle", "Square", "Slash" };

	/** The name arrowStyleFromName maps to style; out-of-range values give "None". */
	public static String arrowStyleName(int style) {
		return style > 0 && style < ARROW_STYLES.length ? ARROW_STYLES[style] : "None";
	}
}
