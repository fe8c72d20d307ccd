/*
 * A Runnable that, when run, looks up the module registered as "AnnotPanelModule", casts it to
 * AnnotPanel and releases it; when no such module is registered it does nothing.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.AppContext;
import com.ralderia.read.panel.annot.AnnotPanel;

class AnnotPanelRefreshTask implements Runnable {
    final ShareReviewManager owner;

    AnnotPanelRefreshTask(ShareReviewManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnnotPanel annotPanel = (AnnotPanel) AppContext.getInstance().getModuleByName("AnnotPanelModule");
        if (annotPanel == null)
            return;
        annotPanel.release();
    }
}
