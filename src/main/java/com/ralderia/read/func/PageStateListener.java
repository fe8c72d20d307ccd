package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.DocView;

/**
 * Keeps the buttons in step with page state. pageJumpController is set only while a document is
 * open; the page can change while a document is being attached, before it is.
 */
class PageStateListener implements DocView.PageEventListener {
    final PageNumberJumpModule owner;

    PageStateListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onPageStateChanged() {
        // True when at least one of previous or next is available.
        boolean z;
        if (this.owner.readContext.getDocView().hasPreviousPage()) {
            this.owner.previousButton.setEnabled(true);
            z = true;
        } else {
            this.owner.previousButton.setEnabled(false);
            z = false;
        }
        if (this.owner.readContext.getDocView().hasNextPage()) {
            this.owner.nextButton.setEnabled(true);
            z = true;
        } else {
            this.owner.nextButton.setEnabled(false);
        }
        // The bar is resynced and the layout shown only at the default margin. The layout also
        // needs the UI visible and reader state other than 3.
        if (z && this.owner.pageJumpController != null && this.owner.pageJumpController.isDefaultMargin()) {
            this.owner.pageJumpController.updateToCurrentPage();
            if (this.owner.readContext.getMainFrame().isToolbarsVisible() && AppContext.getInstance().getReaderContext().getState() != 3) {
                this.owner.layout.setVisibility(View.VISIBLE);
                AppLogger.debug("jsmith", "pn_layout: xxxx, set VISIBLE");
            }
        }
    }
}
