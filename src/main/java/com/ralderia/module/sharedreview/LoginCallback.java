package com.ralderia.module.sharedreview;

import com.calrilin.LoginResultListener;

/** After the sign-in that joining asked for: a success joins, a failure leaves the user unjoined. */
class LoginCallback implements LoginResultListener {
    final ShareReviewModule module;

    LoginCallback(ShareReviewModule module) {
        this.module = module;
    }

    @Override
    public void onSuccess() {
        module.joined = true;
        module.joinOrLeave();
    }

    @Override
    public void onFailure() {
        module.joined = false;
    }
}
