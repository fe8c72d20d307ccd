package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Properties needed to rebuild a callout: font, the three line points, the text box and the border
 * type.
 */
public interface CalloutData extends AnnotProperties {
    String getFont();

    float getFontSize();

    DM_PointF getStartingPt();

    DM_PointF getKneePt();

    DM_PointF getEndingPt();

    DM_RectF getTextBBox();

    int getBorderType();
}
