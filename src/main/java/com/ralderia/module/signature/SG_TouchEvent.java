/*
 * Event carrying touch points, pressures and a flag, with its page index set to -1.
 */
package com.ralderia.module.signature;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

class SG_TouchEvent extends SG_Event {
	public List<PointF> mPoint;
	public Callback mCallBack;
	public Rect mRect;
	public List<Float> mPressure;
	public int mFlag;

	public SG_TouchEvent(final List<PointF> points, int eventType,
			final Callback callBack, List<Float> pressure, int type) {
		super();
		mPageIndex = -1;
		mCallBack = callBack;
		mPoint = points;
		mType = eventType;
		mRect = new Rect();
		mPressure = pressure;
		mFlag = type;
	}

	public void result(RectF rect) {
		if (mCallBack != null) {
			// The float rect's bottom becomes the integer top; left and bottom are truncated and
			// right and top are rounded, so (left 10.7, top 40.2, right 30.2, bottom 5.9) gives
			// Rect(10, 5, 30, 40). Without a callback, mRect stays empty.
			mRect.set((int) rect.left, (int) rect.bottom,
					(int) (rect.right + 0.5), (int) (rect.top + 0.5));
			mCallBack.onResult(this, true);
		}
	}
}
