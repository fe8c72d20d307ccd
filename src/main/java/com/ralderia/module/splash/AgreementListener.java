package com.ralderia.module.splash;

import android.app.Activity;
import com.calrilin.tools.dialog.AgreementDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;

/**
 * Agreeing keeps the choice, applies the privacy settings and shows the program; quitting ends it.
 */
class AgreementListener implements AgreementDialog.AgreementCallback {
    final SplashModule module;
    final Activity activity;

    AgreementListener(SplashModule module, Activity activity) {
        this.module = module;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        AppContext.getInstance().getPreferences().putBoolean(AppConstants.APP_PREFS, SplashFrameListener.AGREED_KEY, true);
        module.applyPreferences();
        module.finishSplashPage(activity, true);
    }

    @Override
    public void onQuit() {
        activity.finish();
    }
}
