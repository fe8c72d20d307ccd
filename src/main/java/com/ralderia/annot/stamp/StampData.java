package com.ralderia.annot.stamp;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a stamp: the appearance stream that draws it.
 */
public interface StampData extends AnnotProperties {
    String getStampStream();
}
