/*
 * Holds the outcome of a detection run: corner points given in the coordinates of an image with
 * the stored width and height, plus glare, darkness and size flags. getPoints(int,int) rescales
 * the points to another image size, and isValid decides whether that rescaling can run.
 */
package com.pellenia.android.appframework;

import android.graphics.PointF;

public class DetectionResult {
	
	private PointF[] mPoints;
	
	private boolean mGlare = false;
	private boolean mTooDark = false;
	private boolean mLargeEnough = false;
	
	private int mImageWidth, mImageHeight;
	
	
	public DetectionResult() {
	}

	public DetectionResult(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
	}

	
	public int getImageHeight() {
		return mImageHeight;
	}

	
	public int getImageWidth() {
		return mImageWidth;
	}

	
	public PointF[] getPoints() {
		return mPoints;
	}
	
	/**
	 * Scales each point by the ratio of the new size to the stored size, so a point at (50, 100)
	 * in a 100x200 image becomes (100, 200) for a 200x400 image. Returns null when the result is
	 * invalid, which also keeps the division away from zero sizes.
	 */
	public PointF[] getPoints(int newWidth, int newHeight) {
		if (!isValid())
			return null;
		PointF[] remappedPoints = new PointF[mPoints.length];
		for (int i = 0; i < mPoints.length; i++) {
			float x = mPoints[i].x / mImageWidth;
			float y = mPoints[i].y / mImageHeight;
			remappedPoints[i] = new PointF(x * newWidth, y * newHeight);
		}
		return remappedPoints;
	}
	
	
	public boolean hasGlare() {
		return mGlare;
	}

	
	public boolean isLargeEnough() {
		return mLargeEnough;
	}

	
	public boolean isTooDark() {
		return mTooDark;
	}
	
	
	public boolean isValid() {
		return (mPoints != null) && (mImageWidth > 0) && (mImageHeight > 0);
	}

	
	public void setImageHeight(int imageHeight) {
		this.mImageHeight = imageHeight;
	}

	
	public void setImageWidth(int imageWidth) {
		this.mImageWidth = imageWidth;
	}

	
	public void setPoints(PointF[] points) {
		this.mPoints = points;
	}

	
	public void setTooDark(boolean tooDark) {
		this.mTooDark = tooDark;
	}


	/**
	 * Prints the points separated by tabs, then the three flags on their own lines; without points
	 * it prints only a placeholder text.
	 */
	@Override
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		if (mPoints != null) {
			for (int i = 0; i < mPoints.length; i++) {
				buffer.append(mPoints[i].toString());
				buffer.append("\t");
			}
			buffer.append("\n");
			buffer.append("Glare: ");
			buffer.append(mGlare);
			buffer.append("\n");
			buffer.append("Too dark: ");
			buffer.append(mTooDark);
			buffer.append("\n");
			buffer.append("Large: ");
			buffer.append(mLargeEnough);
			buffer.append("\n");
		}
		else
			buffer.append("Empty result");
		
		return buffer.toString();
	}
	
	

}
