/*
 * Asks the text/image editor to post a refresh for every page event, whatever its success flag,
 * type or page.
 */
package com.ralderia.module.editor;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageEventListener implements DM_Event.EventListener {
    final EditTxtImgTool editor;

    PageEventListener(EditTxtImgTool tool) {
        editor = tool;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int type, DM_Page page) {
        editor.postRefresh();
    }
}
