/*
 * Login screen offering WeChat, QQ and Weibo sign-in, one extra button picked by the configured
 * channel ("huawei" or "xiaomi"), and phone/email login. Every choice except back is gated by the
 * protocol checkbox. onClick starts each SDK flow. Results come back through onActivityResult,
 * matched by request code, or through onNewIntent, which passes the auth code to LoginPresenter.
 * The listener fields are built with this activity so they can report back to it. The Weibo
 * manager is initialised in onInit and released in onRelease.
 */
package com.fx.reader.accountmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.R;
import com.fx.reader.accountmodule.channel.ChannelLoginCallback;
import com.fx.reader.accountmodule.channel.ChannelSdkManager;
import com.fx.reader.accountmodule.constants.AccountConstants;
import com.fx.reader.accountmodule.presenter.LoginPresenter;
import com.fx.reader.accountmodule.widgets.AccountDrawCenterButton;
import com.fx.reader.accountmodule.wxapi.WxManager;
import com.fx.reader.accountmodule.xiaomi.XiaomiSdkManager;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.base.mvp.BasePresenter;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

public class AccountActivity extends BasePresenterActivity implements View.OnClickListener, AccountContract.LoginView {

    AccountDrawCenterButton wxButton;
    AccountDrawCenterButton qqButton;
    AccountDrawCenterButton mobileEmailButton;
    ImageView weiboImage;
    AccountDrawCenterButton huaweiButton;
    AccountDrawCenterButton xiaomiButton;
    ImageView backImage;
    TextView protocolText;
    CheckBox protocolCheckBox;
    TextView orText;
    /**
     * Bundle from the launching intent. It is handed to the phone/email fragment and checked on
     * success and on back, and it can be null when the activity is started without extras.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengAnalytics.getInstance().onEvent("New_loginpage_show");
        wxButton = (AccountDrawCenterButton) findViewById(R.id.bt_wx);
        qqButton = (AccountDrawCenterButton) findViewById(R.id.bt_qq);
        mobileEmailButton = (AccountDrawCenterButton) findViewById(R.id.bt_mobile_email);
        weiboImage = (ImageView) findViewById(R.id.iv_weibo);
        huaweiButton = (AccountDrawCenterButton) findViewById(R.id.bt_huawei);
        xiaomiButton = (AccountDrawCenterButton) findViewById(R.id.bt_xiaomi);
        backImage = (ImageView) findViewById(R.id.iv_back);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        orText = (TextView) findViewById(R.id.tv_or);
        protocolCheckBox = (CheckBox) findViewById(R.id.ck_protocol);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        mobileEmailButton.setOnClickListener(this);
        weiboImage.setOnClickListener(this);
        // At most one channel button is shown; when one is, the "or" separator is hidden,
        // otherwise both buttons are hidden and the separator stays visible.
        if (AccountConfig.getInstance().getChannel().equals("huawei")) {
            huaweiButton.setVisibility(View.VISIBLE);
            huaweiButton.setOnClickListener(this);
            orText.setVisibility(View.GONE);
        } else if (AccountConfig.getInstance().getChannel().equals("xiaomi")) {
            xiaomiButton.setVisibility(View.VISIBLE);
            xiaomiButton.setOnClickListener(this);
            orText.setVisibility(View.GONE);
        } else {
            huaweiButton.setVisibility(View.GONE);
            xiaomiButton.setVisibility(View.GONE);
            orText.setVisibility(View.VISIBLE);
        }
        backImage.setOnClickListener(this);
        applyProtocolSpan(protocolText);
        // Read once here; onNewIntent calls setIntent but does not reassign this field.
        extras = getIntent().getExtras();
    }

    /**
     * 设置用户协议和隐私政策的可点击文字
     */
    public void applyProtocolSpan(TextView view) {
        String text = "我已阅读并同意用户协议和隐私政策";
        SpannableString ss = new SpannableString(text);
        // 用户协议
        ClickableSpan privateSpan = new UserAgreementClickSpan(this);
        // Offsets are hard-coded to the text above: the seven-character prefix puts the first span
        // at 7..11, one separator character follows, and the second span runs 12..16 (7 + 4 + 1 +
        // 4), so changing the text means changing these numbers.
        ss.setSpan(privateSpan, 7, 7 + "用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan agreementSpan = new PrivacyPolicyClickSpan(this);
        int endPos = 7 + "用户协议".length() + 1 + "隐私政策".length();
        ss.setSpan(agreementSpan, 7 + "用户协议".length() + 1, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight stops the tapped range being tinted.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(ss);
    }

    @Override
    protected void onRelease() {
        com.fx.reader.accountmodule.weibo.WeiboManager.getInstance().release();
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onInit() {
        com.fx.reader.accountmodule.weibo.WeiboManager.getInstance().init(this);
    }

    protected LoginPresenter<AccountContract.LoginView> createPresenter() {
        return new LoginPresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The auth code may be null if the new intent lacks the extra; it is passed on together
        // with this view as is.
        String action = intent.getStringExtra(AccountConstants.EXTRA_AUTH_CODE);
        ((LoginPresenter<AccountContract.LoginView>) presenter).handleAuthCode(this, action);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view exempt from the checkbox gate; any other click shows the
        // toast and returns without starting a login.
        if (!protocolCheckBox.isChecked() && v.getId() != R.id.iv_back) {
            showToast("请先阅读并勾选用户协议和隐私政策");
            return;
        }
        if (v.getId() == R.id.bt_wx) {
            UmengAnalytics.getInstance().onEvent("New_login_click_wechat");
            if (WxManager.getInstance().isWxInstalled()) {
                WxManager.getInstance().login();
            } else {
                showToast("抱歉，你未安装微信，建议使用其他登录方式");
            }
        } else if (v.getId() == R.id.bt_qq) {
            UmengAnalytics.getInstance().onEvent("New_login_click_qq");
            // QQ, Huawei and Xiaomi show loading before starting, because their outcome arrives
            // later through the listener fields; WeChat and Weibo do not.
            showLoading();
            com.fx.reader.accountmodule.qq.QqManager.getInstance().login(this, qqListener);
        } else if (v.getId() == R.id.iv_weibo) {
            UmengAnalytics.getInstance().onEvent("New_login_click_weibo");
            if (com.fx.reader.accountmodule.weibo.WeiboManager.getInstance().isWeiboInstalled()) {
                com.fx.reader.accountmodule.weibo.WeiboManager.getInstance().authorize(weiboAuthListener);
            } else {
                showToast("抱歉，你未安装新浪微博，建议使用其他登录方式");
            }
        }else if (v.getId() == R.id.bt_huawei) {
            UmengAnalytics.getInstance().onEvent("New_login_click_Huawei");
            showLoading();
            ChannelSdkManager.getInstance().signIn(this, huaweiListener);
        }else if (v.getId() == R.id.bt_xiaomi) {
            showLoading();
            XiaomiSdkManager.getInstance().login(this,xiaomiListener);
        }
        else if (v.getId() == R.id.bt_mobile_email) {
            UmengAnalytics.getInstance().onEvent("New_loginpage_click_phoneoremail");
            PhoneEmailLoginFragment fragment = new PhoneEmailLoginFragment();
            fragment.setExtras(extras);
            // The phone/email fragment is added over R.id.main and gets the same extras, so it can
            // apply the same caller-specific handling.
            addFragment(fragment, R.id.main, PhoneEmailLoginFragment.class.getName());
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ request code is routed to the Tencent SDK with qqListener before super runs; the
        // checks below are independent ifs, so each code reaches only its own handler.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32973) {
            com.fx.reader.accountmodule.weibo.WeiboManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // The Huawei sign-in result is matched against the channel manager's own request constant
        // rather than a literal.
        if (ChannelSdkManager.getInstance().RESULT_CODE_SIGNIN==requestCode) {
            ChannelSdkManager.getInstance().onSignInResult(requestCode, resultCode, data, huaweiListener);
        }
    }

    /**
     * Built once at construction with this activity as the callback target, and reused by both
     * onClick and onActivityResult.
     */
    com.fx.reader.accountmodule.xiaomi.XiaomiLoginCallback xiaomiListener = new AccountXiaomiLoginCallback(this);

    ChannelLoginCallback huaweiListener = new AccountHuaweiLoginCallback(this);

    WbAuthListener weiboAuthListener = new AccountWeiboAuthListener(this);

    IUiListener qqListener = new AccountQqLoginListener(this);


    @Override
    public void onLoginSuccess() {

        // Only callers whose EXTRA_FROM equals ACTION_REFRESH_ACCOUNT get a local broadcast, which
        // is ACTION_REFRESH_VIP for a VIP account and ACTION_REFRESH_ACCOUNT otherwise; the result
        // code and finish happen in every case.
        if (extras !=null && !TextUtils.isEmpty(extras.getString(AccountConstants.EXTRA_FROM)) &&
                extras.getString(AccountConstants.EXTRA_FROM).equals(AccountConstants.ACTION_REFRESH_ACCOUNT)) {
            Intent intent = new Intent();
            if (com.fx.arouterbase.accountmodule.AccountManager.getInstance().isVip()) {
                intent.setAction(AccountConstants.ACTION_REFRESH_VIP);
            } else {
                intent.setAction(AccountConstants.ACTION_REFRESH_ACCOUNT);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        setResult(61200);
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same EXTRA_FROM condition as onLoginSuccess, so a caller waiting for a refresh hears
        // ACTION_CANCEL instead.
        if (extras !=null && !TextUtils.isEmpty(extras.getString(AccountConstants.EXTRA_FROM)) &&
                extras.getString(AccountConstants.EXTRA_FROM).equals(AccountConstants.ACTION_REFRESH_ACCOUNT)) {
            Intent intent = new Intent();
            intent.setAction(AccountConstants.ACTION_CANCEL);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
