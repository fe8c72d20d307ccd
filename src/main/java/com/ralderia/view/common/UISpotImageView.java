/*
 * Image view that, while its hotspot flag is set, draws a red marker bitmap near the top-right
 * corner over its image; setHotspot stores the flag and triggers a redraw.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;

public class UISpotImageView extends AppCompatImageView
{
	Paint paint = new Paint();
	boolean hotspot;
	public UISpotImageView(Context context)
	{
		this(context, null);
	}

	public UISpotImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UISpotImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint.setDither(true);
		paint.setAntiAlias(true);
	}

	public void setHotspot(boolean hotspot)
	{
		this.hotspot = hotspot;
		invalidate();
	}

	public boolean isHotspot()
	{
		return hotspot;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!hotspot)
		{
			return;
		}
		
		// The drawable is looked up on every draw, and only a BitmapDrawable is drawn.
		Drawable drawable = AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._50300_rv_panel_spec_icon_red);
		if (drawable != null && drawable instanceof BitmapDrawable)
		{
			int w = canvas.getWidth();
			canvas.getHeight();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The marker sits 1.125 bitmap widths left of the right edge and a quarter of its
			// height above the top. For example, canvas width 100 with a 16 px bitmap gives x =
			// 82, y = -4.
			canvas.drawBitmap(bitmap, w - bitmap.getWidth() * 4.5f / 4, -bitmap.getHeight()/4, paint);
		}
	}
}
