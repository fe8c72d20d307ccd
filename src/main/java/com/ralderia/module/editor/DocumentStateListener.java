/*
 * Clears the text/image editor's selection both when the document is about to close and after it
 * has closed. After closing, it also hides the caret at its last page and rectangle if the caret
 * is still active.
 */
package com.ralderia.module.editor;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentStateListener extends DocEventAdapter {
    final EditTxtImgTool editor;

    DocumentStateListener(EditTxtImgTool editTxtImgTool) {
        editor = editTxtImgTool;
    }

    @Override
    public void onDocumentWillClose(DM_Document doc) {
        editor.clearSelection();
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        editor.clearSelection();
        if (editor.caret != null && editor.caret.isActive()) {
            editor.caret.hide(editor.caret.pageIndex, editor.caret.caretRect);
        }
    }
}
