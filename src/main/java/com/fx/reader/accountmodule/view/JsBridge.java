package com.fx.reader.accountmodule.view;

import android.webkit.JavascriptInterface;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.purchase.PayPresenter;

/**
 * What the membership page's scripts may ask of the app (as "AndroidWebView"): pay for a product
 * in the install's store, sign in, close the page. Calls arrive off the main thread.
 */
class JsBridge {
    final VipActivity activity;

    JsBridge(VipActivity activity) {
        this.activity = activity;
    }

    /** Creates the order for the product in this install's store; the store's payment follows. */
    @JavascriptInterface
    public void startPay(final String productId, final String productName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().navigate(activity, 61050, AccountManager.PATH_ACCOUNT);
                    return;
                }
                PayPresenter presenter = (PayPresenter) activity.presenter;
                String channel = AccountConfig.getInstance().getChannel();
                String account = AccountConfig.getInstance().getUserInfo().userInfoEntity.userId;
                if ("huawei".equals(channel)) {
                    presenter.createHuaweiOrder(channel, productId, productName, account);
                } else if ("oppo".equals(channel)) {
                    presenter.createOppoOrder(channel, productId, productName, account);
                } else if ("xiaomi".equals(channel)) {
                    presenter.createXiaomiOrder(channel, productId, productName, account);
                } else if ("vivo".equals(channel)) {
                    presenter.createVivoOrder(channel, productId, productName, AccountConfig.getInstance().getAppId());
                } else {
                    presenter.createDefaultOrder(channel, productId, AccountConfig.getInstance().getAppId());
                }
            }
        });
    }

    @JavascriptInterface
    public void login() {
        AccountManager.getInstance().navigate(activity, 61050, AccountManager.PATH_ACCOUNT);
    }

    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishWithPayResult(false);
            }
        });
    }
}
