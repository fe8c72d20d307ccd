/*
 * Builds an open three-point path, a chevron, fitted inside a rectangle for drawing a marker.
 */
package com.ralderia.annot.inserttext;

import android.graphics.Path;
import android.graphics.RectF;

public class CheckmarkPath {
    public CheckmarkPath() {
    }

    /**
     * Treats top as the smaller y; a square takes the else branch because the test is strict, and
     * the path is never closed.
     */
    public static Path createCheckmark(RectF rectf)
    {
        Path path;
        float f = rectf.left;
        float f1 = rectf.bottom;
        float f2 = rectf.right;
        float f3 = rectf.top;
        float f4 = f2 - f;
        float f5 = f1 - f3;
        path = new Path();
        // Taller than wide: the tip points up; otherwise it points right
        if(f5 > f4)
        {
            float f8 = f4 / 10F;
            float f9 = f1 - f4 / 20F;
            path.moveTo(f + f8, f9);
            // Example: rect (0,0,10,20) gives points (1,19.5), (5,3.16) and (9,19.5).
            path.lineTo(f + f4 / 2.0F, f3 + (3.162278F * f4) / 10F);
            path.lineTo(f2 - f8, f9);
        } else
        {
            float f6 = f + f5 / 10F;
            float f7 = f5 / 20F;
            path.moveTo(f6, f7 + f3);
            path.lineTo(f2 - (3.162278F * f5) / 10F, f5 / 2.0F + f3);
            path.lineTo(f6, f1 - f7);
        }
        return path;
    }
}
