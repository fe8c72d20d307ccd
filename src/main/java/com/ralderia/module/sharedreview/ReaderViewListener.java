/*
 * Document-change listener that keeps the review toolbar container's visibility in step with the
 * reader's main frame. It stops early when refresh is suppressed, sync is unavailable or no
 * document is loaded. Otherwise a shown overlay forces the container visible, and without an
 * overlay the container follows toolbar visibility.
 */
package com.ralderia.module.sharedreview;

import android.view.View;

import com.ralderia.read.DocumentChangeListener;

class ReaderViewListener implements DocumentChangeListener {
    final ShareReviewModule panel;

    ReaderViewListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    @Override
    public void onStateChanged(int index, int oldPages) {
        if (panel.suppressRefresh)
            return;
        if (!panel.sessionManager.isSyncAvailable())
            return;
        if (panel.reader.getDocView().getDocument() == null)
            return;
        if (panel.reader.getMainFrame().isOverlayShown()) {
            panel.container.setVisibility(View.VISIBLE);
            return;
        }
        if (!panel.reader.getMainFrame().isToolbarsVisible()) {
            panel.container.setVisibility(View.GONE);
        } else {
            panel.container.setVisibility(View.VISIBLE);
        }
    }
}
