package com.ralderia.annot.stamp;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Review data of a stamp: its appearance stream.
 */
public interface StampAnnotInfo extends AnnotProperties {
    String getStampStream();
}
