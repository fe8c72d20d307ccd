package com.ralderia.annot.inserttext;

/**
 * Review data of an insert-text caret: the caret properties under the name the review code uses.
 */
public interface InsertTextAnnotInfo extends CaretData {
}
