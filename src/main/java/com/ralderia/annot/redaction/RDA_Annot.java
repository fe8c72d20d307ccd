/*
 * Redaction annotation that keeps the same areas twice: as rectangles and as a flat list of quad
 * points, four per rectangle. setRectFs derives the points from the rectangles, and setQuadPoints
 * derives the rectangles from the points. clone builds a new annotation from the same page, type,
 * rect and color, then rebuilds both lists from the rectangles.
 */
package com.ralderia.annot.redaction;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Class represents a redaction annot
 */
public class RDA_Annot extends DM_Annot {
	/**
	 * Both setters keep this list in step with mRectFs, at four points per rectangle.
	 */
	private final ArrayList<PointF> mQuadPoints;

	/**
	 * Set redaction annot defined properties
	 * @param properties Properties
	 */
	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
	}

	public RDA_Annot(DM_Page page, String subtype, DM_RectF rectf, int color) {
		super(page, subtype);
		setBBox(rectf);
		setColor(color);

		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<PointF>();
	}
	
	private final ArrayList<RectF> mRectFs;
	
	/**
	 * @param list a list of rectangles
	 */
	public void setRectFs(ArrayList<RectF> list) {
		// Unlike RDA_AddUndoItem.setRectFs, there is no null check here. A null list makes addAll
		// throw after both lists have already been emptied.
		mRectFs.clear();
		mQuadPoints.clear();
		mRectFs.addAll(list);

		// Example: one rectangle with left 10, top 20, right 50 and bottom 40 gives the points
		// (10,20), (50,20), (10,40), (50,40).
		int rectFsCount = list.size();
		for (int i = 0; i < rectFsCount; i++) {
			RectF rect = list.get(i);
			PointF point1 = new PointF(rect.left, rect.top);
			PointF point2 = new PointF(rect.right, rect.top);
			PointF point3 = new PointF(rect.left, rect.bottom);
			PointF point4 = new PointF(rect.right, rect.bottom);
			mQuadPoints.add(point1);// 左上角
			mQuadPoints.add(point2);// 右上角
			mQuadPoints.add(point3);// 左下角
			mQuadPoints.add(point4);// 右下角
		}
	}
	
	@Override
	public DM_Annot clone() {
		// The new annotation also receives this annotation's annot handler.
		RDA_Annot annot = new RDA_Annot(this.mPage, this.mType, this.mRect, this.mColor);
		cloneAnnot(annot);
		annot.setAnnotHandler(this.mAnnotHandler);
		return annot;
	}

	/**
	 * Appends to the target's lists without clearing them, and clone passes a fresh annotation
	 * whose lists start empty. The RectF objects are shared between the two annotations. The
	 * points are rebuilt as rectangle corners, so the clone's points may differ from the quad
	 * points that this annotation was given.
	 */
	public void cloneAnnot(RDA_Annot annot) {
		int rectCount = mRectFs.size();
		annot.mRectFs.addAll(mRectFs);

		for (int i = 0; i < rectCount; i++) {
			RectF rect = mRectFs.get(i);
			PointF point1 = new PointF(rect.left, rect.top);
			PointF point2 = new PointF(rect.right, rect.top);
			PointF point3 = new PointF(rect.left, rect.bottom);
			PointF point4 = new PointF(rect.right, rect.bottom);
			annot.mQuadPoints.add(point1);// 左上角
			annot.mQuadPoints.add(point2);// 右上角
			annot.mQuadPoints.add(point3);// 左下角
			annot.mQuadPoints.add(point4);// 右下角
		}
	}

	
	/**
	 * Both getters return the live lists, which are only ever cleared and refilled, so a caller's
	 * reference sees later changes.
	 */
	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}

	public ArrayList<PointF> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Each group of four points becomes the rectangle with the smaller left and top values and the
     * larger right and bottom values of its corner pairs.
     */
    public void setQuadPoints(ArrayList<PointF> quadPoints) {
        mQuadPoints.clear();
        mQuadPoints.addAll(quadPoints);

        mRectFs.clear();
        int index = 0;
        int count = quadPoints.size();
        // Integer division drops leftover points. With 10 points, 2 rectangles are built, but all
        // 10 points stay in mQuadPoints.
        int num = count / 4;

        for (; index < num; index++) {
            PointF leftTopPoint = quadPoints.get(index * 4);
            PointF rightTopPoint = quadPoints.get(index * 4 + 1);
            PointF leftBottomPoint = quadPoints.get(index * 4 + 2);
            PointF rightBottomPoint = quadPoints.get(index * 4 + 3);

            // Example: top-left (10,22), top-right (50,20), bottom-left (12,40) and bottom-right
            // (48,42) give left 10, top 20, right 50, bottom 42.
            float left = (leftTopPoint.x < leftBottomPoint.x) ? leftTopPoint.x
                : leftBottomPoint.x;
            float top = (leftTopPoint.y < rightTopPoint.y) ? leftTopPoint.y
                : rightTopPoint.y;
            float right = (rightTopPoint.x > rightBottomPoint.x) ? rightTopPoint.x
                : rightBottomPoint.x;
            float bottom = (leftBottomPoint.y > rightBottomPoint.y) ? leftBottomPoint.y
                : rightBottomPoint.y;

            RectF rectF = new RectF(left, top, right, bottom);
            mRectFs.add(rectF);
        }
    }
}
