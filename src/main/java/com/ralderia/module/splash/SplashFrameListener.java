package com.ralderia.module.splash;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;
import com.ralderia.app.event.FrameEventListener;
import com.ralderia.app.frame.AppActivity;
import com.fx.arouterbase.accountmodule.AccountManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The main frame shows: the open is counted for the rate prompt, then the agreement page shows
 * until it was accepted once, after that a splash ad for users without membership.
 */
class SplashFrameListener implements FrameEventListener {
    static final String AGREED_KEY = "splash_agreement_accepted";
    final SplashModule module;

    SplashFrameListener(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onFrameShown() {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        if (activity == null || module.splashView != null)
            return;
        SplashModule.activity = activity;
        int opens = AppContext.getInstance().getPreferences().getInt(AppConstants.APP_PREFS, "rate_app_open_times", 0);
        AppContext.getInstance().getPreferences().putInt(AppConstants.APP_PREFS, "rate_app_open_times", opens + 1);
        if (opens == 0) {
            AppContext.getInstance().getPreferences().putString(AppConstants.APP_PREFS, "rate_dialog_first_time",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
        }
        if (!AppContext.getInstance().getPreferences().getBoolean(AppConstants.APP_PREFS, AGREED_KEY, false)) {
            module.showAgreementPage(activity);
            return;
        }
        if (!AccountManager.getInstance().isVip())
            module.startTencentAd();
        module.checkRatePrompt(activity);
    }
}
