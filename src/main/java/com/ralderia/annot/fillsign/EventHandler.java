package com.ralderia.annot.fillsign;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the core has handled a fill-and-sign event: the item's page is repainted.
 */
class EventHandler implements DM_Event.EventListener {
    final FillSignTool tool;

    EventHandler(FillSignTool tool) {
        this.tool = tool;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && event != null && event.mPageIndex >= 0) {
            com.ralderia.doc.PageView pageView = tool.docView.getPageView(event.mPageIndex);
            if (pageView != null) {
                pageView.invalidate();
            }
        }
    }
}
