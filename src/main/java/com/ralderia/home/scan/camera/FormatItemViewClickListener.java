/*
 * Click listener created per item view. It stores the PageFormat for that row and, on click,
 * forwards the view and that format to the adapter's fragment through onFormatSelected.
 */
package com.ralderia.home.scan.camera;

import android.view.View;

import com.ralderia.home.scan.format.PageFormat;

class FormatItemViewClickListener implements View.OnClickListener
{
	final PageFormat format;
	final PageFormatFragment.FormatAdapter adapter;

	FormatItemViewClickListener(PageFormatFragment.FormatAdapter formatAdapter, PageFormat pageformat)
	{
		adapter = formatAdapter;
		format = pageformat;
	}

	@Override
	public void onClick(View view)
	{
		adapter.fragment.onFormatSelected(view, format);
	}
}
