/*
 * Reacts to the review manager's two outcomes. Each puts the tool view on the plugin bar, makes
 * the email review module current, sets panelShown and sets reader state 4. Only the icons differ:
 * accepted shows send and hides merge, rejected shows merge and hides send.
 */
package com.ralderia.module.emailreview;

import android.view.View;

import com.ralderia.app.AppContext;

class ReviewPanelListener implements EmailReviewManager.ReviewActionListener {
    final EmailReviewPlugin owner;

    ReviewPanelListener(EmailReviewPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onAccepted() {
        this.owner.container.addView(this.owner.toolView);
        this.owner.container.setVisibility(View.VISIBLE);

        AppContext.getInstance().getReaderContext().setCurrentModule("emailreview");
        this.owner.panelShown = true;
        this.owner.sendIcon.setVisibility(View.VISIBLE);
        this.owner.mergeIcon.setVisibility(View.GONE);
        AppContext.getInstance().getReaderContext().setState(4);
    }

    @Override
    public void onRejected() {
        this.owner.container.addView(this.owner.toolView);
        this.owner.container.setVisibility(View.VISIBLE);

        AppContext.getInstance().getReaderContext().setCurrentModule("emailreview");
        this.owner.panelShown = true;
        this.owner.sendIcon.setVisibility(View.GONE);
        this.owner.mergeIcon.setVisibility(View.VISIBLE);
        AppContext.getInstance().getReaderContext().setState(4);
    }
}
