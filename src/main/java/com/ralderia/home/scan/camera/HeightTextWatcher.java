/*
 * Text watcher on the height field. Each edit calls validateCustomSize(2, false) on the fragment,
 * and the before and after hooks are unused.
 */
package com.ralderia.home.scan.camera;

import android.text.Editable;
import android.text.TextWatcher;

class HeightTextWatcher implements TextWatcher
{
	final PageFormatFragment fragment;

	HeightTextWatcher(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		fragment.validateCustomSize(2, false);
	}	
}
