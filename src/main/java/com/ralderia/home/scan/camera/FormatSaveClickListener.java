/*
 * Save handler for the custom page size. It calls PageFormatFragment.validateCustomSize(0, true).
 * Only if that returns true and both fields pass checks does it call validateCustomSize(0, false).
 * A failed check shows an error on the field and unchecks the custom box.
 */
package com.ralderia.home.scan.camera;

import android.view.View;
import android.widget.EditText;

import com.foxit.mobile.pdf.edit.R;

class FormatSaveClickListener implements View.OnClickListener
{
	final PageFormatFragment fragment;

	FormatSaveClickListener(PageFormatFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		if (fragment.validateCustomSize(0, true))
		{
			if (isFormValid())
			{
				fragment.validateCustomSize(0, false);
			}
		}
	}

	private boolean isFormValid()
	{
		if (!validateField(fragment.widthInput, R.string.format_custom_width_error))
		{
			return false;
		}

		if (!validateField(fragment.heightInput, R.string.format_custom_height_error))
		{
			return false;
		}

		int w = Integer.parseInt(fragment.widthInput.getText().toString());
		int h = Integer.parseInt(fragment.heightInput.getText().toString());
		float ratio = 0.0F;
		// The ratio is always the shorter side over the longer one, so it falls in 0..1 whichever
		// side is larger.
		if (w > h)
		{
			ratio = (float) h / (float) w;
		}
		else
		{
			ratio = (float) w / (float) h;
		}

		// Rejects shapes whose long-to-short ratio exceeds maxAspectRatio. For example, 300x100
		// gives a ratio of 0.333, and with a maxAspectRatio of 2 the product 0.667 is below 1, so
		// the size is refused.
		if (ratio * fragment.maxAspectRatio < 1.0F)
		{
			fragment.widthInput.setError(fragment.resources.getString(R.string.format_custom_aspect_ratio, fragment.maxAspectRatio));
			fragment.customCheckBox.setChecked(false);
			return false;
		}

		return true;
	}

	private boolean validateField(EditText editText, int errorMessageId)
	{
		int j = editText.length();
		// An empty field or the exact text "0" fails here. Other text must parse as an int, so
		// "abc" fails in the try block below.
		if (j == 0 || editText.getText().toString().equals("0"))
		{
			editText.setError(fragment.resources.getString(errorMessageId));
			fragment.customCheckBox.setChecked(false);
			return false;
		}

		try
		{
			Integer.parseInt(editText.getText().toString());
		}
		catch (NumberFormatException exception)
		{
			editText.setError(fragment.resources.getString(errorMessageId));
			fragment.customCheckBox.setChecked(false);
			return false;
		}

		return true;
	}
}
