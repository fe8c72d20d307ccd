/*
 * X5 web page that closes itself when a navigation targets the login path, returning true so the
 * web view does not load that URL; every other URL returns false and loads normally.
 */
package com.fx.reader.accountmodule.view;

import com.tencent.smtt.sdk.WebView;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewActivity;

public class ForgetX5WebViewActivity extends BaseX5WebViewActivity {

    @Override
    public void initView() {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A substring match, so the path matches anywhere in the URL.
        if(url.contains("sso.reader.example/login")){
            finish();
            return true;
        }
        return false;
    }
}
