package com.ralderia.module.splash;

import android.app.Activity;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppConstants;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.calrilin.tools.dialog.CommentDialog;

/**
 * The rate prompt's answers: rating opens the app store and feedback ends the prompts; later asks
 * again after a week.
 */
class CommentListener implements CommentDialog.CommentActionListener {
    final SplashModule module;
    final Activity activity;

    CommentListener(SplashModule module, Activity activity) {
        this.module = module;
        this.activity = activity;
    }

    @Override
    public void onGoodComment() {
        AppContext.getInstance().getPreferences().putBoolean(AppConstants.APP_PREFS, "rate_dialog_no_popup", true);
        module.openAppStore(activity);
    }

    @Override
    public void onFeedback() {
        AppContext.getInstance().getPreferences().putBoolean(AppConstants.APP_PREFS, "rate_dialog_no_popup", true);
    }

    @Override
    public void onCancel() {
        AppContext.getInstance().getPreferences().putString(AppConstants.APP_PREFS, "rate_dialog_click_later_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
    }
}
