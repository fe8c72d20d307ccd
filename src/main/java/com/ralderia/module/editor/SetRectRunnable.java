/*
 * Overwrites the focused object's PDF rectangle with the one stored under key 1 of the params. It
 * does nothing if either the rectangle or the focus object is null.
 */
package com.ralderia.module.editor;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_RectF;

class SetRectRunnable implements Runnable {
    final EditTxtImgTool editor;
    final AppParams            params;

    SetRectRunnable(EditTxtImgTool tool, AppParams data) {
        editor = tool;
        params = data;
    }

    @Override
    public void run() {
        DM_RectF rect = (DM_RectF) params.getValue(1);
        if (rect != null && editor.focusObj != null) {
            editor.focusObj.rect.set(rect);
        }
    }
}
