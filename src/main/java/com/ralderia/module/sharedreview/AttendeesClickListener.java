package com.ralderia.module.sharedreview;

import android.view.View;

/** The attendees icon: shows the session's page with its attendees and comments. */
class AttendeesClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    AttendeesClickListener(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.sessionManager.showWebMatchDialog();
    }
}
