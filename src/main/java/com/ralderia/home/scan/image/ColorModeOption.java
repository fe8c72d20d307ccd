/*
 * Pairs an image-processor Colorspace with a label. Only the colorspace can be read back, and
 * toString returns an empty string whatever the label is.
 */
package com.ralderia.home.scan.image;

import com.pellenia.android.appframework.ImageProcessor.Colorspace;

public class ColorModeOption {
	private Colorspace colorspace;
	private String label;

	public ColorModeOption(Colorspace colorspace, String label) {
		this.colorspace = colorspace;
		this.label = label;
	}
	
	public Colorspace getColorspace() {
		return colorspace;
	}

	@Override
	public String toString() {
		return "";
	}
}
