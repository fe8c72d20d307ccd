package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Review data of a typewriter: font name and size.
 */
public interface TypewriterAnnotInfo extends AnnotProperties {
    String getFontName();

    float getFontSize();
}
