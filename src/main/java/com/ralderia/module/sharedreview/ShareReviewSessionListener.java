package com.ralderia.module.sharedreview;

import android.view.View;

import com.ralderia.app.event.SessionEventListener;
import com.ralderia.app.logger.AppLogger;

class ShareReviewSessionListener implements SessionEventListener {
    final ShareReviewModule panel;

    ShareReviewSessionListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    /**
     * A share-review session has started; record the account id and, unless a
     * session is already pending, connect to the session.
     */
    @Override
    public void onSessionStart(String id, String accountID, boolean isP2p) {
        AppLogger.debug("lmorgan", "onCpdfShareReviewStart---- sessionID: " + id + "-- isAnonymous: "
                + isP2p);
        // The account id is stored even when a session is already pending.
        panel.reviewKey = accountID;
        // The first start sets the pending state to 1, so repeated starts do not connect or load
        // reviewers again.
        if (panel.pendingState != 1) {
            panel.pendingState = 1;
            panel.userEmail = id;
            panel.sessionManager.connectSession(id);
            panel.sessionManager.loadReviewersAsync(accountID);
        }
    }

    /**
     * A share-review session has ended; hides the toolbar, stops the refresh
     * tasks and shows the stop dialog when the session applies to this client.
     */
    @Override
    public void onSessionEnd(String sessionID) {
        // With a pending state of 1, only the session owner's end tears down and shows the stop
        // dialog. Other ends are ignored.
        if (panel.pendingState == 1) {
            if (panel.sessionManager.isSessionOwner(sessionID)) {
                if (panel.joinDialog != null) {
                    if (panel.joinDialog.isShowing())
                        panel.joinDialog.dismiss();
                }
                // State 2 is handled by neither branch, so any later end becomes a no-op.
                panel.pendingState = 2;
                panel.container.setVisibility(View.GONE);
                panel.handler.removeCallbacks(panel.refreshTask);
                panel.handler.removeCallbacks(panel.statusTask);
                panel.showStopDialog(sessionID);
            }
        } else if (panel.pendingState == 0) {
            panel.pendingState = 2;
            panel.container.setVisibility(View.GONE);
            panel.handler.removeCallbacks(panel.refreshTask);
            panel.handler.removeCallbacks(panel.statusTask);
            // Teardown happens either way, but the stop dialog appears only when getJoinedStatus
            // returns 0 or more.
            int index = panel.sessionManager.getJoinedStatus(sessionID);
            if (index >= 0) {
                panel.showStopDialog(sessionID);
            }
        }
    }
}
