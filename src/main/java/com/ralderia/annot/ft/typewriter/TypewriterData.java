package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a typewriter: font name and size.
 */
public interface TypewriterData extends AnnotProperties {
    String getFont();

    float getFontSize();
}
