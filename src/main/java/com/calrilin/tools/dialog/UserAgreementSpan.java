package com.calrilin.tools.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;
import com.ralderia.app.AppContext;

/**
 * Opens the user agreement page from the agreement dialog; its address is the "agreement_url" setting of the splash
 * screen, as on the splash page.
 */
class UserAgreementSpan extends ClickableSpan {
    final AgreementDialog dialog;

    UserAgreementSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "\u7528\u6237\u534f\u8bae");
        bundle.putString(BundleKeys.KEY_URL, AppContext.getInstance().getSettings().getString("SplashScreen", "agreement_url", "https://www.company.example/company/agreement.html"));
        Intent intent = new Intent(widget.getContext(), CommonX5WebViewActivity.class);
        intent.putExtras(bundle);
        widget.getContext().startActivity(intent);
    }
}
