/*
 * Forwards document view page events to the module's PageNavigationBar. Inserted and removed pages
 * are ignored.
 */
package com.ralderia.read.func;

import com.ralderia.doc.DocView;

class PageIndexListener implements DocView.PageEventListener {
    final PageNumberJumpModule owner;

    PageIndexListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onPageChanged(int i, int i2) {
        // The second index is passed on plus one, so index 0 reaches the bar as 1.
        this.owner.pageJumpController.onPageChanged(i2 + 1);
    }

    @Override
    public void onPageInserted(int i) {
    }

    @Override
    public void onPageRemoved(int i) {
    }

    @Override
    public void onPageScrolled(int i) {
        this.owner.pageJumpController.updateForPage(i);
    }
}
