package com.ralderia.module.splash;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;

/**
 * Opens the privacy policy page; its address is the "privacy_url" setting of the splash screen.
 */
class PrivacyPolicySpan extends ClickableSpan {
    final SplashModule module;

    PrivacyPolicySpan(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "\u9690\u79c1\u653f\u7b56");
        bundle.putString(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "privacy_url", "https://www.company.example/company/privacy.html"));
        AppContext.getInstance().getActivityLauncher().startActivity(CommonX5WebViewActivity.class, bundle);
    }
}
