package com.ralderia.annot.text;

/**
 * Review data of a note: the note properties under the name the review code uses.
 */
public interface NoteAnnotInfo extends TextNoteData {
}
