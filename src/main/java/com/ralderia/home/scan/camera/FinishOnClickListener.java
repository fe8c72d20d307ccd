/*
 * Click listener that finishes the activity hosting the given PageFormatFragment.
 */
package com.ralderia.home.scan.camera;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener
{
	final PageFormatFragment fragment;

	FinishOnClickListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.getActivity().finish();
	}
}
