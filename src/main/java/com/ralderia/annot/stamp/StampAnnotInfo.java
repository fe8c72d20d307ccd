package com.ralderia.annot.stamp;

import com.ralderia.doc.model.AnnotInfo;

/**
 * Review data of a stamp: its appearance stream.
 */
public interface StampAnnotInfo extends AnnotInfo {
    String getStampStream();
}
