/*
 * Image view that erases the area outside a quarter-ellipse at its top-left and top-right corners,
 * so the image shows rounded top corners. Each draw renders the view into an offscreen bitmap,
 * clears both corner regions with a destination-out paint, then copies the bitmap onto the real
 * canvas.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.foxit.mobile.pdf.lite.R;

/**
 * 顶部左右两角为圆角的 ImageView。
 */
public class RoundAngleImageView extends AppCompatImageView
{
	//圆角的半径
	private int cornerRadiusX = 20;//默认
	private int cornerRadiusY = 20;

	//绘制圆角的画笔
	private Paint maskPaint;
	private Paint clearPaint;

	public RoundAngleImageView(Context context)
	{
		super(context);
		initAttributes(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * With XML attributes, the radii come from styleable index 1 (horizontal) and index 0
	 * (vertical), defaulting to a raw 20 px. From code, the 20 default is scaled by screen
	 * density, so density 3 gives 60 px.
	 */
	private void initAttributes(Context context, AttributeSet attrs)
	{
	    if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            cornerRadiusX = typedArray.getDimensionPixelSize(1, cornerRadiusX);
            cornerRadiusY = typedArray.getDimensionPixelSize(0, cornerRadiusY);
            typedArray.recycle();
        }else{
            float scale = context.getResources().getDisplayMetrics().density;
            cornerRadiusX = (int) (cornerRadiusX * scale);
            cornerRadiusY = (int) (cornerRadiusY * scale);
        }
		maskPaint = new Paint();
		maskPaint.setColor(0xFFFFFFFF);
		maskPaint.setAntiAlias(true);
		// DST_OUT removes destination pixels wherever this opaque paint draws, so a filled path
		// acts as an eraser.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		clearPaint = new Paint();
		clearPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// A fresh ARGB_8888 bitmap each frame gives a transparent layer to erase on.
		// Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas maskedCanvas = new Canvas(bitmap);

		super.draw(maskedCanvas);

		/**
		 * 绘制左上角
		 */
		drawTopLeftCorner(maskedCanvas);

		/**
		 * 绘制右上角
		 */
		drawTopRightCorner(maskedCanvas);

        canvas.drawBitmap(bitmap, 0, 0, clearPaint);
        // Recycled right after copying, since it is rebuilt on every frame.
        bitmap.recycle();
	}

	/**
	 * 绘制左上角，擦除圆弧以外的角部区域。
	 */
	private void drawTopLeftCorner(Canvas canvas)
	{
		// The outline runs from (0, ry) up to the corner and across to (rx, 0), then arcs back
		// along the ellipse in a 2rx by 2ry box. With rx = ry = 60 the arc runs from (60, 0) to
		// (0, 60), and the area between corner and arc is erased.
		Path cornerPath = new Path();
		cornerPath.moveTo(0, cornerRadiusY);
		cornerPath.lineTo(0, 0);
		cornerPath.lineTo(cornerRadiusX, 0);


        RectF rectF = new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2);
        cornerPath.arcTo(rectF,-90, -90);
		cornerPath.close();
		canvas.drawPath(cornerPath, maskPaint);
	}

	/**
	 * 绘制右上角，擦除圆弧以外的角部区域。
	 */
	private void drawTopRightCorner(Canvas canvas)
	{
		// Mirror of the left corner: the arc box spans from width minus 2rx to width, and sweeping
		// +90 from the top point ends at (width, ry).
		Path cornerPath = new Path();
		cornerPath.moveTo(getWidth(), cornerRadiusY);
		cornerPath.lineTo(getWidth(), 0);
		cornerPath.lineTo(getWidth() - cornerRadiusX, 0);

        RectF rectF = new RectF(getWidth() - cornerRadiusX * 2, 0,getWidth(), cornerRadiusY*2 + 0);
        cornerPath.arcTo(rectF , -90, 90);
		cornerPath.close();
		canvas.drawPath(cornerPath, maskPaint);
	}
}
