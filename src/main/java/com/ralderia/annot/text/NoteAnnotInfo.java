package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Review data of a note: its icon and the module that supplies it.
 */
public interface NoteAnnotInfo extends AnnotProperties {
    String getIconName();

    String getModuleName();
}
