/*
 * Adds pinch zoom, double-tap zoom and one-finger panning of the current page to a ViewPager by
 * setting scale and translation on that page's view directly. On each touch event the current page
 * is found by its tag, and its scale and translation are read into shared fields. The gesture
 * detectors and the move handling then change those fields and write them back to the view. Zoom
 * and pan only act while the pager rests on a page, so they don't fight a swipe. Paging itself is
 * left to ViewPager unless swiping is disabled.
 */
package com.ralderia.home.scan.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.foxit.mobile.pdf.edit.R;

public class ZoomingAndPanningViewPager extends ViewPager implements
		ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Pointer position at the previous DOWN or MOVE; the next single-finger MOVE pans by the
	 * difference.
	 */
	PointF lastTouch = new PointF();
	PointF translation = new PointF();

	float scale = 1f;

	/**
	 * Point in pager coordinates that applyZoom keeps fixed on screen; set from the pinch focus in
	 * onScale or from the tap in onDoubleTap.
	 */
	PointF focusPoint = new PointF();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float maxZoom, minZoom;

	/**
	 * Fraction the pager is scrolled between pages, from onPageScrolled; values under 0.01 count
	 * as resting on a page.
	 */
	private float scrollOffset;

	private boolean swipeEnabled;
	/**
	 * Set when a pinch begins so that one-finger moves don't pan; cleared on the next DOWN.
	 */
	private boolean isScaling;

	private ImageView pageImage;

	private View pageView;

	public ZoomingAndPanningViewPager(Context context) {
		super(context);

		initGestures(context);

	}

	public ZoomingAndPanningViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initGestures(context);
	}

	private void initGestures(Context context) {
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context,
				new DoubleTapListener());

		// The limits come from integer resources, so they are whole-number scale factors.
		minZoom = getResources().getInteger(R.integer.photo2pdf_viewer_min_zoom);
		maxZoom = getResources().getInteger(R.integer.photo2pdf_viewer_max_zoom);

		swipeEnabled = true;
	}

	public void setSwipeEnabled(boolean enabled) {
			swipeEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Pages are looked up by a tag equal to their position, and their scale and translation
		// are reread on every event, so the fields follow the page now shown.
		pageView = this.findViewWithTag(getCurrentItem());
		pageImage = (ImageView) pageView.findViewById(R.id.PDFPage);
		scale = pageView.getScaleX();
		translation.set(pageView.getTranslationX(), pageView.getTranslationY());

		gestureDetector.onTouchEvent(event);

		// Pinches are only fed to the detector while the pager is at rest, so a page can't be
		// zoomed halfway through a swipe.
		if (scrollOffset < 0.01f)
			scaleDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			float x = event.getX();
			float y = event.getY();
			lastTouch.set(x, y);
			isScaling = false;
		}
			break;
		case MotionEvent.ACTION_MOVE:

			if (event.getPointerCount() == 1) {

				float deltaX = event.getX() - lastTouch.x;
				float deltaY = event.getY() - lastTouch.y;

				float scale = clampScale(scaleDetector.getScaleFactor());

				lastTouch.set(event.getX(), event.getY());

				// Panning is skipped mid-swipe and during or after a pinch, since the pinch
				// already moves the page around its focus.
				if (scrollOffset < 0.01f && !isScaling) {

					if (!pan(deltaX, deltaY, scale)) {
						pageView = null;
						pageImage = null;
						return true;
					}
				}
			}

			break;
		case  MotionEvent.ACTION_UP:
			// A single-pointer UP sets the flag, so moves before the next DOWN don't pan.
			isScaling = event.getPointerCount() == 1;
			break;
		}

		// The page references only hold for one event; the detector callbacks that use them run
		// inside the detector calls above.
		pageView = null;
		pageImage = null;
		// With swiping disabled the event is consumed without paging.
		return swipeEnabled ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		// getScaleFactor is the change since the last callback, so clampScale turns it into an
		// absolute scale: a page at 2 with factor 1.1 gives 2.2, capped at maxZoom.
		float scale = clampScale(detector.getScaleFactor());
		focusPoint.set(detector.getFocusX(), detector.getFocusY());

		applyZoom(scale);
		return true;

	}

	@Override
	protected void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		scrollOffset = positionOffset;

		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		isScaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	private float clampScale(float scale) {

		scale = pageView.getScaleX() * scale;
		scale = Math.min(getMaxZoom(), Math.max(scale, getMinZoom()));

		return Math.min(getMaxZoom(), Math.max(scale, getMinZoom()));
	}

	private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent event) {

			focusPoint.set(event.getX(), event.getY());

			// The exact comparison holds because applyZoom stores maxZoom itself; any other scale
			// zooms fully in, and full zoom goes back to minZoom.
			if(pageView.getScaleX() == getMaxZoom())
				applyZoom(getMinZoom());
			else
				applyZoom(getMaxZoom());

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}

	private float getMinZoom() {
		return minZoom;
	}

	private float getMaxZoom() {
		return maxZoom;
	}

	/**
	 * The drawable's bounds are multiplied by the image matrix scale, giving its displayed size in
	 * pixels; a view without a drawable yields (0, 0).
	 */
	Point getImageSize(ImageView view){

		Point size = new Point();
		// Image size
		final Drawable drawable = view.getDrawable();
		if (drawable != null) {
			// Current Image size
			final int iWidth = drawable.getBounds().width();
			final int iHeight = drawable.getBounds().height();
			// Image matrix scale
			final Matrix m = view.getImageMatrix();
			final float[] values = new float[10];
			m.getValues(values);

			// Size, scaled
			final int width = (int)(iWidth * values[Matrix.MSCALE_X]);
			final int height = (int)(iHeight * values[Matrix.MSCALE_Y]);

			size.set(width, height);
		}

		return size;
	}

	void clampTranslation(){

		Point pageSize = new Point(pageImage.getWidth(), pageImage.getHeight());
		Point imageSize = getImageSize(pageImage);

		// With the pivot at the top-left corner, a page of width w covers t to t + w*scale.
		// Keeping t between w - w*scale and 0 keeps the page edges outside the viewport; width
		// 1000 at scale 2 allows x from -1000 to 0.
		if(translation.x > 0)
			translation.x = 0;
		if(translation.x < pageSize.x - (int)(pageSize.x * scale))
			translation.x = pageSize.x - (int)(pageSize.x * scale);

		if(translation.y > 0)
			translation.y = 0;
		if(translation.y < pageSize.y - (int)(pageSize.y * scale))
			translation.y = pageSize.y - (int)(pageSize.y * scale);
	}

	private boolean pan(float deltaX, float deltaY, float scale){

		translation.x += deltaX;
		translation.y += deltaY;

		clampTranslation();

		pageView.setTranslationX(translation.x);
		pageView.setTranslationY(translation.y);

		return true;
	}

	private void applyZoom(float toScale) {

		// A (0, 0) pivot makes the screen position translation + local * scale, which the focus
		// math below relies on.
		pageView.setPivotX(0);
		pageView.setPivotY(0);

		float scaleFactor = toScale / scale;

		// Moving translation by focus*(1 - factor) keeps the content under the focus in place:
		// scale 1 to 2 with focus 100 and translation 0 gives translation -100, and local point
		// 100 lands at -100 + 100*2 = 100.
		float focusX = (focusPoint.x - translation.x);
		float focusY = (focusPoint.y - translation.y);
		translation.x += focusX - focusX * scaleFactor;
		translation.y += focusY - focusY * scaleFactor;

		scale = toScale;

		clampTranslation();

		pageView.setTranslationX(translation.x);
		pageView.setTranslationY(translation.y);
		pageView.setScaleX(scale);
		pageView.setScaleY(scale);

		invalidate();
	}

}
