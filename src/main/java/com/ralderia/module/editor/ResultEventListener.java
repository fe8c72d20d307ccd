/*
 * Copies the integer stored under key 110 in an event's data into the shared AppResult, so the
 * caller can read it after the event. A missing value leaves the earlier mResult unchanged.
 */
package com.ralderia.module.editor;

import com.ralderia.app.common.AppResult;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ResultEventListener implements DM_Event.EventListener {
    final EditTxtImgTool editor;
    final AppResult            result;

    ResultEventListener(EditTxtImgTool tool, AppResult value) {
        editor = tool;
        result = value;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int type, DM_Page page) {
        Integer value = (Integer) event.mDatas.getValue(110);
        if (value != null) {
            result.mResult = value;
        }
    }
}
