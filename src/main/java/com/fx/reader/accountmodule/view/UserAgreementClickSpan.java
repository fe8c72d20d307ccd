package com.fx.reader.accountmodule.view;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;
import com.ralderia.app.AppContext;

/** Opens the user agreement page; its address is the "agreement_url" setting of the splash screen. */
class UserAgreementClickSpan extends ClickableSpan {
    final AccountActivity activity;

    UserAgreementClickSpan(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, CommonX5WebViewActivity.class);
        intent.putExtra(BundleKeys.KEY_TITLE, "\u7528\u6237\u534f\u8bae");
        intent.putExtra(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "agreement_url", "https://www.company.example/company/agreement.html"));
        activity.startActivity(intent);
    }
}
