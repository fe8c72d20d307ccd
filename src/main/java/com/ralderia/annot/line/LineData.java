package com.ralderia.annot.line;

import android.graphics.PointF;
import com.ralderia.doc.model.AnnotProperties;
import java.util.ArrayList;

/**
 * Properties of a line or arrow: its two end points, their ending styles and whether it shows a caption.
 */
public interface LineData extends AnnotProperties {
    ArrayList<PointF> getEndingPoints();

    ArrayList<String> getEndingStyles();

    boolean isCaption();
}
