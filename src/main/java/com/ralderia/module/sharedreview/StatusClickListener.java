package com.ralderia.module.sharedreview;

import android.view.View;

import com.ralderia.app.util.StringUtil2;

/**
 * The count/exclamation area of a toolbar: the user has seen the new comments, so the badge is
 * cleared and, when online, the comments are fetched.
 */
class StatusClickListener implements View.OnClickListener {
    final ShareReviewModule module;

    StatusClickListener(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        ShareReviewModule.updateBadge(0);
        if (!module.offline && StringUtil2.isNetworkAvailable()) {
            module.sessionManager.requestPeriodicSync(2);
        }
    }
}
