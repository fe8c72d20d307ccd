package com.ralderia.module.sharedreview;

class CounterListener implements ReviewNotifier.Listener {
    final ShareReviewModule panel;

    CounterListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    /**
     * Updates the badge with the total of the three counts.
     */
    @Override
    public void onCountChanged(int countAdded, int countModified, int countDeleted) {
        // The badge shows the sum, e.g. 2 added, 1 modified and 0 deleted gives 3.
        int count = countAdded + countModified + countDeleted;
        ShareReviewModule.updateBadge(count);
    }
}
