/*
 * Annotation properties that also expose ink strokes as a list of point lists.
 */
package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

public interface InkPointsProvider extends AnnotProperties {
    public ArrayList<ArrayList<PointF>> getInkList();
}
