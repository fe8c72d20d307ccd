package com.ralderia.module.textselect;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * A markup made from the selection has been added to its page: the page is drawn again with it
 * and the selection goes.
 */
class SelectionEventCallback implements DM_Event.Callback, DM_Event.EventListener {
    final TextSelectTool tool;

    SelectionEventCallback(TextSelectTool tool) {
        this.tool = tool;
    }

    @Override
    public void onFinished(DM_Event event, boolean success, int code, DM_Page page) {
        if (!success)
            return;
        tool.clearSelection();
        tool.textSelection.clear();
        tool.docView.refreshPages();
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        onFinished(event, success, errorCode, page);
    }
}
