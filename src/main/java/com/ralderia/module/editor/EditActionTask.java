/*
 * Applies a caret update carried in AppParams: key 1 is the type, 2 the page index, 3 the caret
 * rectangle in PDF space and 4 a flag. Type 1 either shows an inactive caret (flag false, also
 * hiding the property bar) or moves an active one (flag true). Any other type hides the caret,
 * text box and input box. The view follows the caret in every case.
 */
package com.ralderia.module.editor;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_RectF;

class EditActionTask implements Runnable {
    final EditTxtImgTool       editor;
    final AppParams            params;

    EditActionTask(EditTxtImgTool tool, AppParams data) {
        editor = tool;
        params = data;
    }

    @Override
    public void run() {
        Integer type = (Integer) params.getValue(1);
        Integer pageIndex = (Integer) params.getValue(2);
        DM_RectF caretRectF = (DM_RectF) params.getValue(3);
        Boolean action = (Boolean) params.getValue(4);

        if (type == 1) {
            // An inactive caret with flag true, or an active caret with flag false, is left
            // unchanged.
            if (!action && !editor.caret.isActive()) {
                editor.caret.show(pageIndex, caretRectF.toRectF());
                if (editor.propertyBar.isShowing()) {
                    editor.hidePropertyBar();
                }
            } else if (action && editor.caret.isActive()) {
                editor.caret.show(pageIndex, caretRectF.toRectF());
            }
        } else {
            editor.caret.hide(pageIndex, caretRectF.toRectF());
            editor.textBox.hide();
            editor.hideInputBox();
        }
        editor.followCaret();
    }
}
