/*
 * Base undo entry for strikeout annotations that adds per-line rects, a rect count and quad points
 * to the common undo fields. Rects are passed in as Android RectF, stored as DM_RectF and returned
 * as new RectF objects. Quads are deep-copied by setQuadPoints but returned as the live list.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public abstract class STO_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	public ArrayList<DM_RectF> mRectFs = new ArrayList<DM_RectF>();
	public ArrayList<QuadPoints> mQuadPoints = new ArrayList<QuadPoints>();
	/**
	 * setRectFs keeps this equal to the list size, while direct changes to mRectFs leave it
	 * unchanged.
	 */
	public int mRectCount = 0;

	public RectF getRectFByIndex(int index) {
		// Builds a new RectF on every call, and an index past the list throws rather than
		// returning null.
		return mRectFs.get(index).toRectF();
	}

	public void setRectFs(ArrayList<RectF> rectFs) {
		mRectFs.clear();
		mRectCount = rectFs.size();
		// The count comes from the input list, so an empty list leaves no rects and mRectCount 0.
		for (int i = 0; i < mRectCount; i++) {
			DM_RectF rect = AnnotUtil.toDmRectF(rectFs.get(i));
			mRectFs.add(rect);
		}
	}

	public void addQuadPoints(PointF topLeft, PointF topRight,
			PointF bottomLeft, PointF bottomRight) {
		QuadPoints points = new QuadPoints();
		// Points are stored by reference, whereas setQuadPoints copies them.
		points.topLeft = topLeft;
		points.topRight = topRight;
		points.bottomLeft = bottomLeft;
		points.bottomRight = bottomRight;

		mQuadPoints.add(points);
	}

	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;
	}

	public void setQuadPoints(ArrayList<QuadPoints> points) {
		int count;
		count = points.size();
		mQuadPoints.clear();
		for (int i = 0; i < count; i++) {
			PointF p1 = new PointF();
			PointF p2 = new PointF();
			PointF p3 = new PointF();
			PointF p4 = new PointF();
			p1.set(points.get(i).topLeft);
			p2.set(points.get(i).topRight);
			p3.set(points.get(i).bottomLeft);
			p4.set(points.get(i).bottomRight);
			QuadPoints points2 = new QuadPoints();
			points2.topLeft = p1;
			points2.topRight = p2;
			points2.bottomLeft = p3;
			points2.bottomRight = p4;
			mQuadPoints.add(points2);
		}
	}

	/**
	 * position 1 to 4 selects top-left, top-right, bottom-left or bottom-right; any other value
	 * returns the new point unchanged at (0,0), and the result is always a copy.
	 */
	public PointF getQuadPointFByIndex(int index, int position) {
		QuadPoints points = mQuadPoints.get(index);
		PointF point = new PointF();
		if (position == 1) {
			point.set(points.topLeft);
		}
		if (position == 2) {
			point.set(points.topRight);
		}
		if (position == 3) {
			point.set(points.bottomLeft);
		}
		if (position == 4) {
			point.set(points.bottomRight);
		}

		return point;
	}

	public void setBbox(DM_RectF rect) {
		this.mBBox.set(rect);
	}
}
