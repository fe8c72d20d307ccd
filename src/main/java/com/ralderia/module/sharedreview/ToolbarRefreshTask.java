package com.ralderia.module.sharedreview;

/** Lays the session toolbar out again and moves the join/leave instructions to the icon. */
class ToolbarRefreshTask implements Runnable {
    final ShareReviewModule module;

    ToolbarRefreshTask(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        module.container.requestLayout();
        if (module.reader.getMainFrame().isOverlayShown()) {
            module.updateInstructions();
        }
    }
}
