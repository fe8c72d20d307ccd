package com.ralderia.home.scan.util;

import android.content.Context;
import android.graphics.PointF;

import com.ralderia.app.util.DensityUtil;

/**
 * Point arithmetic for the crop corners.
 */
public class PointMath {

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    public static float distance(Context context, PointF a, PointF b) {
        return (float) Math.sqrt(DensityUtil.squaredDistance(context, a, b));
    }
}
