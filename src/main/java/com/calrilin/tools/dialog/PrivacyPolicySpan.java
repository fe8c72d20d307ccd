package com.calrilin.tools.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;
import com.ralderia.app.AppContext;

/**
 * Opens the privacy policy page from the agreement dialog; its address is the "privacy_url" setting of the splash
 * screen, as on the splash page.
 */
class PrivacyPolicySpan extends ClickableSpan {
    final AgreementDialog dialog;

    PrivacyPolicySpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "\u9690\u79c1\u653f\u7b56");
        bundle.putString(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "privacy_url", "https://www.company.example/company/privacy.html"));
        Intent intent = new Intent(widget.getContext(), CommonX5WebViewActivity.class);
        intent.putExtras(bundle);
        widget.getContext().startActivity(intent);
    }
}
