package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Review data of a callout: font, the three points of its line, the text box and the mode.
 */
public interface CalloutAnnotInfo extends AnnotProperties {
    String getFontName();

    float getFontSize();

    DM_PointF getCalloutStart();

    DM_PointF getCalloutKnee();

    DM_PointF getCalloutEnd();

    DM_RectF getInnerRect();

    int getCalloutMode();
}
