package com.fx.reader.accountmodule.view;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.lantelix.commonlibrary.base.Constants;

/**
 * What the membership page's scripts may ask of the app (as "AndroidWebView"): sign in, close the
 * page, pay for a product in the install's store (and pay again), open the exchange-code page.
 * Calls arrive off the main thread.
 */
class JsBridge implements VipWebViewJavaScriptFunction {
    final VipActivity activity;
    /** The product the page asked to pay for last, for repeatPay. */
    String lastPayType = Constants.PRODUCT_ID;

    JsBridge(VipActivity activity) {
        this.activity = activity;
    }

    /**
     * The page's sign-in: a guest goes to the sign-in page (its result reloads the page); with the
     * user's ticket the page is opened again with a new token.
     */
    @JavascriptInterface
    @Override
    public void webViewVipLogin(final String tgt) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AccountManager.getInstance().isLoggedIn() || TextUtils.isEmpty(tgt)) {
                    AccountManager.getInstance().navigate(activity, 61050, AccountManager.PATH_ACCOUNT);
                } else {
                    activity.startPayment(tgt);
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void closeWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishWithPayResult(false);
            }
        });
    }

    /** Creates the order for the product in this install's store; the store's payment follows. */
    @JavascriptInterface
    @Override
    public void payLocal(final String paytype) {
        lastPayType = paytype;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().navigate(activity, 61050, AccountManager.PATH_ACCOUNT);
                    return;
                }
                PayPresenter presenter = (PayPresenter) activity.presenter;
                String channel = AccountConfig.getInstance().getChannel();
                String productName = AccountConfig.getInstance().getProductName();
                String account = AccountConfig.getInstance().getUserInfo().userInfoEntity.userId;
                if ("huawei".equals(channel)) {
                    presenter.createHuaweiOrder(channel, paytype, productName, account);
                } else if ("oppo".equals(channel)) {
                    presenter.createOppoOrder(channel, paytype, productName, account);
                } else if ("xiaomi".equals(channel)) {
                    presenter.createXiaomiOrder(channel, paytype, productName, account);
                } else if ("vivo".equals(channel)) {
                    presenter.createVivoOrder(channel, paytype, productName, AccountConfig.getInstance().getAppId());
                } else {
                    presenter.createDefaultOrder(channel, paytype, AccountConfig.getInstance().getAppId());
                }
            }
        });
    }

    /** Pays again for the product asked for last (after a payment that did not go through). */
    @JavascriptInterface
    @Override
    public void repeatPay() {
        payLocal(lastPayType);
    }

    /** The exchange-code page; its success (63200) finishes this page as paid. */
    @JavascriptInterface
    @Override
    public void openExchangeCodeView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(new Intent(activity, ExchangeCodeActivity.class), 63001);
            }
        });
    }
}
