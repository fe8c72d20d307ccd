package com.ralderia.annot.line;

import android.graphics.PointF;
import com.ralderia.doc.model.AnnotInfo;
import java.util.ArrayList;

/**
 * Review data of a line: end points, ending styles and caption.
 */
public interface LineAnnotInfo extends AnnotInfo {
    ArrayList<PointF> getEndpoints();

    ArrayList<String> getLineEndings();

    boolean hasCaption();
}
