package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Review data of an insert-text caret.
 */
public interface InsertTextAnnotInfo extends AnnotProperties {
    String getModuleName();
}
