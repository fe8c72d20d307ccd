package com.ralderia.annot.polygon;

import android.graphics.PointF;
import com.ralderia.doc.model.AnnotProperties;
import java.util.ArrayList;

/**
 * Review data of a polygon or polyline.
 */
public interface PolygonAnnotInfo extends AnnotProperties {
    ArrayList<PointF> getVertices();

    String getHeadStyle();

    String getTailStyle();

    int getInteriorColorFlag();

    int getInteriorColor();

    String getBorderEffect();

    int getIntensity();
}
