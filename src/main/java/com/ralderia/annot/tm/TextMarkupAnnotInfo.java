package com.ralderia.annot.tm;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Review data of a text markup: its quad points, four per text line.
 */
public interface TextMarkupAnnotInfo extends AnnotProperties {
    ArrayList<PointF> getQuadPoints();
}
