/*
 * Touch listener on the width field that calls validateCustomSize(1, false) on a touch-down. It
 * returns false so that normal touch handling continues.
 */
package com.ralderia.home.scan.camera;

import android.view.MotionEvent;
import android.view.View;

class WidthTouchListener implements View.OnTouchListener
{
	final PageFormatFragment fragment;

	WidthTouchListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			fragment.validateCustomSize(1, false);
		}
		return false;
	}
}
