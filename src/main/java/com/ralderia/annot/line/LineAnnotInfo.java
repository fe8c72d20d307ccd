package com.ralderia.annot.line;

import android.graphics.PointF;
import com.ralderia.doc.model.AnnotProperties;
import java.util.ArrayList;

/**
 * Review data of a line: end points, ending styles and caption.
 */
public interface LineAnnotInfo extends AnnotProperties {
    ArrayList<PointF> getEndpoints();

    ArrayList<String> getLineEndings();

    boolean hasCaption();
}
