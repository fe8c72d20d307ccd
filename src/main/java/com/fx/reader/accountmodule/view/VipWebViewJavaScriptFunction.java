/*
 * Actions the VIP web page can invoke: login, close, payment, exchange-code screen.
 */
package com.fx.reader.accountmodule.view;

public interface VipWebViewJavaScriptFunction {
    void webViewVipLogin(String tgt);

    void closeWebView();

    void payLocal(String paytype);

    void repeatPay();

    void openExchangeCodeView();


}
