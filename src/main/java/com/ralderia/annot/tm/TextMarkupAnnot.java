package com.ralderia.annot.tm;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of a text markup (highlight, underline, squiggly, strikeout) given as quad points:
 * four points per text line, top-left, top-right, bottom-left, bottom-right.
 */
public interface TextMarkupAnnot extends AnnotProperties {
    ArrayList<PointF> getCoords();
}
