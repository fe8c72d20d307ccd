/*
 * Keeps the plugin bar in step with the reader toolbars. On each state change, it acts only if a
 * document is open, the manager is active and the panel is shown. In that case the container is
 * shown or hidden to match the toolbars.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.read.DocumentChangeListener;

class ViewChangeListener implements DocumentChangeListener {
    final EmailReviewPlugin owner;

    ViewChangeListener(EmailReviewPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (this.owner.reader.getDocView().getDocument() == null) {
            return;
        }
        if (!this.owner.controller.isActive()) {
            return;
        }
        if (!this.owner.panelShown) {
            return;
        }

        if (this.owner.reader.getMainFrame().isToolbarsVisible()) {
            this.owner.container.setVisibility(View.VISIBLE);
        } else {
            this.owner.container.setVisibility(View.GONE);
        }
    }
}
