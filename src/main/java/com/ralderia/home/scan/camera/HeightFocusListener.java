/*
 * When the height field loses focus, it clamps the entry to 1..558, filling in "1" when it is
 * empty, and then tells the fragment to select the custom format.
 */
package com.ralderia.home.scan.camera;

import android.view.View;

class HeightFocusListener implements View.OnFocusChangeListener
{
	final PageFormatFragment fragment;

	HeightFocusListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if (!hasFocus)
		{
			String s = fragment.heightInput.getText().toString();
			if (s.equals(""))
			{
				fragment.heightInput.setText("1");
			}
			else if (s.length() > 3 || Integer.parseInt(s) < 1 || Integer.parseInt(s) > 558)
			{
				// This point is reached only for out-of-range input. A short value that is not
				// above 558 must be below 1 and becomes "1", while "600" or "1234", which has more
				// than three digits, becomes "558".
				if(s.length() <=3 && Integer.parseInt(s) <= 558){
					fragment.heightInput.setText("1");
				}else{
					fragment.heightInput.setText("558");
				}
			}
			fragment.selectCustomFormat();
		}
	}	
}
