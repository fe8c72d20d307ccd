package com.ralderia.home.scan.crop.geometry;

import android.graphics.PointF;

/**
 * Line geometry of the crop frame over an image of the given size.
 */
public class CropGeometry {

    private final int imageWidth;
    private final int imageHeight;

    public CropGeometry(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Where the line through a1 and a2 meets the line through b1 and b2, or null when they are
     * parallel.
     */
    public PointF intersect(PointF a1, PointF a2, PointF b1, PointF b2) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (Math.abs(d) < 1e-6f) {
            return null;
        }
        float s = a1.x * a2.y - a1.y * a2.x;
        float t = b1.x * b2.y - b1.y * b2.x;
        return new PointF((s * (b1.x - b2.x) - (a1.x - a2.x) * t) / d,
                (s * (b1.y - b2.y) - (a1.y - a2.y) * t) / d);
    }
}
