package com.ralderia.annot.ink;

import android.graphics.PointF;
import com.ralderia.doc.model.AnnotProperties;
import java.util.ArrayList;

/**
 * Review data of an ink annotation: one point list per stroke.
 */
public interface InkAnnotInfo extends AnnotProperties {
    ArrayList<ArrayList<PointF>> getInkList();
}
