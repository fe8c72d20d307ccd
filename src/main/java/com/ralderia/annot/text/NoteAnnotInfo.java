package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotInfo;

/**
 * Review data of a note: its icon and the module that supplies it.
 */
public interface NoteAnnotInfo extends AnnotInfo {
    String getIconName();

    String getModuleName();
}
