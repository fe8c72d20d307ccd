package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of an insert-text caret: the general annotation values and the module that supplies
 * it.
 */
public interface CaretData extends AnnotProperties {
    String getModuleName();
}
