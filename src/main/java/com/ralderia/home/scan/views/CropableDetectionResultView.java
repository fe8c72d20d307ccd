/*
 * Extends the detection result drawing with crop controls: a circle at each of the four corners
 * and a rotated rectangle on each edge handle. setPoints builds these shapes from an eight-point
 * array (corners 0-3, handles 4-7) before passing the array to the superclass. drawPaths paints
 * them over what the superclass draws, each filled and then stroked. Points with a negative
 * coordinate get no shape, which is how hidden handles stay invisible.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.DensityUtil;

public class CropableDetectionResultView extends DetectionResultView {
	private Path outlinePath2;
	private Path[] handlePaths;
	private float cornerRadius;
	private float handleWidth, handleHeight;
	private Paint fillPaint, strokePaint;

	public CropableDetectionResultView(Context context) {
		super(context);
		initView();
	}

	public CropableDetectionResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		
		Activity a = (Activity) getContext();
		Resources r = getResources();
		// Sizes come from integer resources in dp and are converted to pixels; the stroke width is
		// used as given.
		cornerRadius = DensityUtil.dp2px(a, r.getInteger(R.integer.editimage_cropview_corner_point_radius));
		handleWidth = DensityUtil.dp2px(a, r.getInteger(R.integer.editimage_cropview_handle_point_width));
		handleHeight = DensityUtil.dp2px(a, r.getInteger(R.integer.editimage_cropview_handle_point_height));

		int strokeColor = r.getColor(R.color.ui_color_blue_ff007aff);
		
		int fillColor = r.getColor(R.color.ui_color_white);
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(r.getInteger(R.integer.editimage_cropview_stroke_width));
		strokePaint.setColor(strokeColor);

		// Padding equals the corner radius in pixels, leaving room around the drawing for the
		// corner circles.
		int padding = (int)cornerRadius;
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void drawPaths(Canvas canvas) {
		super.drawPaths(canvas);

		if (outlinePath2 != null) {
			// Fill first, then stroke, so the outline sits on top of the white fill.
			canvas.drawPath(outlinePath2, fillPaint);
			canvas.drawPath(outlinePath2, strokePaint);
		}
		if (handlePaths != null) {
			for (Path p : handlePaths) {
				if (p != null) {
					canvas.drawPath(p, fillPaint);
					canvas.drawPath(p, strokePaint);
				}
			}
		}
	}

	@Override
	public void setPoints(PointF[] points) {
		// A null array clears both shape sets before the superclass receives it.
		if (points == null) {
			outlinePath2 = null;
			handlePaths = null;
			super.setPoints(points);
			return;
		}

		// corner points
		PointF[] cp = new PointF[] {
				points[0],
				points[1],
				points[2],
				points[3],
		};

		// corner circles
		outlinePath2 = new Path();
		PointF offsetPoint = new PointF(0,0);
		for (PointF p : cp) {
			if (isValidPoint(p)) {
				// offsetPoint is (0,0), so each circle is centered exactly on its corner.
				PointF off = new PointF(p.x - offsetPoint.x/2, p.y - offsetPoint.y/2);
				outlinePath2.addCircle(off.x, off.y, cornerRadius, Path.Direction.CW);
			}
		}
		outlinePath2.close();

		// With fewer than eight points there are no handle shapes, but the corner circles are
		// still kept.
		if (points.length < 8) {
			handlePaths = null;
			super.setPoints(points);
			return;
		}

		// handles
		PointF[] handlePoints = new PointF[] {
				points[4],
				points[5],
				points[6],
				points[7]
		};

		handlePaths = new Path[handlePoints.length];
		for (int i = 0; i < handlePoints.length; i++) {
			PointF p = handlePoints[i];
			if (isValidPoint(p)) {
				// Rectangle centered on the origin, 2*handleWidth wide and 2*handleHeight tall.
				RectF r = new RectF(-handleWidth, -handleHeight, handleWidth, handleHeight);
				float angle = computeHandleAngle(i, points);
				
				// Transform path
				Matrix m = new Matrix();
				// With preTranslate followed by preRotate, each rectangle point is rotated first
				// and then moved to the handle, so the rectangle turns about its own center.
				m.preTranslate(p.x, p.y);
				m.preRotate((float) Math.toDegrees(angle));
				
				handlePaths[i] = new Path();
				handlePaths[i].addRect(r, Path.Direction.CW);
				handlePaths[i].transform(m);
				handlePaths[i].close();
			} else {
				handlePaths[i] = null;
			}
		}

		super.setPoints(points);
	}

	private boolean isValidPoint(PointF p) {
		return p.x >= 0 && p.y >= 0;
	}

	/**
	 * The edge vector c runs from corner i to corner (i+1)%4, for example (100,0) for corners
	 * (0,0) and (100,0). The angle comes from atan2 of the vector derived from it, in radians.
	 */
	private float computeHandleAngle(int i, PointF[] corners) {
		PointF p = corners[(i + 1) % 4];

		PointF b = new PointF(corners[i].x, corners[i].y);
		PointF c = new PointF(p.x, p.y);
		c.x -= b.x;
		c.y -= b.y;

		PointF origin = new PointF(0, 0);
		PointF rel = DensityUtil.vectorBetween(origin, c);
		return (float)Math.atan2(rel.y, rel.x);
	}
}
