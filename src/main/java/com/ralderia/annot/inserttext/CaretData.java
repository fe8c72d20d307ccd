package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of an insert-text caret; it carries the general annotation values only.
 */
public interface CaretData extends AnnotProperties {}
