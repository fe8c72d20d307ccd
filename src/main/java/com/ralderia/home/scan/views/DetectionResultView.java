/*
 * Draws a bitmap fitted and centred in the view, a stroked four-point detection outline, and a
 * shaded band between that outline and the image edges. setImageSize stores the image size, builds
 * the image-corner array and recomputes drawMatrix. setPoints builds both paths in image
 * coordinates from those corners, so it must come after setImageSize. onDraw applies drawMatrix to
 * the bitmap and the paths alike.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.DensityUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class DetectionResultView extends SurfaceView implements SurfaceHolder.Callback {

  private SurfaceHolder holder;
  private Paint fillPaint;
  private Path fillPath;
  private Path outlinePath;
  private Paint linePaint;
  private Bitmap bitmap;
  private float scale;
  protected Matrix drawMatrix;
  public Matrix getDrawMatrix(){return drawMatrix;}
  private int offsetX;
  private int offsetY;
  private int imageHeight;
  private int imageWidth;
  
  protected int fillColor;
  protected int lineColor;
  /**
   * Static, so every instance shares one stroke width, and each new view overwrites it with the
   * same resource-derived value.
   */
  private static float strokeWidth;
  
  public DetectionResultView(Context context){
	  super(context);
	  initView();
  }
  public DetectionResultView(Context context,AttributeSet attrs){
	  super(context,attrs);
	  initView();
  }
  protected void initView(){
	  // Register for surface lifecycle callbacks.
	  holder = getHolder();
	  holder.addCallback(this);
	  
	  // The context must be an Activity; any other context makes this cast throw
	  // ClassCastException.
	  Activity parent = (Activity) getContext();
	  Resources resources = getResources();
	  
	  strokeWidth = DensityUtil.dp2px(parent, getResources().getInteger(R.integer.scanner_detection_stroke_width));
	  
	  // initialize some default color
	  fillColor = resources.getColor(R.color.ui_color_black_80000000);
	  lineColor = resources.getColor(R.color.ui_color_blue_ff007aff);
	  
	  applyColors();
	  
  }
  
	private void applyColors() {
		createFillPaint(fillColor);
		createLinePaint(lineColor);
	}

	private void createFillPaint(int fillColor) {
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
	}

	private void createLinePaint(int lineColor) {
		linePaint = new Paint();
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(lineColor);
	}

	/**
	 * Recreates the paint but does not invalidate, so the new colour appears on the next redraw.
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		createFillPaint(fillColor);
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
		createLinePaint(lineColor);
	}
	/**
	* The image displayed 
	* @param bmWithMetadata
	* @see Bitmap
	* @see BitmapWithMetadata
	*/
	public void setBitmap(BitmapWithMetadata bmWithMetadata){
		bitmap = bmWithMetadata.getBitmap();
	}
	/**
	* The image size
	* @param width
	* @param height
	* @see PointF
	*/
    public void setImageSize(final float width, final float height) {
    	imageWidth = (int)width;
    	imageHeight = (int)height;
    	
    	buildPoints(width, height);
    	updateMatrix();
    	invalidate();
    }
	private void buildPoints(float width, float height) {
		// corners of the whole image, used for the fill path
		PointF p0 = new PointF(0, 0), 
			   p1 = new PointF(width, 0), 
			   p2 = new PointF(width, height), 
			   p3 = new PointF(0, height);
		// Clockwise from top-left: 0 (0,0), 1 (w,0), 2 (w,h), 3 (0,h); setPoints indexes into this
		// array when given points.
		points = new PointF[] { p0, p1, p2, p3 };
	}
	
	private PointF[] points;
	
	/**
	* The detection points displayed 
	* @param inputPoints
	* @see PointF
	*/
	public void setPoints(PointF[] inputPoints){
		
    	// Fresh paths are built on every call, so null input clears the overlay; non-null input
    	// must hold at least four points, and only the first four are used.
    	outlinePath = new Path();
    	fillPath = new Path();
    	if(inputPoints != null){
	    	PointF[] drawPoints = new PointF[4];
	    	drawPoints[0] = inputPoints[0];
	    	drawPoints[1] = inputPoints[1];
	    	drawPoints[2] = inputPoints[2];
	    	drawPoints[3] = inputPoints[3];
    	
	    	// Starting at the last point makes the four lineTo calls trace the closed
	    	// quadrilateral 3→0→1→2→3.
	    	PointF previousPoint = drawPoints[drawPoints.length-1];
	    	outlinePath.moveTo(previousPoint.x, previousPoint.y);
	    	for (PointF point : drawPoints) {
	    		outlinePath.lineTo(point.x, point.y);
	    	}
	    	// Each detected edge i→i+1 is joined to image corners (i+2)%4 and (i+1)%4 to form one
	    	// filled quad; for i=3 that is d3, d0, corner 1 (w,0), corner 0 (0,0).
	    	for (int i = 0, n = drawPoints.length; i < n; i++) {
	    		int cornerIndex = ((i + 1) % 4);
	    		PointF corner1 = drawPoints[i];
	    		PointF corner2 = drawPoints[cornerIndex];
	    		PointF corner3 = points[(cornerIndex + 1) % 4];
	    		PointF corner4 = points[cornerIndex];

	    		fillPath.moveTo(corner1.x, corner1.y);
	    		fillPath.lineTo(corner2.x, corner2.y);
	    		fillPath.lineTo(corner3.x, corner3.y);
	    		fillPath.lineTo(corner4.x, corner4.y);
	    		fillPath.lineTo(corner1.x, corner1.y);
	    	}
    	}
    	outlinePath.close();
    	fillPath.close();

    	// force re-draw
    	invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		int saveCount = canvas.getSaveCount();
		canvas.save();
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, drawMatrix, null);
		}
		// The bitmap takes drawMatrix directly, but the paths are in image coordinates, so the
		// same matrix is concatenated before drawing them; restoreToCount then undoes it.
		canvas.concat(drawMatrix);
		drawPaths(canvas);
		canvas.restoreToCount(saveCount);
	}
	protected void drawPaths(Canvas canvas) {
		if (outlinePath != null) {
			// The outline is stroked before the fill, so fill pixels are painted over any overlap.
			canvas.drawPath(outlinePath, linePaint);
		}
		if (fillPath != null) {
			canvas.drawPath(fillPath, fillPaint);
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// SurfaceView skips onDraw by default; clearing this flag lets invalidate reach onDraw.
		setWillNotDraw(false);
		// The matrix is computed here and again when the image size or the surface size changes.
		updateMatrix();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		updateMatrix();
		invalidate();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}
	private void updateMatrix(){
		drawMatrix = new Matrix(getMatrix());
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no image size set, the content size is used, which gives scale 1 and an offset
		// equal to the padding.
		int imageWidth = this.imageWidth==0?viewWidth:this.imageWidth;
		int imageHeight = this.imageHeight==0?viewHeight:this.imageHeight;
		// Images that fit are never enlarged; larger ones shrink by the tighter ratio, e.g. view
		// 1000x800 and image 2000x1000 give min(0.5, 0.8) = 0.5.
		if(imageWidth <= viewWidth && imageHeight <= viewHeight){
			scale = (float) 1;
		}
		else{
			float widthScale = (float)viewWidth / (float)imageWidth;
			float heightScale = (float)viewHeight / (float)imageHeight;
			scale = Math.min(widthScale, heightScale);
		}
		// Centres the scaled image in the padded area; in the example, offsetY = (800 − 500)·0.5 +
		// 0.5 = 150.5, truncated to 150, plus paddingTop.
		offsetX = (int)((viewWidth - imageWidth * scale) * 0.5f + 0.5f + getPaddingLeft());
		offsetY = (int)((viewHeight - imageHeight * scale) * 0.5f + 0.5f + getPaddingTop());
		
		// setScale overwrites the copied view matrix, so the result is exactly
		// scale-then-translate.
		drawMatrix.setScale(scale, scale);
		drawMatrix.postTranslate(offsetX, offsetY);
	}
}
