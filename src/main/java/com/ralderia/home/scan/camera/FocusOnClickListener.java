/*
 * Click listener that moves focus to the clicked view and then reports it to
 * PageFormatFragment.onOriginalSelected.
 */
package com.ralderia.home.scan.camera;

import android.view.View;

class FocusOnClickListener implements View.OnClickListener
{
	final PageFormatFragment fragment;

	FocusOnClickListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		v.requestFocus();
		fragment.onOriginalSelected(v);
	}
}
