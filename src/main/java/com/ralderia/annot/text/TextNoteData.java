package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a note: its icon name, e.g. "Comment" or "Note", and the module that supplies it.
 */
public interface TextNoteData extends AnnotProperties {
    String getIconName();

    String getModuleName();
}
