/*
 * Receives the item chosen on the property bar that ApplyRectRunnable builds and runs the matching
 * text action on the editor. Item 37 deletes, 1 copies, 21 selects all and 38 pastes, each after
 * hiding the bar; any other id does nothing.
 */
package com.ralderia.module.editor;

import android.graphics.RectF;

import com.ralderia.view.propertybar.PropertyBarController;

class PropertyBarListener implements PropertyBarController.IndexCallback {
    final ApplyRectRunnable parent;

    PropertyBarListener(ApplyRectRunnable pb) {
        parent = pb;
    }

    @Override
    public void onSelect(int pos) {
        // Stays empty with no focus object; otherwise it holds the focused box after conversion
        // from PDF to page-view to display coordinates.
        RectF rectF = new RectF();
        if (parent.editor.focusObj != null) {
            rectF = parent.editor.focusObj.getBBox().toRectF();
            parent.editor.docView.convertPdfRectToPageViewRect(parent.editor.focusObj.pageIndex, rectF);
            parent.editor.docView.convertPageViewRectToDisplayViewRect(parent.editor.focusObj.pageIndex, rectF);
        }
        /** 触发属性事件 */
        switch (pos) {
            case 37:
                parent.editor.hidePropertyBar();
                parent.editor.deleteEditingText();
                break;

            case 1:
                parent.editor.hidePropertyBar();
                parent.editor.copyEditingText();
                break;

            case 21:
                parent.editor.hidePropertyBar();
                parent.editor.selectAllEditingText();
                break;

            case 38:
                parent.editor.hidePropertyBar();
                parent.editor.pasteEditingText();
                break;

            default:
                break;
        }
    }
}
