/*
 * Opens the user agreement when the row is tapped. onClick puts a fixed title and page address
 * into a Bundle under IntentKeys.TITLE and IntentKeys.URL. It then asks the main activity to
 * launch CommonX5WebViewActivity with that Bundle.
 */
package com.ralderia.home.help;

import android.os.Bundle;
import android.view.View;

import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.constant.IntentKeys;
import com.lantelix.commonlibrary.x5web.view.CommonX5WebViewActivity;

class UserAgreementClickListener implements View.OnClickListener  {
    final HelpModule owner;

    UserAgreementClickListener(HelpModule owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.TITLE,"使用协议");
        bundle.putString(IntentKeys.URL,"http://vip.sampleapp.example/resources/reader_agreement.html");
        AppContext.getInstance().getMainActivity().launchActivity(CommonX5WebViewActivity.class,bundle);
    }
}
