/*
 * Runs a View, MotionEvent or Display call only when AppConfig.sdkInt reports an API level that
 * has it. On older levels each wrapper does nothing or returns a fallback value.
 */
package com.ralderia.app.common;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.config.AppConfig;

public class CompatHelper {
	@SuppressLint("NewApi")
	public static void setLayerTypeCompat(View view, int layerType, Paint paint) {
		// The check includes level 11, where the call was introduced.
		if (AppConfig.sdkInt >= 11) {
			view.setLayerType(layerType, paint);
		}
	}
	
	@SuppressLint("NewApi")
	public static int getToolTypeCompat(MotionEvent e, int pointerIndex) {
		if (AppConfig.sdkInt >= 14) {
			return e.getToolType(pointerIndex);
		}
		
		// Below level 14 every pointer is reported as a finger, so stylus and mouse input look the
		// same as touch.
		return MotionEvent.TOOL_TYPE_FINGER;
	}

	@SuppressLint("NewApi")
	public static void getRealMetricsCompat(Display display, DisplayMetrics outMetrics) {
		// Below level 17 outMetrics is left exactly as the caller passed it.
		if (AppConfig.sdkInt >= 17) {
			display.getRealMetrics(outMetrics);
		}
	}
}
