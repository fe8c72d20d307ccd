/*
 * Account module for the home screen: it restores the saved session from preferences, builds the
 * drawer's account header and the login page, and tracks a one-time online check in loginStatus.
 * loadModule reads the stored token and profile, inflates the views, registers the page and
 * listeners, then requests the service list. InitCallback, checkOnlineState and
 * OnlineStateCallback move loginStatus from 0 through 1 to 2, and waitForAccessToken holds non-UI
 * threads until it reaches 2. The header and privilege checks read sign-in state from
 * AccountManager, while subscription checks combine the IAP module's recorded due date with the
 * store.
 */
package com.ralderia.module.connectpdf.account;

import com.calrilin.LoginResultListener;
import com.calrilin.PrefsManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ToolbarTags;
import com.ralderia.constant.ItemIds;
import com.ralderia.home.HomePage;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IabManager;
import com.ralderia.iab.IapCallback;
import com.ralderia.iab.foxit.FoxitIapProvider;
import com.ralderia.iab.foxit.ProductCodes;
import com.ralderia.iab.foxit.UpgradeIntroView;
import com.ralderia.module.connectpdf.ServiceConfig;
import com.ralderia.module.connectpdf.TokenCrypto;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;
import com.lantelix.commonlibrary.thirdparty.ImageLoader;
import com.lantelix.commonlibrary.utils.DateUtils;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.StringUtils;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

public class AppFoxitAccount implements AppModule, HomePage {

	class LoginJavaScriptObject {
		@JavascriptInterface
		public void logout(String action) {
			AppLogger.debug("HTML LOG",
					"--- ### HTJS, HTML LOGOUT ### --- " + action);
			action.contains("externalDispatchFun(\"ConnectedPDF\", \"SetUserIdAndUserToken\",");
		}

	}

	private final String prefNameKey = "SharedPreferences_phee_name";
	private final String prefEmailKey = "SharedPreferences_phee_key_email";
	private final String prefDateKey = "SharedPreferences_phee_key_date";
	/**
	 * Decrypted session token, read in loadModule and cleared in clearSession; an empty one makes
	 * checkOnlineState set loginStatus to 2 without a request.
	 */
	String accessToken;
	String userId;
	private String email;
	private String phone;
	private String username;
	private String firstName;
	private String lastName;
	private String fullName;
	private String avatarUrl;
	private String registerType;
	private String loginHostName;
	private String lastLoginTime;
	private TitleView navButton;
	private TitleView navItem;
	/**
	 * Online check progress: 0 not started, 1 request running, 2 done or skipped. It is volatile
	 * because callbacks on worker threads set it while waitForAccessToken polls it on another
	 * thread.
	 */
	volatile int loginStatus;
	private BaseToolBar titleToolbarItem;//顶部bar
	RelativeLayout contentLayout;//内容的整体容器
	View errorView;//错误界面
	private ViewGroup unloginView;
	RelativeLayout topBarLayout;
	RelativeLayout topBar;//顶部bar的容器
	private RelativeLayout rootView;//最外的布局容器
	private String pendingPrice;
	private String productCode;
	private String pendingDate;
	private int loginState;
	private Dialog dialog;
	/**
	 * loginStatus starts at 0, the only value from which checkOnlineState sends a request;
	 * loginState starts at 1, the value clearSession restores.
	 */
	public AppFoxitAccount() {
		this.pendingPrice = "";
		this.productCode = "";
		this.pendingDate = "";
		this.loginState = 1;
		this.loginStatus = 0;
	}

	/**
	 * Looks the module up by the name getName returns, so the two strings must stay equal; returns
	 * null when no such module is registered.
	 */
	public static AppFoxitAccount getInstance() {
		AppModule module = AppContext.getInstance().getModuleByName("foxitaccount");
		if (module != null)
			return (AppFoxitAccount) module;

		return null;
	}

	@Override
	public boolean unloadModule() {
		AppContext.getInstance().getHomeController().removePage(this);
		return true;
	}

	@Override
	public boolean loadModule() {
		// A missing stored token gives null here, which the check below turns into loginStatus 2.
		this.accessToken = loadAccessToken();

		// Profile fields default to "" when no value is stored under the account preference group.
		this.username = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_username", "");
		this.userId = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_user_id", "");

		this.email = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_email", "");
		this.phone = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_phone", "");
		this.firstName = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_firstname", "");
		this.lastName = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_lastname", "");
		this.avatarUrl = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_avatar", "");
		this.fullName = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_fullname", "");
		this.loginHostName = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_login_host_name", "");
		this.lastLoginTime = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_last_login_time", "");
		this.registerType = AppContext.getInstance().getPreferences()
				.getString("foxit_hm_foxitaccout", "foxit_hm_register_type", "");

		// topBar must be found before getTopBarLayout, which adds the title bar into it. The nav
		// item views must exist before onActivityCreated calls updateAccountView.
		this.rootView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70100_hm_foxit_account_login_root, null);
		this.topBar = (RelativeLayout) this.rootView.findViewById(R.id.account_login_top_bar);
		this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.account_login_content);
		initNavItem();
		getTopBarLayout();
		AppContext.getInstance().getHomeController().addPage(this);
		registerListeners();

		// Without a token the online check is already over; checkOnlineState would set 2 again.
		if (StringUtil2.isEmpty(this.accessToken)) {
			this.loginStatus = 2;
		}

		// The online check waits for the service list because OnlineStateRequest builds its URL
		// from ServiceConfig. InitCallback ends the check with status 2 if the list request fails.
		ServiceConfig.getInstance().requestServiceList(null, new InitCallback(this));
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Returns false so the back key stays unhandled here; the dialog reference is dropped each
		// time.
		dialog = null;
		return false;
	}

	@Override
	public View getContentView() {
		// Each call hides the title bar and refills contentLayout with the login page, moving
		// contentLayout back under rootView if it was attached elsewhere.
		topBar.setVisibility(View.GONE);

		contentLayout.removeAllViews();
		contentLayout.addView(getUnloginView());

		if(contentLayout.getParent() != rootView){
			StringUtil2.removeFromParent(contentLayout);
			rootView.addView(contentLayout);
		}
		return rootView;
	}

	@Override
	public View getToolbarView() {
		// Both branches give null, so no toolbar is supplied with or without a token.
		if (!StringUtil2.isEmpty(this.accessToken)) {
			return null;
		}
		return null;
	}

	@Override
	public void onActivityCreated() {
		// Adds the nav item on every activation; onActivityDestroyed removes it, so the two calls must
		// stay paired.
		AppContext.getInstance().getHomeController().getView().getToolbar().addItem(this.navItem, ITB_BaseBar.TB_Position.Position_LT);
		// A new ToolbarListener replaces the view's callback on every activation, and the header
		// is then redrawn from the current account.
		AppContext.getInstance().getHomeController().getView().setCallback(new ToolbarListener(this));
		updateAccountView();
	}

	@Override
	public void onUpdate() {
		AppContext.getInstance().getHomeController().getView().getToolbar().updateItem(this.navItem);
	}

	@Override
	public void onActivityDestroyed() {
		AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(this.navItem);
		// isFirstMember defaults to true when unset; its value picks which navigation selector the
		// button shows after this activation ends.
		if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
			getNavButtonItem().setImageRes(
					AppResource.getIdentifier(
							AppResource.R2.drawable,
							"_30500_hm_navigation_selector",
							R.drawable._30500_hm_navigation_selector_new));
		} else {
			getNavButtonItem().setImageRes(
					AppResource.getIdentifier(
							AppResource.R2.drawable,
							"_30500_hm_navigation_selector",R.drawable._30500_hm_navigation_selector));
		}
	}

	BaseToolBar getTitleBar() {
		// Built on the first call with the nav button at the left and the login title; later calls
		// return the same bar.
		if (this.titleToolbarItem == null) {
			this.titleToolbarItem = new TopBar(AppContext.getInstance().getApplicationContext());
			this.titleToolbarItem.addItem(getNavButtonItem(), ITB_BaseBar.TB_Position.Position_LT);
			this.titleToolbarItem.setTitle(AppResource.getString("", R.string.connected_pdf_login_title_text));
		}

		return this.titleToolbarItem;
	}

	/**
	 * Built once. The icon is picked from the flag at the first call only; later switches go
	 * through onActivityDestroyed.
	 */
	TitleView getNavButtonItem() {
		if (this.navButton == null) {
			if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
				this.navButton = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._30500_hm_navigation_normal_new);
			} else {
				this.navButton = new TitleView(AppContext.getInstance().getApplicationContext(), R.drawable._30500_hm_navigation_normal);
			}

			this.navButton.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
			this.navButton.setOnClickListener(new FocusClearClickListener(this));
		}
		return this.navButton;
	}

	private void initNavItem() {
		// Inflates the drawer header and keeps its icon, two texts and arrow in fields;
		// updateAccountView reads them, so it must not run before this.
		View view = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_account_nav_item, null);
		this.iconView = view.findViewById(R.id.account_nav_item_icon);
		this.loginText = view.findViewById(R.id.account_nav_item_login);
		this.roleText = view.findViewById(R.id.account_nav_item_role);
		this.arrowIcon = view.findViewById(R.id.iv_right);
		this.navItem = new TitleView(AppContext.getInstance().getApplicationContext(), view);
		// -1 is MATCH_PARENT, so the header spans the full width at a height of 76 dp converted to
		// pixels.
		view.getLayoutParams().width = -1;
		view.getLayoutParams().height = DensityUtil.dp2px(76.0F);
		this.navItem.setTag(ToolbarTags.NAV_ITEM);
		// the drawer lays the account header out as it is: its own view at its own height
		this.navItem.setItemId(ItemIds.HEADER_ITEM);
		this.navItem.setOnClickListener(new UserInfoClickListener(this));
	}

	ImageView iconView;
	TextView loginText;
	TextView roleText;
	ImageView arrowIcon;

	/**
	 * Redraws the header from AccountManager: avatar, nickname, arrow and role line when signed
	 * in; placeholder and login prompt when not. It touches views, so it belongs on the UI thread,
	 * which refreshUserInfo ensures. Each call also passes the user type to logLoginEvent.
	 */
	public void updateAccountView() {
		if (AccountManager.getInstance().isLoggedIn()) {
			ImageLoader.load(AppContext.getInstance().getApplicationContext(), AccountManager.getInstance().getAccountInfo().userInfoEntity.figure1, true).placeholder(R.drawable.icon_unlogin_head).into(iconView);
			loginText.setText(AccountManager.getInstance().getAccountInfo().userInfoEntity.nickname);
			arrowIcon.setVisibility(View.VISIBLE);
			if (AccountManager.getInstance().getAccountInfo().isVip) {
				logLoginEvent(2);
				Log.e("isVip", "true");
				roleText.setVisibility(View.VISIBLE);
				String time = "";
				// Without an expiry time the role text shows no date.
				if (AccountManager.getInstance().getAccountInfo().vipInfoEntity != null
						&& !StringUtils.isEmpty(AccountManager.getInstance().getAccountInfo().vipInfoEntity.expire_time)) {
					// A value of the form "day time" keeps only the part before the first space; a
					// value with no space is kept whole.
					String[] array = AccountManager.getInstance().getAccountInfo().vipInfoEntity.expire_time.split(" ");
					if (array.length > 0) {
						time = array[0];
					}
				}
				roleText.setText("会员到期: " + time);
				Drawable drawable = AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_account_king);
				// Member icon to the right of the nickname; the other branches clear it because
				// the same TextView is reused across calls.
				loginText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
				loginText.setCompoundDrawablePadding(10);
			} else {
				logLoginEvent(1);
				Log.e("isVip", "false");
				// Ordinary users keep the role line visible, with a fixed label and no expiry.
				roleText.setVisibility(View.VISIBLE);
				loginText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				roleText.setText("普通用户");
			}
		} else {
			logLoginEvent(0);
			Log.e("isVip", "false");
			// Signed out: the avatar is reset to the placeholder, and the role line and arrow are
			// hidden.
			ImageLoader.load(AppContext.getInstance().getApplicationContext(), Integer.valueOf(R.drawable.icon_unlogin_head), true).placeholder(R.drawable.icon_unlogin_head).into(iconView);
			loginText.setText(R.string.connected_pdf_account_login);
			loginText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			roleText.setText("");
			roleText.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
		}
	}

	// 每天首次启动时按用户类型统计一次
	private void logLoginEvent(int type) {
		// Sends at most one event per call, and only when checkDailyFlag returns false. Type 0 is
		// a visitor, 1 an ordinary user, and anything else a member, as passed by
		// updateAccountView.
		if (!DateUtils.checkDailyFlag(AppContext.getInstance().getApplicationContext(), "login")) {
			if (type == 0) {
				UmengAnalytics.getInstance().onEvent("New_login_unregistereduserlaunchesappforthefirsttimedaily");
			} else if (type == 1) {
				UmengAnalytics.getInstance().onEvent("New_login_ordinaryusersstarttheappforthefirsttimeeveryday");
			} else {
				UmengAnalytics.getInstance().onEvent("New_login_vipusersstarttheappforthefirsttimeeveryday");
			}
		}
	}

	WebView webView = null;
	ProgressBar progressBar = null;
	RelativeLayout getTopBarLayout() {
		// Built once. Creating it also inserts the title bar into topBar, so loadModule calls this
		// after topBar is found, and a second insertion cannot happen.
		if (this.topBarLayout == null) {
			this.topBarLayout = new RelativeLayout(AppContext.getInstance().getApplicationContext());
			this.errorView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60300_cpdf_web_error, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			this.topBarLayout.addView(this.errorView, params);
			this.topBar.addView(getTitleBar().getView());
		}
		return this.topBarLayout;
	}

	//登录界面
	View getUnloginView() {
		// Inflated and wired once; the price and date texts below are refreshed on every call.
		if (unloginView == null) {
			unloginView = (ViewGroup) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70100_hm_foxit_acount_unlogin, null);
			TextView loginRegisterButton = (TextView) unloginView.findViewById(R.id.account_login_or_register);
			loginRegisterButton.setOnClickListener(new ShowViewClickListener(this));
			ImageView backButton = (ImageView) unloginView.findViewById(R.id.account_unlogin_back);
			backButton.setOnClickListener(new DismissClickListener(this));
		}

		TextView priceTextView = (TextView) unloginView.findViewById(R.id.subscribe_mobile_price);
		TextView dateTextView = (TextView) unloginView.findViewById(R.id.subscribe_mobile_date);
		String price = AppContext.getInstance().getSettings().getSubscribePrice();
		String date = AppContext.getInstance().getSettings().getSubscribeDate();
		// With a cached price both texts are filled at once. Otherwise AccountInfoLoader receives
		// both TextViews to fill after UpgradeIntroView returns the price.
		if (!StringUtil2.isEmpty(price)) {
			priceTextView.setText(price);
			dateTextView.setText(date);
		} else {
			UpgradeIntroView.requirePrice(new AccountInfoLoader(this, priceTextView, dateTextView));
		}
		return unloginView;
	}

	@Override
	public String getTag() {
		return "HM_FOXITACCOUNT";
	}

	void registerListeners() {
		// Called from loadModule after addPage: document events go to BackKeyHandler, and account
		// events go to AccountInfoCallback and EmptyStateListener.
		AppContext.getInstance().getHomeController().addDocEventListener(new BackKeyHandler(this));
		AppContext.getInstance().getEventManager().registerListener(new AccountInfoCallback(this));
		AppContext.getInstance().getEventManager().registerListener(new EmptyStateListener(this));
	}

	void checkOnlineState() {
		// Sends at most one request, only from status 0, which only the constructor sets. Example:
		// with a token present and the network up, status goes from 0 to 1 and a request is sent;
		// OnlineStateCallback later sets 2, and a repeat call sees 1 and returns. No token or no
		// network goes straight to 2, so waitForAccessToken is not held by a check that never
		// starts.
		if (StringUtil2.isEmpty(this.accessToken)) {
			this.loginStatus = 2;
			return;
		}
		if (this.loginStatus != 0) {
			return;
		}
		this.loginStatus = 1;
		if (NetworkUtil.isNetworkAvailable()) {
			requestOnlineState(this.accessToken, 1, new OnlineStateCallback(this));
		} else {
			this.loginStatus = 2;
		}
	}

	void requestOnlineState(String token, int onlineState, ResultCallback<Integer, Void, Void> callback) {
		// Runs OnlineStateRequest on the thread manager so the HTTP call leaves the caller's
		// thread; a null token there means the account's current token.
		AppContext.getInstance().getThreadManager().execute(new OnlineStateRequest(this, token, callback, onlineState));
	}

	@Override
	public void onRelease() {
	}

	public void logout2() {
		// The token is read now, before clearSession nulls it, because the request runs later on
		// another thread. A null callback means the result is not reported.
		requestOnlineState(this.accessToken, 0, null);
		clearSession();
		// Listeners hear of the logout only after the session is cleared.
		AppContext.getInstance().getEventManager().notifyLoginStateChanged(false);
		StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_ACCOUNT_LOGOUT");
	}

	public void clearSession() {
		// Email is kept aside for ShowAccountTask, which runs on the UI thread after the reset.
		String mEmail = this.email;
		this.accessToken = null;
		this.userId = null;
		this.phone = null;
		this.username = null;
		this.firstName = null;
		this.lastName = null;
		this.fullName = null;
		this.avatarUrl = "";

		this.loginHostName = "";
		this.lastLoginTime = "";
		this.registerType = null;
		this.productCode = "";
		this.pendingPrice = "";
		this.pendingDate = "";
		this.loginState = 1;
		// The app-wide account copy is blanked as well.
		AppContext.getInstance().getAccount().setAccountEmail("");
		AppContext.getInstance().getAccount().setAccountId("");
		AppContext.getInstance().getAccount().setAccountToken("");
		// accessToken is null here, so only the stored token, user id, email and phone are cleared;
		// the other stored profile keys keep their values.
		saveSession();
		AppContext.getInstance().getThreadManager().runOnUiThread(new ShowAccountTask(this, mEmail));
	}

	private String loadAccessToken() {
		// Returns null when nothing is stored; otherwise the stored value decrypted with the fixed
		// key. A decrypt failure is printed and returns the empty starting value.
		String accesstoken = AppContext.getInstance().getPreferences().getString("foxit_hm_foxitaccout", "foxit_hm_accesstoken", null);
		if (StringUtil2.isEmpty(accesstoken)) {
			return null;
		}
		String returnValue = "";
		try {
			returnValue = TokenCrypto.decrypt("YOUR_TOKEN_KEY", accesstoken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Logs only whether a token exists, masking its value.
		AppLogger.info("tester",  String.format("savetoken   get decrypt : %s", StringUtil2.isEmpty(returnValue) ? "null" : "***"));
		return returnValue;
	}

	/**
	 * A null token clears the stored token, user id, email and phone, and returns before the other
	 * profile fields are written.
	 */
	private void saveSession() {
		if (this.accessToken == null) {
			AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_accesstoken", null);
			AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_user_id", null);
			AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_email", null);
			AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_phone", null);
			
			return;
		}
		
		// An encrypt failure leaves encryptToken null, which is stored as the token while the
		// profile keys are still written.
		String encryptToken = null;
		try {
			encryptToken = TokenCrypto.encrypt("YOUR_TOKEN_KEY", this.accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLogger.info("tester",  String.format("savetoken   set : %s", encryptToken == null ? "null" : "***"));
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_accesstoken", encryptToken);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_username", this.username);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_user_id", this.userId);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_email", this.email);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_phone", this.phone);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_firstname", this.firstName);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_lastname", this.lastName);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_avatar", this.avatarUrl);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_fullname", this.fullName);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_register_type", this.registerType);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_login_host_name", this.loginHostName);
		AppContext.getInstance().getPreferences().putString("foxit_hm_foxitaccout", "foxit_hm_last_login_time", this.lastLoginTime);
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	// 非UI线程上等待在线状态检查结束
	public String waitForAccessToken() {
		// The UI thread gets the current token at once instead of blocking. Other threads poll
		// every 100 ms until loginStatus reaches 2, with no time limit; interrupts are swallowed
		// and polling goes on.
		if (AppContext.getInstance().getThreadManager().isUiThread()) {
			return this.accessToken;
		}
		while (this.loginStatus != 2) {
			try {
				Thread.sleep(100L);
			} catch (Exception ignored) {
			}
		}
		return this.accessToken;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public String getEmail() {
		return this.email;
	}

	public boolean isRegisterTypeOne() {
		// True only for the exact string "1"; null or empty gives false.
		if (StringUtil2.isEmpty(this.registerType)) {
			return false;
		}
		if (this.registerType.equals("1")) {
			return true;
		}
		return false;
	}

	public String getLoginName() {
		// Returns email when present, else phone, which clearSession sets to null.
		if (!(StringUtil2.isEmpty(this.email))) {
			 return this.email;
		}

		return this.phone;
	}

	public String getUsername() {
		// A stored single space comes back as ""; anything else, null included, is returned as is.
		if(!StringUtil2.isEmpty(this.username)) {
			if (this.username.equals(" ")) {
				return "";
			}
		}

		return this.username;
	}

	public String getFullName() {
		return this.fullName;
	}

	String getAppName() {
		// Maps productCode through ProductCodes; clearSession resets the code to "".
		return ProductCodes.getAppName(this.productCode);
	}

	public boolean isPhantomBusiness() {
		if (StringUtil2.isEqual(getAppName(), "PhantomPDF Business/")) {
			return true;
		}
		return false;
	}

	public boolean isMobilePdf() {
		if (StringUtil2.isEqual(getAppName(), "MobilePDF/")) {
			return true;
		}
		return false;
	}
	public boolean isStoreActivated()
	{
		// Reads the activation flag from the activation module's preferences; false when never
		// set.
		boolean bActivated = AppContext.getInstance().getPreferences().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
		return bActivated;
	}
	public boolean hasValidSubscription() {
		// Due date that the IAP module records for the login name and product code 70200; a value
		// of 0 counts as no subscription. Example: 0 gives false at once, while a nonzero date
		// gives true only while isNotExpired holds.
		Long duedate = ((FoxitIapProvider) AppContext.getInstance().getModuleByName("Foxit_IAP")).getDueDate(getInstance().getLoginName(), "70200");
		if ((duedate == 0) || (!StringUtil2.isNotExpired(duedate)))
			return false;

		return true;
	}

	public boolean isIabReady() {
		return IabManager.isReady();
	}

	public void subscribe(IapCallback callback) {
		// Starts the store purchase of the mobile subscription SKU, with ForwardingCallback
		// wrapping callback for the result.
		IabManager.subscribe(AppContext.getInstance().getMainActivity(), AppSku.FOXIT_SUBSCRIBE_MOBILE, new ForwardingCallback(this, callback));
	}

	/**
	 * Tells callback whether the signed-in account may use the account features; a visitor may
	 * not. The member check comes after, in the callback.
	 */
	public void queryPrivilege(IapCallback callback) {
		callback.onResult(AccountManager.getInstance().isLoggedIn());
	}

	public boolean isLoggedIn() {
		return AccountManager.getInstance().isLoggedIn();
	}

	/** The signed-in account, or null for a visitor. */
	public FxUserInfo getAccountInfo() {
		return AccountManager.getInstance().getAccountInfo();
	}

	/**
	 * Tells callback true at once when a valid subscription is recorded; otherwise the store is
	 * asked, which offers the upgrade when the account has none.
	 */
	public void checkSubscription(IapCallback callback) {
		// Both store readiness and the recorded date must hold for the shortcut; otherwise
		// subscribe runs, even when the store is not ready.
		if (isIabReady() && hasValidSubscription()) {
			callback.onResult(true);
			return;
		}
		subscribe(callback);
	}

	/** Redraws the account item from the current account info; callable from any thread. */
	public void refreshUserInfo() {
		AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateAccountView();
			}
		});
	}

	/** Starts the sign-in page; listener hears whether the user signed in. */
	public void login(Activity activity, LoginResultListener listener) {
		PrefsManager.getInstance().login(activity, listener);
	}

	/** Starts the sign-in page; loginCallback hears whether the user signed in. */
	public void onLoginResult(Activity activity,
			final SimpleCallback<Void, Void, Void> loginCallback) {
		login(activity, new LoginResultListener() {
			@Override
			public void onSuccess() {
				// Only the flag carries the outcome; the three values are always null.
				loginCallback.onResult(true, null, null, null);
			}

			@Override
			public void onFailure() {
				loginCallback.onResult(false, null, null, null);
			}
		});
	}

	@Override
	public String getName() {
		// Must match the name getInstance looks up.
		return "foxitaccount";
	}
}
