package com.ralderia.module.sharedreview;

import android.view.View;

/** The join/leave icon of the session toolbar: switches between joined and left. */
class JoinIconClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    JoinIconClickListener(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.joined = !module.joined;
        module.joinOrLeave();
    }
}
