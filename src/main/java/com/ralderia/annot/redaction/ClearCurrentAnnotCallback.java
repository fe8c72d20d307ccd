/*
 * Sets the tool's currentAnnot to null whenever it fires, ignoring success and every argument;
 * invalidateRect hands it to a page refresh.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ClearCurrentAnnotCallback implements DM_Event.EventListener {

    final RedactionTool tool;

    ClearCurrentAnnotCallback(RedactionTool redactionTool) {
        tool = redactionTool;
    }

    @Override
    public void onEvent(DM_Event event, boolean isSuccess, int type, DM_Page page) {
       tool.currentAnnot = null;
    }
}
