package com.ralderia.module.splash;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;

/**
 * Opens the user agreement page; its address is the "agreement_url" setting of the splash screen.
 */
class UserAgreementSpan extends ClickableSpan {
    final SplashModule module;

    UserAgreementSpan(SplashModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "\u7528\u6237\u534f\u8bae");
        bundle.putString(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "agreement_url", "https://www.company.example/company/agreement.html"));
        AppContext.getInstance().getActivityLauncher().startActivity(CommonX5WebViewActivity.class, bundle);
    }
}
