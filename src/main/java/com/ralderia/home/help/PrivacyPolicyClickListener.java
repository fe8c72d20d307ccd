/*
 * Opens the privacy policy page in the shared web view activity by passing a fixed title and
 * address to the activity launcher in a Bundle.
 */
package com.ralderia.home.help;

import android.os.Bundle;
import android.view.View;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;

class PrivacyPolicyClickListener implements View.OnClickListener {

    final HelpModule owner;

    PrivacyPolicyClickListener(HelpModule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The address is a fixed string, so pointing to a different page means editing it here.
        String widthSupport = "https://www.company.example/company/privacy.html";
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "隐私政策");
        bundle.putString(BundleKeys.KEY_URL, widthSupport);
        AppContext.getInstance().getActivityLauncher().startActivity(CommonX5WebViewActivity.class, bundle);
    }

}
