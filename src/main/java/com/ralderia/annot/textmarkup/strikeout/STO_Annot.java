/*
 * Strikeout annotation that keeps three views of its text lines: quad points, a flat coordinate
 * list in the same corner order, and one bounding RectF per line. addPoints and setCoords rebuild
 * the rects from flat coordinates, addQuadPoints appends one line to both quads and rects, and
 * getCoords regenerates the flat list from the quads. Only the constructor taking a rect and color
 * creates the lists, so methods that use them need an annotation built that way.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.TextMarkupAnnot;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**** 
 * mRect in DM_Annot is the rect of a whole Strikeout annot.
 * mRectFs list<RectF> is the rect list of every text line which belongs to the annot.
 * mQuadPoints list<QuadPoints> holds the quad points of every text line which belongs to the annot.
 **/

public class STO_Annot extends DM_Annot {
	private ArrayList<RectF> mRectFs;
	/**
	 * Set by setRectFs, setDmRectFs, addPoints and clone, but not by addQuadPoints or setCoords.
	 */
	public int mRectCount;

	public STO_Annot(DM_Page page, String type)
	{
		super(page, type);
	}
	
	public STO_Annot(DM_Page page, String type, DM_RectF rect, int color) {
		super(page, type);
		setBBox(rect);
		setColor(color);
		super.setSubject(type);
		mRectFs = new ArrayList<RectF>();
		mQuadPoints = new ArrayList<QuadPoints>();
		mCoords = new ArrayList<PointF>();

	}

	/**
	 * Copies each rect into a new RectF, so later changes to the caller's rects do not reach this
	 * annotation.
	 */
	public void setRectFs(ArrayList<RectF> rects) {
		int count;
		mRectFs.clear();
		count = rects.size();

		for (int i = 0; i < count; ++i) {
			RectF rectf = new RectF();
			rectf.set(rects.get(i));
			mRectFs.add(rectf);
		}

		mRectCount = mRectFs.size();
	}

	/**
	 * Same as setRectFs, but each DM_RectF is converted first.
	 */
	public void setDmRectFs(ArrayList<DM_RectF> rects) {
		int count;
		mRectFs.clear();
		count = rects.size();

		for (int i = 0; i < count; ++i) {
			RectF rectf = new RectF();
			rectf.set(rects.get(i).toRectF());
			mRectFs.add(rectf);
		}

		mRectCount = mRectFs.size();
	}

	public DM_Annot clone() {
		STO_Annot annot = new STO_Annot(mPage, mType, mRect, mColor);
		// Only the per-line rects are carried over; the copy's quad point and coordinate lists
		// start empty from the constructor.
		annot.mRectFs = cloneRectFs(mRectFs);
		annot.mRectCount = annot.mRectFs.size();
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	@Override
	public void setProperties(AnnotProperties properties) {
		super.setProperties(properties);
		
		//For Strikeout, text markup related properties are set by the method below.
		TextMarkupAnnot tmProperties = TextMarkupAnnot.class.cast(properties);
		// Class.cast throws ClassCastException when the properties are not text markup properties.
		ArrayList<PointF> points = tmProperties.getCoords();
		addPoints(points);
	}

	public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rects) {
		int count;
		ArrayList<RectF> rectFs = new ArrayList<RectF>();
		count = rects.size();

		for (int i = 0; i < count; ++i) {
			RectF rectf = new RectF();
			rectf.set(rects.get(i));
			rectFs.add(rectf);
		}

		return rectFs;
	}

	public ArrayList<RectF> getRectFs() {
		return mRectFs;
	}

	public RectF getRectFByIndex(int index) {
		// Bounded by mRectCount rather than the list size, and a negative index reaches get and
		// throws.
		if (index >= mRectCount)
			return null;
		return mRectFs.get(index);
	}

	private ArrayList<QuadPoints> mQuadPoints;
	private ArrayList<PointF> mCoords;

	public void addQuadPoints(PointF topLeft, PointF topRight,
			PointF bottomLeft, PointF bottomRight) {
		QuadPoints points = new QuadPoints();
		// The given points are stored by reference, not copied.
		points.topLeft = topLeft;
		points.topRight = topRight;
		points.bottomLeft = bottomLeft;
		points.bottomRight = bottomRight;

		// Each side takes the outer of its two corners, so top-left (10,20), top-right (50,18),
		// bottom-left (12,30) and bottom-right (52,31) give left 10, top 18, right 52, bottom 31.
		float left = topLeft.x < bottomLeft.x ? topLeft.x : bottomLeft.x;
		float top = topLeft.y < topRight.y ? topLeft.y : topRight.y;
		float right = topRight.x > bottomRight.x ? topRight.x : bottomRight.x;
		float bottom = bottomLeft.y > bottomRight.y ? bottomLeft.y
				: bottomRight.y;
		RectF rectf = new RectF(left, top, right, bottom);

		mRectFs.add(rectf);
		mQuadPoints.add(points);
	}
	/**
	 * Points come in groups of four, in the order top-left, top-right, bottom-left, bottom-right.
	 * A count that is not a multiple of four throws IndexOutOfBoundsException on the last group.
	 * mRectFs is rebuilt with one rect per group, and mRectCount is updated to match.
	 */
	public void addPoints(ArrayList<PointF> points) {
		mQuadPoints.clear();
		mRectFs.clear();
		mCoords.clear();
		// mCoords keeps the caller's PointF objects, while the quads get the fresh copies made
		// below.
		mCoords.addAll(points);
		int count = points.size();
		for (int i = 0; i < count; i += 4) 

		{
			PointF p1 = new PointF();
			p1.set(points.get(i));
			PointF p2 = new PointF();
			p2.set(points.get(i + 1));
			PointF p3 = new PointF();
			p3.set(points.get(i + 2));
			PointF p4 = new PointF();
			p4.set(points.get(i + 3));
			addQuadPoints(p1, p2, p3, p4);
		}
		mRectCount = mRectFs.size();

	}
	
	/**
	 * Deep-copies every corner but leaves mRectFs, mRectCount and mCoords as they were.
	 */
	public void setQuadPoints(ArrayList<QuadPoints> points) {
		int count = points.size();
		mQuadPoints.clear();
		for(int i=0;i<count;i++)
		{
			PointF p1 = new PointF();
			PointF p2 = new PointF();
			PointF p3 = new PointF();
			PointF p4 = new PointF();
			p1.set(points.get(i).topLeft);
			p2.set(points.get(i).topRight);
			p3.set(points.get(i).bottomLeft);
			p4.set(points.get(i).bottomRight);
			QuadPoints points2 =new QuadPoints();
			points2.topLeft = p1;
			points2.topRight = p2;
			points2.bottomLeft = p3;
			points2.bottomRight = p4;
			mQuadPoints.add(points2);
		}
		
	}

	public ArrayList<QuadPoints> getQuadPoints() {
		return mQuadPoints;

	}
	public ArrayList<PointF> getCoords() {
		// Rebuilt from the quads on every call, so coordinates stored by setCoords are replaced;
		// the returned list is the internal one.
		mCoords.clear();
		for(QuadPoints pt:mQuadPoints)
		{
			mCoords.add(pt.topLeft);
			mCoords.add(pt.topRight);
			mCoords.add(pt.bottomLeft);
			mCoords.add(pt.bottomRight);
		}
		return mCoords;

	}
	
	public  void setCoords(ArrayList<PointF> coords) {
		this.mCoords.clear();
		this.mCoords.addAll(coords) ;
		mRectFs.clear();
		int count = mCoords.size();
		
		// Runs count/4 times, so a trailing group of fewer than four points is ignored; for
		// example, 10 points give 2 rects, and the quad list and mRectCount are left unchanged.
		for(int i=0;i<count/4;i++)
		{
			int beginIndex = i*4;
			PointF p1 = mCoords.get(beginIndex);
			PointF p2 = mCoords.get(beginIndex+1);
			PointF p3 = mCoords.get(beginIndex+2);
			PointF p4 = mCoords.get(beginIndex+3);
			
			// Same outer-corner rule as addQuadPoints, with p1 to p4 read as top-left, top-right,
			// bottom-left, bottom-right.
			float left = p1.x < p3.x ? p1.x : p3.x;
			float top = p1.y < p2.y ? p1.y : p2.y;
			float right = p2.x > p4.x ? p2.x : p4.x;
			float bottom = p3.y > p4.y ? p3.y : p4.y;
			RectF rectf = new RectF(left, top, right, bottom);

			mRectFs.add(rectf);
			
		}

		
	}
}
