package com.ralderia.annot.stamp;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a stamp: the appearance stream that draws it.
 */
public interface StampData extends AnnotProperties {
    String getStampStream();

    /** Text a dynamic stamp shows besides its label, "" for none. */
    String getExtraText();

    /** How the stamp is shown; 1 is the plain appearance. */
    int getDisplayMode();
}
