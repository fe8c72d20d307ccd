/*
 * Four corner points of one text line, held as mutable PointF references.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.PointF;

class QuadPoints {
	public PointF topLeft;
	public PointF topRight;
	public PointF bottomLeft;
	public PointF bottomRight;
}
