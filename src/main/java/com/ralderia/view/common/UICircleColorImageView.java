/*
 * Image view that draws a centred 10dp circle over its image, filled with the background color and
 * outlined by a 1dp stroke in the border color. Each setter stores a color and invalidates, so the
 * next onDraw uses it.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.AppResource;

public class UICircleColorImageView extends AppCompatImageView
{
	int bgColor;
	int textColor;
	/**
	 * The default border color is resolved once per instance from a resource.
	 */
	int borderColor = AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f);//默认边框颜色

	Paint circlePaint = new Paint();

	public UICircleColorImageView(Context context)
	{
		this(context, null);
	}

	public UICircleColorImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UICircleColorImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		circlePaint.setAntiAlias(true);
		circlePaint.setDither(true);
	}

	/**
	 * The colors are assigned after the chained constructor has set up the paint.
	 */
	public UICircleColorImageView(Context context, int bgColor, int textColor)
	{
		this(context, null);
		this.bgColor = bgColor;
		this.textColor = textColor;
	}

	public void setBorderColorRes(int res)
	{
		// Takes a color resource id and resolves it through AppResource before storing it.
		this.borderColor = AppResource.getColor("", res);
		invalidate();
	}


	public void setBorderColor(int color)
	{
		this.borderColor = color;
		invalidate();
	}

	public void setBgColor(int color)
	{
		this.bgColor = color;
		invalidate();
	}

	public void setTextColor(int color)
	{
		this.textColor = color;
		invalidate();
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The center uses integer division, so a 45 px wide view centres at x = 22.
		int w = getWidth();
		int h = getHeight();
		AppContext.getInstance().getAppDisplay();
		int circleRadius = DensityUtil.dp2px(10);
		AppContext.getInstance().getAppDisplay();
		int circleStrokeWidth = DensityUtil.dp2px(1);

		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(bgColor);
		canvas.drawCircle(w / 2, h / 2, circleRadius, circlePaint);

		// The stroke is drawn second at the same radius, so the border is centred on the circle's
		// edge and covers the rim of the fill.
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(circleStrokeWidth);
		circlePaint.setColor(borderColor);
		canvas.drawCircle(w / 2, h / 2, circleRadius, circlePaint);
	}
}
