package com.fx.reader.accountmodule.view;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;
import com.ralderia.app.AppContext;

/** Opens the privacy policy page; its address is the "privacy_url" setting of the splash screen. */
class PrivacyPolicyClickSpan extends ClickableSpan {
    final AccountActivity activity;

    PrivacyPolicyClickSpan(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, CommonX5WebViewActivity.class);
        intent.putExtra(BundleKeys.KEY_TITLE, "\u9690\u79c1\u653f\u7b56");
        intent.putExtra(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "privacy_url", "https://www.company.example/company/privacy.html"));
        activity.startActivity(intent);
    }
}
