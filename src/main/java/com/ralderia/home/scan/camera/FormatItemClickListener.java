/*
 * List item click listener for the format list. It focuses the clicked row and passes the
 * PageFormat at that adapter position to PageFormatFragment.onFormatSelected.
 */
package com.ralderia.home.scan.camera;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.home.scan.format.PageFormat;

class FormatItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final PageFormatFragment fragment;

	FormatItemClickListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
		view.requestFocus();
		// The cast relies on the fragment's adapter holding PageFormat items.
		fragment.onFormatSelected(view, (PageFormat) fragment.adapter.getItem(i));
	}
}
