package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotInfo;

/**
 * Review data of a typewriter: font name and size.
 */
public interface TypewriterAnnotInfo extends AnnotInfo {
    String getFontName();

    float getFontSize();
}
