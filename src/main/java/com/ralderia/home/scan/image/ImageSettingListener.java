/*
 * Callback for image-setting controls. Each event carries a tag that identifies which seek bar or
 * option group fired it.
 */
package com.ralderia.home.scan.image;

import android.widget.SeekBar;

public interface ImageSettingListener {

	void onSeekBarChanged(SeekBar seekbar, int progress, boolean fromUser, String tag);
	void onOptionSelected(String tag, ColorModeOption selectedOption);

}
