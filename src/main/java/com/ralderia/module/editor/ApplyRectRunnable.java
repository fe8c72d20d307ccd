/*
 * When the flag is false, hides the editor's property bar; otherwise it rebuilds the bar next to a
 * PDF-space rectangle. The kind value is a bit mask: bits 1, 2, 4 and 8 add items 37, 21, 38 and
 * 1, which PropertyBarListener handles as delete, select all, paste and copy. For example, kind 5
 * yields items 37 and 38.
 */
package com.ralderia.module.editor;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;

class ApplyRectRunnable implements Runnable {
    final EditTxtImgTool editor;
    final Boolean              flag;
    final DM_RectF             rect;
    final Integer              kind;

    ApplyRectRunnable(EditTxtImgTool tool, Boolean _flag, DM_RectF _rect, Integer code) {
        editor = tool;
        flag = _flag;
        rect = _rect;
        kind = code;
    }

    @Override
    public void run() {
        if (!flag) {
            editor.hidePropertyBar();
        } else {
            // With no focus object, or no page view for its page, the run returns and leaves the
            // bar as it was.
            if (editor.focusObj == null)
                return;

            PageView pageView = editor.docView.getPageView(editor.focusObj.pageIndex);
            if (pageView == null) {
                return;
            }

            // The rectangle is in PDF coordinates and must be in page-view coordinates before
            // showAt can place the bar.
            RectF rectF = rect.toRectF();
            pageView.convertPdfRectToPageViewRect(rectF);

            editor.propertyIds.clear();
            if ((kind & 1) != 0) {
                editor.propertyIds.add(37);
            }

            if ((kind & 2) != 0) {
                editor.propertyIds.add(21);
            }

            if ((kind & 4) != 0) {
                editor.propertyIds.add(38);
            }

            if ((kind & 8) != 0) {
                editor.propertyIds.add(1);
            }

            editor.propertyBar.setItems(editor.propertyIds);
            // The bar is hidden and made invisible before showAt, so it is placed again at the new
            // rectangle with the new item list.
            editor.propertyBar.hide();
            editor.propertyBar.setVisible(false);
            editor.propertyBar.showAt(rectF);
            editor.pendingAction = 0;
            // The new listener receives the chosen item id and maps it to a text action.
            editor.propertyBar.setListener(new PropertyBarListener(this));
        }
    }
}
