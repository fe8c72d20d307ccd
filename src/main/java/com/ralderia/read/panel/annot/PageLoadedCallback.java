package com.ralderia.read.panel.annot;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

/**
 * A page is loaded: its comments replace what the list held for it. In a full load
 * (annotIndexInPage below 0) the next page follows until the last, with the progress shown.
 */
class PageLoadedCallback extends SimpleCallback<DM_Page, Void, Void> {
    final AnnotPanel.AnnotController controller;
    final int pageIndex;
    final int annotIndexInPage;

    PageLoadedCallback(AnnotPanel.AnnotController controller, int pageIndex, int annotIndexInPage) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.annotIndexInPage = annotIndexInPage;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void p2, Void p3) {
        if (controller.getState() == AnnotPanel.AnnotController.STATE_DETACHED)
            return;
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc == null)
            return;
        if (success && page != null) {
            int before = controller.adapter.getAllItems().size();
            controller.adapter.setPageItems(page);
            if (controller.adapter.getAllItems().size() != before && !controller.pendingPages.contains(pageIndex))
                controller.pendingPages.add(pageIndex);
        }
        int pageCount = doc.getPageCount();
        controller.handler.obtainMessage(AnnotPanelHandler.MSG_PROGRESS, pageIndex + 1, pageCount).sendToTarget();
        if (annotIndexInPage < 0 && pageIndex + 1 < pageCount) {
            doc.getPage(pageIndex + 1, new PageLoadedCallback(controller, pageIndex + 1, -1));
            return;
        }
        if (controller.adapter.getAllItems().isEmpty())
            controller.state = AnnotPanel.AnnotController.STATE_NO_DATA;
        controller.handler.sendEmptyMessage(AnnotPanelHandler.MSG_REFRESH);
    }
}
