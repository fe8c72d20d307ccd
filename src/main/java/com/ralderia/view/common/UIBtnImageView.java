/*
 * Image button that tints itself while pressed or disabled and routes taps and long presses from a
 * GestureDetector to the listeners it stores. It can hand a different view than itself to the
 * click listener. When checked, it paints a rounded background in the menu-inverse color beneath
 * the image.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.AppResource;

public class UIBtnImageView extends UISpotImageView implements GestureDetector.OnGestureListener
{
	GestureDetector gestureDetector;
	boolean checked;

	public UIBtnImageView(Context context)
	{
		this(context, null, 0);
	}

	public UIBtnImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UIBtnImageView(Context context,View clickTarget)
	{
		this(context, null, 0);
		this.clickTarget = clickTarget;
	}

	public UIBtnImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, this);
	}

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Disabled or non-clickable views take no touches: no tint is applied and nothing reaches
    	// the gesture detector.
    	if (!isEnabled()||!isClickable()) {
    		return false;
		}
    	switch (event.getAction()) {
		// Down is consumed here without calling the parent handler, so the detector sees the
		// gesture start and later events keep arriving.
		case MotionEvent.ACTION_DOWN:
			setColorFilter(AppResource.getColor("", R.color.ui_color_btn_item_pressed));
			gestureDetector.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel clear the tint and then fall through, so they reach both the detector
			// and the parent handler.
			setColorFilter(null);
		}
    	gestureDetector.onTouchEvent(event);
    	return super.onTouchEvent(event);
    }

	/* (non-Javadoc)
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		if(isEnabled())
		{
			// Zero is a fully transparent color, which leaves the image as drawn.
			setColorFilter(0);
		}else
		{
			setColorFilter(AppResource.getColor("", R.color.ui_color_btn_item_pressed));
		}
	}

	public void setChecked(boolean check)
	{
		checked = check;
		invalidate();
	}

	/** Whether the view has an image to show. */
	public boolean isImageReady()
	{
		return getDrawable() != null;
	}

	public boolean isChecked()
	{
		return checked;
	}

	/**
	 * When set, the click listener receives this view instead of the button; only the two-argument
	 * constructor sets it.
	 */
	View clickTarget;
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;

	/**
	 * The listener is kept so onSingleTapUp can call it directly.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		super.setOnClickListener(l);
		this.clickListener = l;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l)
	{
		super.setOnLongClickListener(l);
		this.longClickListener = l;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if (clickListener != null)
		{
			if (clickTarget != null)
			{
				clickListener.onClick(clickTarget);
			} else
			{
				clickListener.onClick(this);
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true on down lets the detector go on to report taps and long presses.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (longClickListener != null) {
			longClickListener.onLongClick(this);
		} 
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{}

	/**
	 * The background is drawn before super.draw so the image stays on top, with a 2dp corner
	 * radius. The paint is inherited from UISpotImageView and keeps the fill style and color set
	 * here.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (checked)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(AppResource.getColor("", R.color.ui_color_menu_inverse));//颜色选中状态
            canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()), DensityUtil.dp2px(2),DensityUtil.dp2px(2),paint);
		}
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
}
