package com.ralderia.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * Conversions between dp, sp and pixels, and small vector helpers for touch handling.
 * init() is called once with the application context; before that the system metrics are used.
 */
public class DensityUtil {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static boolean isInitialized() {
        return sMetrics != null;
    }

    private static DisplayMetrics metrics() {
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels without rounding, for sizes that stay fractional. */
    public static float dp2pxf(float dp) {
        return dp * metrics().density;
    }

    public static float px2dp(float px) {
        return px / metrics().density;
    }

    /** Pixels to the sp value that TextView.setTextSize expects. */
    public static float px2sp(float px) {
        return px / metrics().scaledDensity;
    }

    public static float squaredDistance(Context context, PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return dx * dx + dy * dy;
    }

    public static PointF vectorBetween(PointF from, PointF to) {
        return new PointF(to.x - from.x, to.y - from.y);
    }

    public static PointF normalize(PointF v) {
        float len = (float) Math.sqrt(v.x * v.x + v.y * v.y);
        return len == 0 ? new PointF(0, 0) : new PointF(v.x / len, v.y / len);
    }

    public static PointF perpendicular(PointF v) {
        return new PointF(-v.y, v.x);
    }

    public static PointF abs(PointF v) {
        return new PointF(Math.abs(v.x), Math.abs(v.y));
    }
}
