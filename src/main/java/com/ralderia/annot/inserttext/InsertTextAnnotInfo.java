package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotInfo;

/**
 * Review data of an insert-text caret.
 */
public interface InsertTextAnnotInfo extends AnnotInfo {
    String getModuleName();
}
