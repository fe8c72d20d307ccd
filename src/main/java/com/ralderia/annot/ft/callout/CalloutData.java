package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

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

    /**
     * 1 solid, 2 to 6 dashed with dashes (type - 1) * 2 long, 7 cloudy. Unless a callout keeps
     * its own, it is read from the dash pattern.
     */
    default int getBorderType() {
        ArrayList<Float> dashes = getDashes();
        if (dashes == null || dashes.isEmpty()) {
            return 1;
        }
        return Math.max(2, Math.min(6, Math.round(dashes.get(0) / 2) + 1));
    }
}
