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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.DensityUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

/**
 * The CropImage magnifier view, this view shows the image clipped to a circle
 * 
 * @see View
 * 
 */
public class MagnifierView extends View {

  private Path circlePath;
  private Path crossPath;
  private Paint borderPaint;
  private Bitmap bitmap;
  private static float scaleX;
  private static float scaleY;
  private static float magnifierWidth;
  private static float magnifierHeight;

  /**
   * Create one MagnifierView
   * 
   * @param context
   * 			The context the view runs in
   * @see Context
   */
  public MagnifierView(Context context){
	  super(context);
	  initView();
  }
  
  /**
   * Create one MagnifierView
   * 
   * @param context
   * 			The context the view runs in
   * @param attrs 
   * 			The AttributeSet, relate attribute of MagnifierView
   * @see Context
   * @see AttributeSet
   */
  public MagnifierView(Context context,AttributeSet attrs){
	  super(context,attrs);
	  initView();
  }
  protected void initView(){
	  Activity parent = (Activity) getContext();
	  Resources resources = getResources();
	  scaleX = readFloatDimen(resources,R.dimen.editimage_cropview_magnifier_scale_x);
	  scaleY = readFloatDimen(resources,R.dimen.editimage_cropview_magnifier_scale_y);
	  magnifierWidth = DensityUtil.dp2px(parent, resources.getInteger(R.integer.editimage_cropview_magnifier_width));
	  magnifierHeight = DensityUtil.dp2px(parent, resources.getInteger(R.integer.editimage_cropview_magnifier_height));
	  setZoom(scaleX,scaleY);
  }
  /**
   * The resource must hold a float value; getFloat does not convert other types.
   */
  private float readFloatDimen(Resources resources,int id){
	  TypedValue typedValue = new TypedValue();
	  resources.getValue(id, typedValue, true);
	  return typedValue.getFloat();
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
   * Sets the zoom applied to the magnified image area
   * 
   * @param scaleX The horizontal zoom factor
   * @param scaleY The vertical zoom factor
   * @see View
   * @see Matrix
   */
  public void setZoom(float scaleX, float scaleY){
	  zoomX = scaleX;
	  zoomY = scaleY;
	  matrix = new Matrix();
	  matrix.postScale(zoomX, zoomY);
	  buildPaths();
  }
  private float zoomX;
  private float zoomY;
  private Matrix matrix;
  private RectF dstRect;
  private Rect srcRect;
  
  /**
   * The magnifier view display touch point 
   * @param p
   * @see #setTouchPoint(PointF)
   */
  public void setTouchPoint(PointF p){
	  int parentCenterLine = bitmap.getWidth()/2;
	  if(p.x > parentCenterLine){
		  //In the right-hand side of the parent's vertical center line
		  setX(0);
		  setY(0);
	  }
	  else{
		  //In the left-hand side of the parent's vertical center line
		  setX(getWidth()-magnifierWidth);
		  setY(0);
	  }
	  // Size of the source area that fills the magnifier after zooming. For example, a 120px
	  // magnifier at zoom 2 samples a 60px square centered on the touch.
	  float cutWidth = magnifierWidth/zoomX;
	  float cutHeight = magnifierHeight/zoomY;
	  float dstX = p.x-cutWidth/2;
	  float dstY = p.y-cutHeight/2;
	  float dstW = p.x+cutWidth/2;
	  float dstH = p.y+cutHeight/2;
	  srcRect = new Rect((int)dstX,(int)dstY,(int)dstW,(int)dstH);
	  float left = 0;
	  float top = 0;
	  float right = cutWidth;
	  float bottom = cutHeight;
	  // Near an edge the source runs past the bitmap, so the destination shrinks by the same
	  // overhang and the touch point stays under the cross. For example, p.x 10 with a 60px cut
	  // gives dstX -20 and left 20.
	  if (dstX < 0)
		  left = Math.abs(dstX);
	  if (dstY < 0)
		  top = Math.abs(dstY);
	  if (dstW >= bitmap.getWidth())
		  right -= Math.abs(dstW - bitmap.getWidth());
	  if (dstH >= bitmap.getHeight())
		  bottom -= Math.abs(dstH - bitmap.getHeight());
	  dstRect = new RectF(left, top, right, bottom);
	  invalidate();
  }
	private void buildPaths() {
		// set up paints
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint
				.setColor(getResources().getColor(R.color.ui_color_blue_ff007aff));

		// draw cross_wire_line center
		crossPath = new Path();
		// The paths are built in pre-zoom units because onDraw applies the zoom matrix first.
		float widthForScale = magnifierWidth / zoomX;
		float heightForScale = magnifierHeight / zoomY;
		crossPath.moveTo(widthForScale / 2, 0);
		crossPath.lineTo(widthForScale / 2, heightForScale);
		crossPath.moveTo(0, heightForScale / 2);
		crossPath.lineTo(widthForScale, heightForScale / 2);
		crossPath.addCircle(widthForScale / 2, heightForScale / 2, heightForScale / 6,
				Path.Direction.CW);
		crossPath.addCircle(widthForScale / 2, heightForScale / 2, heightForScale / 2,
				Path.Direction.CW);
		crossPath.close();

		// magnifier view circle edge path only
		circlePath = new Path();
		// One unit larger than the outer ring in crossPath, so that ring stays inside the clip.
		circlePath.addCircle(widthForScale / 2, heightForScale / 2, heightForScale / 2 + 1,
				Path.Direction.CW);
		circlePath.close();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The zoom must be applied before clipping and drawing, because every shape here is in
		// pre-zoom units.
		canvas.concat(matrix);
		
		//Crop out circle
		canvas.clipPath(circlePath);
		
		// Expects setBitmap and setTouchPoint to have been called, since both the bitmap and the
		// rectangles are set there.
		canvas.drawBitmap(bitmap, srcRect,dstRect,null);
		canvas.drawPath(crossPath, borderPaint);
	}
}
