package com.ralderia.view.customtoolbar;

import com.ralderia.iab.IapCallback;

/**
 * The result of a sign-in: the member flag is kept, then the waiting callback is told.
 */
class LoginResultListener implements com.calrilin.LoginResultListener {
    final CustomToolbarController owner;
    final IapCallback callback;

    LoginResultListener(CustomToolbarController owner, IapCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        onResult(true);
    }

    @Override
    public void onFailure() {
        onResult(false);
    }

    private void onResult(boolean result) {
        owner.vipFlag = result;
        if (callback != null)
            callback.onResult(result);
    }
}
