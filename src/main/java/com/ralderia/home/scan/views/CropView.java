/*
 * Lets the user adjust a four-corner crop quadrilateral over an image by dragging corners or edge
 * handles, with a magnifier at the dragged point. setBitmap must come first because it creates the
 * QuadPointHelper that every later step uses. setPoints scales unit-space corners to image pixels
 * and stores eight points: four corners followed by four edge handles. Touch events are mapped
 * back to image coordinates through the result view's draw matrix; the chosen point is moved
 * subject to bounds and shape checks, then the handles are recomputed and redrawn.
 * getCroppedPoints converts the points back with unscale.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.home.scan.image.geometry.QuadPointHelper;
import com.ralderia.home.scan.camera.CropFragment;
import com.ralderia.app.util.DensityUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class CropView extends FrameLayout {
	/**
	 * Pixel size of the current bitmap, used as the limits in isInBounds.
	 */
	public int imageWidth, imageHeight;
	public static PointF CORNER_POINTS[] = new PointF[] {
			new PointF(0.0f, 0.0f),
			new PointF(1.0f, 0.0f),
			new PointF(1.0f, 1.0f),
			new PointF(0.0f, 1.0f)
	};
	/**
	 * Eight reference values, corners then edge midpoints, that isDefaultCrop compares against
	 * getCroppedPoints element by element.
	 */
	public static PointF DEFAULT_POINTS[] = new PointF[] {
			new PointF(0.0f, 0.0f),
			new PointF(1.0f, 0.0f),
			new PointF(1.0f, 1.0f),
			new PointF(0.0f, 1.0f),
			new PointF(0.5f, 0.0f),
			new PointF(1.0f, 0.5f),
			new PointF(0.5f, 1.0f),
			new PointF(0.0f, 0.5f)
	};
	private CropableDetectionResultView resultView;
	private MagnifierView magnifier;
	/**
	 * Corners at indices 0-3 in image pixels and handles at 4-7. A handle with both coordinates
	 * negative is skipped when picking a point to drag.
	 */
	private PointF[] points;
	/**
	 * -1 while no point is being dragged.
	 */
	private int activePointIndex;
	private QuadPointHelper geometry;
	private Activity activity;
	/**
	 * Static, so every CropView shares these thresholds, and each initView rewrites them from
	 * resources.
	 */
	private static int minSquaredDistanceBetweenHandles;
	private static float minSquaredDistanceDragDetect;
	private static float minSquaredDistanceShowHandle;

	public CropView(Context context) {
		super(context);
		initView(context);
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		activity = (Activity)getContext();
		Resources r = getResources();
		minSquaredDistanceDragDetect = r.getInteger(R.integer.editimage_cropview_min_squared_distance_drag_detect);
		minSquaredDistanceShowHandle = r.getInteger(R.integer.editimage_cropview_min_squared_distance_to_show_handle);
		minSquaredDistanceBetweenHandles = r.getInteger(R.integer.editimage_cropview_min_squared_distance_between_handles);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout._60000_photo2pdf_fragment_editimage_cropview, this, true);
		
		resultView = (CropableDetectionResultView) view.findViewById(R.id.cropableDetectionResultView);
		points = new PointF[] {};
		magnifier = (MagnifierView) view.findViewById(R.id.loupe);
		magnifier.setVisibility(View.INVISIBLE);
	}

	public void setBitmap(BitmapWithMetadata bitmap) {
		imageWidth = bitmap.getBitmap().getWidth();
		imageHeight = bitmap.getBitmap().getHeight();
		resultView.setImageSize(imageWidth, imageHeight);
		resultView.setBitmap(bitmap);
		geometry = new QuadPointHelper(imageWidth, imageHeight);
		magnifier.setBitmap(bitmap);
		activePointIndex = -1;
	}

	public void setPoints(PointF[] points) {
		// initialize crop points, use entire image dimensions as default
		if (points.length != CORNER_POINTS.length) {
			// An array of any length other than four is replaced by the helper's unit square, so
			// the crop covers the whole image.
			points = geometry.unitSquare();
		}
		this.points = expandPoints(geometry.scale(points));

		updateHandles();
		updateResultView();
	}

	/**
	 * True when getCroppedPoints is null or not eight long. Otherwise it is true only if every
	 * point equals the matching DEFAULT_POINTS entry exactly, so any drag that changes a value
	 * makes it false.
	 */
	public boolean isDefaultCrop() {
		PointF[] getCroppedPoints = getCroppedPoints();
		if(getCroppedPoints == null || getCroppedPoints.length != DEFAULT_POINTS.length) return true;

		for (int i = 0; i < DEFAULT_POINTS.length; i++) {
			PointF pointF = getCroppedPoints[i];

			if (pointF.equals(DEFAULT_POINTS[i])) {
				continue;
			}
			return false;
		}

		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recolours the fullView label on every touch event: one colour when the crop differs from
		// the default, the other when it matches.
		if(!isDefaultCrop()) {
			CropFragment.fullView.setTextColor(Color.parseColor("#FFaf44af"));
		} else {
			CropFragment.fullView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: onPointerDown(event); break;
			case MotionEvent.ACTION_MOVE: onPointerMove(event); break;
			case MotionEvent.ACTION_UP: hideMagnifier(); break;
		}
		// Consume all touch events. Don't pass them on to parent views
		return true;
	}

	private void onPointerDown(MotionEvent event) {
		// Picks a point only when the magnifier is hidden and exactly one pointer is down.
		if (magnifier.getVisibility() == View.INVISIBLE && event.getPointerCount() == 1) {
			PointF imagePoint = toImagePoint(event);
			activePointIndex = findNearestPoint(imagePoint);
			if (activePointIndex != -1) {
				showMagnifier(points[activePointIndex]);
			}
		}
	}

	private void onPointerMove(MotionEvent event) {
		movePoint(toImagePoint(event));
	}

	private void hideMagnifier() {
		magnifier.setVisibility(View.INVISIBLE);
		activePointIndex = -1;
	}

	private PointF toImagePoint(MotionEvent event) {
		return geometry.mapInverse(resultView.getDrawMatrix(),
				new PointF(event.getX(), event.getY()));
	}

	private void movePoint(PointF p) {
		// Moves with no active point, or with the finger outside the image, change nothing.
		if (!isInBounds(p) || activePointIndex == -1) {
			return;
		}
		// Corners move only if the quadrilateral stays convex; a handle moves its whole edge.
		if (isCornerIndex()) {
			moveCorner(p);
		} else if (isHandleIndex()) {
			moveHandle(p);   
		}
		updateHandles();
		updateResultView();
		showMagnifier(points[activePointIndex]);
	}

	private boolean isCornerIndex() {
		return activePointIndex >= 0 && activePointIndex < 4;
	}

	private boolean isHandleIndex() {
		return activePointIndex >= 4 && activePointIndex < 8;
	}

	private void updateResultView() {
		resultView.setPoints(points);
	}

	/**
	 * Copies the corners into the first slots and fills slots 4-7 with (-1,-1). findNearestPoint
	 * and the result view treat these placeholders as hidden until updateHandles replaces them.
	 */
	private PointF[] expandPoints(PointF[] cornerPoints) {
		PointF[] p = new PointF[8];
		System.arraycopy(cornerPoints, 0, p, 0, cornerPoints.length);
		for (int i = 0; i < 4; i++) {
			p[4 + i] = new PointF(-1, -1);
		}
		return p;
	}

	private void updateHandles() {
		// The helper derives handle positions from the current corners and the show-handle
		// distance; they are written into slots 4 onward.
		PointF[] handlePoints = geometry.validateEdges(activity, points, minSquaredDistanceShowHandle);
		for (int i = 0; i < handlePoints.length; i++) {
			points[4 + i] = handlePoints[i];
		}
	}

	public PointF[] getCroppedPoints() {
		return geometry.unscale(points);
	}

	private PointF[] getCornerPoints() {
		return new PointF[] {
				points[0],
				points[1],
				points[2],
				points[3],
		};
	}

	private void moveCorner(PointF p) {
		if (geometry.isConvexAfterReplace(activePointIndex, p, getCornerPoints())) {
			points[activePointIndex] = p;
		}
	}

	/**
	 * Handle h lies on the edge from corner h to corner h+1: for index 4, h=0 gives a=0, b=1, l=3,
	 * r=2. The drag becomes a parallel shift of that edge. Corners a and b slide to where the
	 * shifted line crosses the edges from l to a and from r to b, so both neighbouring edges stay
	 * on their old lines.
	 */
	private void moveHandle(PointF p) {
		int h = activePointIndex - 4; // handle index
		int a = h; // left corner index 
		int b = (h + 1) % 4; // right corner index
		int l = (a + 3) % 4; // preceding corner index
		int r = (b + 1) % 4; // subsequent corner index

		PointF left = points[l];
		PointF a1 = points[a];
		PointF b1 = points[b];
		PointF right = points[r];

		// direction of the old handle line
		PointF handleOld = DensityUtil.vectorBetween(a1, b1);

		// corner movement vector f perpendicular to old handle line
		PointF f = DensityUtil.abs(DensityUtil.perpendicular(handleOld));

		PointF h1 = points[activePointIndex];
		PointF vectorHandleToPoint = DensityUtil.vectorBetween(h1, p);
		// The componentwise product scales each axis of the drag by f's matching component before
		// the edge is shifted.
		PointF vecF = new PointF(f.x * vectorHandleToPoint.x, f.y * vectorHandleToPoint.y);

		// old handle line shifted by vecF
		PointF shiftedOrigin = new PointF(h1.x + vecF.x, h1.y + vecF.y);
		PointF shiftedTarget = new PointF(shiftedOrigin.x + handleOld.x, shiftedOrigin.y + handleOld.y);

		// new corner positions as intersect of new handle line with the crop lines
		PointF a2 = geometry.intersect(shiftedOrigin, shiftedTarget, left, a1);
		PointF b2 = geometry.intersect(shiftedOrigin, shiftedTarget, right, b1);
		if (a2 == null || b2 == null) {
			// new handle line parallel to crop line
			return;
		}
		
		boolean inBounds = isInBounds(a2) && isInBounds(b2);
		boolean isAngleChanged = isAngleChanged(a1, a2, left) || isAngleChanged(b1, b2, right);

		// Don't move points exceeding threshold distance to its neighbors
		boolean isPointFarEnough = DensityUtil.squaredDistance(activity, a2, left) > minSquaredDistanceBetweenHandles
				&& DensityUtil.squaredDistance(activity, b2, right) > minSquaredDistanceBetweenHandles;

		// All three checks must pass: both new corners inside the image, neither neighbouring edge
		// turned beyond the isAngleChanged tolerance, and each new corner farther than the handle
		// spacing from its neighbour. Otherwise the edge stays put.
		if (isPointFarEnough && !isAngleChanged && inBounds) {
			points[a] = a2;
			points[b] = b2;
		}
	}

	private void showMagnifier(PointF p) {
		magnifier.setVisibility(View.VISIBLE);
		magnifier.setTouchPoint(p);
	}

	private boolean isInBounds(PointF p) {
		float epsilon = 0.001f;
		// Coordinates are truncated to int before comparing, so x=-0.5 becomes 0 and passes. With
		// imageWidth 1000, an x of 1000.9 truncates to 1000 and also passes.
		return (int)p.x >= 0
				&& (int)p.y >= 0
				&& (int)p.x <= imageWidth + epsilon
				&& (int)p.y <= imageHeight + epsilon;
	}

	/**
	 * Returns the first point in index order within the drag distance, so corners win over handles
	 * when both are close. Returns -1 when none is near.
	 */
	private int findNearestPoint(PointF p) {
		for (int i = 0; i<points.length; i++) {
			PointF p2 = points[i];
			if (i >= 4 && p2.x < 0 && p2.y < 0) {
				continue;
			}
			if (DensityUtil.squaredDistance(activity, p, p2) < minSquaredDistanceDragDetect) {
				return i;
			}
		}
		return -1;
	}

	// Indicates if angle between points a and b changes, or remains within the given threshold
	private boolean isAngleChanged(PointF a, PointF b, PointF center) {
		PointF v1 = DensityUtil.vectorBetween(a, center);
		PointF o1 = DensityUtil.normalize(v1);

		PointF v2 = DensityUtil.vectorBetween(b, center);
		PointF o2 = DensityUtil.normalize(v2);

		// Each component of the two normalized directions from center may differ by at most 0.1.
		// For directions (1,0) and (0.99,0.14), the y difference of 0.14 counts as changed.
		return Math.abs(o1.x - o2.x) > 0.1f ||
				Math.abs(o1.y - o2.y) > 0.1f;

	}
}
