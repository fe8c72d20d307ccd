/*
 * Hosts a membership payment web page in an X5 WebView and connects it to the store SDK of the
 * app's channel. initData builds the page URL from the channel, app version, device and payment
 * type. loadData either loads that URL directly or, for a logged-in user, first goes through the
 * SSO or VIP-token step, and onTokenReceived appends the token and loads the page. The PayView
 * methods start a channel-specific payment and keep the order in huaweiOrder or xiaomiOrder.
 * Results arrive through listener objects, onActivityResult and finishWithPayResult, which reports
 * the outcome with a result code and local broadcasts, while back handling can show a gift prompt
 * at most once per open.
 */
package com.fx.reader.accountmodule.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.fx.reader.accountmodule.R;
import com.fx.reader.accountmodule.camera.helper.CameraActivityHelper;
import com.fx.reader.accountmodule.constants.AccountConstants;
import com.fx.reader.accountmodule.entity.HuaWeiOrderEntity;
import com.fx.reader.accountmodule.entity.VipTokenEntity;
import com.fx.reader.accountmodule.entity.VivoOrderEntiry;
import com.fx.reader.accountmodule.entity.XiaoMiOrderEntiry;
import com.fx.reader.accountmodule.hms.HuaweiLoginManager;
import com.fx.reader.accountmodule.hms.PurchaseListener;
import com.fx.reader.accountmodule.purchase.PayPresenter;
import com.fx.reader.accountmodule.vivo.VivoPayManager;
import com.fx.reader.accountmodule.xiaomi.XiaomiLoginManager;
import com.fx.reader.accountmodule.xiaomi.XiaomiPayListener;
import com.meizu.mstore.sdk.MzAppCenterPlatform;
import com.tencent.smtt.sdk.WebView;
import com.vivo.unionsdk.open.h;
import com.lantelix.commonlibrary.base.Constants;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.CurrentActivityHolder;
import com.lantelix.commonlibrary.utils.DateUtils;
import com.lantelix.commonlibrary.utils.DeviceUtils;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.ToastUtils;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.x5web.view.BaseX5WebViewPresenterActivity;

import java.util.Map;

public class VipActivity extends BaseX5WebViewPresenterActivity implements PayView {
    private String productId = Constants.PRODUCT_ID;
    /**
     * Value of the md query parameter of url, captured when the JS bridge is installed.
     */
    String signature;
    String token;
    /**
     * Set in initData; the finishing methods still test it for null before reading the source key.
     */
    private Bundle intentExtras;
    /**
     * Last order passed to the Huawei, Oppo or Meizu start methods. onActivityResult dereferences
     * it for request codes 4001 and 4005, so those results require an order to have been started
     * first.
     */
    HuaWeiOrderEntity huaweiOrder;
    XiaoMiOrderEntiry xiaomiOrder;
    /**
     * Set when request 61050 returns 61200; a later back press then finishes with result 62200 and
     * skips every other back check.
     */
    boolean paySucceeded = false;
    /**
     * Each listener is created with this activity and lives as long as it does.
     */
    XiaomiPayListener xiaomiPayCallback = new XiaomiPayListenerImpl(this);
    h vivoPayCallback = new VivoPayListenerImpl(this);
    PurchaseListener purchaseCallback = new PurchaseListenerImpl(this);

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is cast to PayPresenter elsewhere in this class, so any override of
        // createPresenter must still return a PayPresenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version guard; the base status bar
        // background is set on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow()
                    .setStatusBarColor(ContextCompat.getColor(this, R.color.color_black_333333));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setStatusBarBackground(R.color.color_black_333333);
        initToolbar();
        // closeGift is reset on every open, which lets the gift prompt appear once per visit.
        PreferenceHelper.getInstance(this).putBoolean2("closeGift", false);

    }

    @Override
    protected void loadImage(ImageView photoView, String imagePath) {
        CameraActivityHelper.getInstance().loadImage(this);
    }

    protected PayPresenter<PayView> createPresenter() {
        return new PayPresenter<>();
    }

    @Override
    public void initData() {
        trackPaymentPage();
        intentExtras = getIntent().getExtras();
        title = intentExtras.getString(Constants.WEB_TITLE);
        url = intentExtras.getString(Constants.WEB_URL);
        String extra = intentExtras.getString(Constants.WEB_EXTRA);
        Logger.log("initWebData:" + extra);

        String clientType = "mobile";
        // Tablets report "pad" and everything else reports "mobile".
        if (DeviceUtils.isTablet(AccountConfig.getInstance().getContext())) {
            clientType = "pad";
        }

        Logger.log("channel" + AccountConfig.getInstance().getChannel());
        // payType is 0 for "huawei" and for any channel not listed, and 1 for the four listed
        // ones; for example "vivo" gives 1 and "Tencent" gives 0.
        int payType = 0;
        if (AccountConfig.getInstance().getChannel().equals("huawei")) {
            payType = 0;
        } else if (AccountConfig.getInstance().getChannel().equals("oppo") ||
                AccountConfig.getInstance().getChannel().equals("meizu") ||
                AccountConfig.getInstance().getChannel().equals("xiaomi") ||
                AccountConfig.getInstance().getChannel().equals("vivo")) {
            payType = 1;
        }
        // Parameters are appended with a leading "&" only, so the incoming URL must already
        // contain a query string. extra is added as given, and only when it is non-empty.
        if (TextUtils.isEmpty(extra)) {
            url += "&agent=" + AccountConfig.getInstance().getChannel() +
                    "&version=" + AppUtils.getVersionName(this) +
                    "&productname=" + AccountConfig.getInstance().getProductName() +
                    "&system=android&syversion=" + Build.VERSION.SDK_INT +
                    "&clientbrand=" + Build.BRAND +
                    "&clienttype=" + clientType +
                    "&paytype=" + payType +
                    "&newversion=2020-06-19";
        } else {
            url += "&agent=" + AccountConfig.getInstance().getChannel() +
                    "&version=" + AppUtils.getVersionName(this) +
                    "&productname=" + AccountConfig.getInstance().getProductName() +
                    "&system=android&syversion=" + Build.VERSION.SDK_INT +
                    "&clientbrand=" + Build.BRAND +
                    "&clienttype=" + clientType +
                    "&paytype=" + payType +
                    "&extra=" + extra +
                    "&newversion=2020-06-19";
        }
        setupWebView(false);
    }

    private void trackPaymentPage() {

        if (AccountConfig.getInstance().getChannel().equals("huawei")) {
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_huawei");
        } else if (AccountConfig.getInstance().getChannel().equals("oppo")) {
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_oppo");
        } else if (AccountConfig.getInstance().getChannel().equals("vivo")) {
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_vivo");
        } else if (AccountConfig.getInstance().getChannel().equals("Tencent")) {
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_tencent");
        } else if (AccountConfig.getInstance().getChannel().equals("xiaomi")){
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_xiaomi");
        } else {
            UmengAnalytics.getInstance().onEvent("New_openpaymentpage_other");
        }

    }

    @Override
    public void initJsBridge() {
        signature = StringUtils.getUrlParam(url, "md");
        // The page reaches JsBridge under the name "AndroidWebView", which must match the name the
        // page script uses.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The WeChat pay scheme is handed to the system. true is returned even when no app handles
        // it, so the WebView never tries to load the scheme itself.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查微信是否安装登录");
            }
            return true;
        }
        // Alipay links behave the same way: they are launched externally and the WebView never
        // loads them.
        if (url.contains("alipays://platformapi")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("请检查支付宝是否安装登录");
            }
            return true;
        }
        // For this host a failed launch returns false, so the WebView loads the URL itself
        // instead.
        if (url.contains("admin.qidian.qq.com")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "请检查QQ是否安装登录");
                return false;
            }
        }
        // Every other URL is loaded by the WebView.
        return false;
    }

    @Override
    protected void loadData() {
        // Logged-in users reach the page only through the SSO or token path, which ends in
        // onTokenReceived loading the URL with a token.
        if (AccountConfig.getInstance().isLoggedIn()) {
            loginWithSso(this);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onScreenshotTaken() {
        super.onScreenshotTaken();
        UmengAnalytics.getInstance().onEvent("New_Memberpaymentpage_Systemscreenshot");
    }

    void startPayment(String tgt) {
        ((PayPresenter) presenter).fetchVipToken(tgt);
        if (AccountConfig.getInstance().getChannel().equals("huawei")) {
            HuaweiLoginManager.getInstance().connect(this, purchaseCallback);
        }
    }

    private void loginWithSso(Context context) {
        Map<String, Object> params = AccountParams.buildBaseParams();
        String uname = PreferenceHelper.getInstance(context).getString(Constants.SSO_USERNAME);
        String pwd = PreferenceHelper.getInstance(context).getString(Constants.SSO_PASSWORD);
        // Without stored credentials the SSO request is skipped and the ticket already held in the
        // user info is used directly.
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
            startPayment(AccountConfig.getInstance().getUserInfo().tgt);
            return;
        }
        params.put("username", uname);
        params.put("password", pwd);

        HttpManager.getInstance().post("https://sso.example/v1/tickets", params, new SsoTicketCallback(this, false));
    }

    @Override
    public void onTokenReceived(VipTokenEntity tokenEntity) {
        token = tokenEntity.token;
        // Each call appends another token parameter to url, so a second token yields a URL with
        // two.
        url = url + "&token=" + tokenEntity.token;
        // Each token triggers a fresh load of the accumulated URL.
        webView.loadUrl(url);
    }

    @Override
    public void finishWithPayResult(boolean paySuccess) {
        // Calls launched from the reader also get a success or cancel broadcast. A failure from
        // any source additionally sends ACTION_PAY_FAIL, so a failed reader payment produces both
        // the cancel and the fail broadcast.
        if (intentExtras != null && !TextUtils.isEmpty(intentExtras.getString(AccountConstants.KEY_SOURCE))
                && intentExtras.getString(AccountConstants.KEY_SOURCE).equals(AccountConstants.SOURCE_READER)) {
            Intent intent = new Intent();
            if (paySuccess) {
                intent.setAction(AccountConstants.ACTION_PAY_SUCCESS);
            } else {
                intent.setAction(AccountConstants.ACTION_PAY_CANCEL);
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        if (paySuccess) {
            // Only success sets result 62200; a failure finishes with whatever result was set
            // before.
            setResult(62200);
        } else {
            Intent intent = new Intent();
            intent.setAction(AccountConstants.ACTION_PAY_FAIL);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-back keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // The gift prompt replaces the back key's action when isDaysExceeded holds for giftTime
        // with 4 days and the prompt has not yet been shown on this visit. closeGift is set first,
        // so the prompt shows at most once per open.
        long time = PreferenceHelper.getInstance(this).getLong("giftTime", 0L);
        boolean closeGift = PreferenceHelper.getInstance(this).getBoolean("closeGift", false);
        if (DateUtils.isDaysExceeded(System.currentTimeMillis(), time, 4) && !closeGift) {
            PreferenceHelper.getInstance(this).putBoolean2("closeGift", true);
            showGiftDialog();
            return false;
        }
        // The gift check has just failed here, so the same check in onBackPressed fails too and
        // back proceeds without a second prompt.
        onBackPressed();
        return true;

    }

    @Override
    public void onBackPressed() {
        if (paySucceeded) {
            setResult(62200);
            finish();
        } else {

            // The cancel broadcast is sent on every unpaid back press from the reader, even when
            // the gift prompt then keeps this screen open.
            if (intentExtras != null && !TextUtils.isEmpty(intentExtras.getString(AccountConstants.KEY_SOURCE))
                    && intentExtras.getString(AccountConstants.KEY_SOURCE).equals(AccountConstants.SOURCE_READER)) {
                Intent intent = new Intent();
                intent.setAction(AccountConstants.ACTION_PAY_CANCEL);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            // Members leave directly; only non-members can be shown the gift prompt.
            if (AccountManager.getInstance().isVip()) {
                super.onBackPressed();
            } else {
                long time = PreferenceHelper.getInstance(this).getLong("giftTime", 0L);
                boolean closeGift = PreferenceHelper.getInstance(this).getBoolean("closeGift", false);
                if (DateUtils.isDaysExceeded(System.currentTimeMillis(), time, 4) && !closeGift) {
                    PreferenceHelper.getInstance(this).putBoolean2("closeGift", true);
                    showGiftDialog();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    private void showGiftDialog() {
        Logger.log("showww");
        // LocalBroadcastManager delivers asynchronously, so this activity is stored in the holder
        // before the broadcast is sent.
        CurrentActivityHolder.getInstance().setActivity(this);
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_SHOW_GIFT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void startHuaweiPay(HuaWeiOrderEntity huaWeiOrder) {
        Logger.log("doHuaWeiPay", AccountConfig.getInstance().getChannel());
        // The order is kept because onActivityResult replays its sum, id and name for request
        // codes 4001 and 4005.
        huaweiOrder = huaWeiOrder;
        HuaweiLoginManager.getInstance().pay(this, huaWeiOrder.orderSum, huaWeiOrder.orderId, huaWeiOrder.productName,
                purchaseCallback);
    }

    @Override
    public void startOppoPay(HuaWeiOrderEntity huaWeiOrder) {
        Logger.log("doOppoPay", AccountConfig.getInstance().getChannel());
        huaweiOrder = huaWeiOrder;
        // The Oppo call also uses the description and callback URL, and the order is stored in the
        // same huaweiOrder field.
        HuaweiLoginManager.getInstance().payOppo(this, huaWeiOrder.orderSum, huaWeiOrder.orderId, huaWeiOrder.productDesc,
                huaWeiOrder.productName, huaWeiOrder.callbackUrl, purchaseCallback);
    }

    @Override
    public void onOrderCreated(HuaWeiOrderEntity order) {
        // Default orders come from the channels without a store of their own in the page's
        // switch: meizu pays in its store, the others, as paytype 0 says, in the Huawei one.
        if (AccountConfig.getInstance().getChannel().equals("meizu")) {
            startMeizuPay(order);
        } else {
            startHuaweiPay(order);
        }
    }

    public void startMeizuPay(HuaWeiOrderEntity huaWeiOrder) {
        Logger.log("doMeizuPay", AccountConfig.getInstance().getChannel());
        // The order is stored but not passed to the login call; only the Meizu login starts here.
        huaweiOrder = huaWeiOrder;
        loginMeizu();
    }

    @Override
    public void startXiaomiPay(XiaoMiOrderEntiry orderEntiry) {
        xiaomiOrder = orderEntiry;
        // The order is kept in xiaomiOrder while the Xiaomi payment runs with xiaomiPayCallback.
        XiaomiLoginManager.getInstance().pay(this, orderEntiry.productId, orderEntiry.orderId, xiaomiPayCallback);
    }

    @Override
    public void startVivoPay(VivoOrderEntiry orderEntiry) {
        // Unlike the other channels, the Vivo order is not stored on the activity.
        VivoPayManager.pay(this, orderEntiry, vivoPayCallback);
    }

    private void loginMeizu() {
        MzAppCenterPlatform.getInstance().login(this, new MeizuLoginCallback(this));
    }

    @Override
    public void consumePurchase(String purchaseData, boolean isSubscription) {
        Logger.log("============doConsumePurchase");
        // The consume result is reported to purchaseCallback, the same listener used for the
        // purchase itself.
        HuaweiLoginManager.getInstance().consumePurchase(this, purchaseData, purchaseCallback, isSubscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The Huawei result is forwarded together with the stored order, so huaweiOrder must be
        // non-null here.
        if (requestCode == 4001 || requestCode == 4005) {
            HuaweiLoginManager.getInstance()
                    .onActivityResult(requestCode, resultCode, intent, this, huaweiOrder.orderSum, huaweiOrder.orderId, huaweiOrder.productName,
                            purchaseCallback);
        } else if (requestCode == 63001 && resultCode == 63200) {
            finishWithPayResult(true);
        } else if (requestCode == 61050 && resultCode == 61200) {
            paySucceeded = true;
            loadData();
        } else if (requestCode == 61011 && resultCode == 61200) {
            ((PayPresenter) presenter).fetchVipToken(AccountConfig.getInstance().getUserInfo().tgt);
        } else if (AccountConfig.getInstance().getChannel().equals("meizu")) {
            try {
                if (!MzAppCenterPlatform.getInstance().onActivityResult(requestCode, resultCode, intent)) {
                    Toast.makeText(VipActivity.this, "未登录，无法继续支付", Toast.LENGTH_SHORT).show();
                } else {
                    loginMeizu();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        CameraActivityHelper.getInstance().showMessage(this, msg);
    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    protected void onStopLoading() {

    }

    @Override
    public void onRecharged(String accountName, boolean isCheck) {
        // The credited purchase shows in the membership once it is read again.
        ((PayPresenter) presenter).refreshVipInfo(AccountConfig.getInstance().getUserInfo(), !isCheck);
    }
}
