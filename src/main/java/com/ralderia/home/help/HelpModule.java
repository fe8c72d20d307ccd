/*
 * Provides the help page of the home screen. loadModule registers the page and a back-key
 * listener, and onActivityCreated adds a toolbar button and builds the help list, activation rows
 * and license manager. The show methods then swap the root layout between the list and a new
 * WebView for the manual, what's-new or about page. The integer currentPage records which view is
 * showing, and BackKeyListener reads it together with webView to decide how the back key unwinds.
 * The class also posts device and build details to a remote endpoint handled by QqSettingCallback.
 * It checks a stored activation code and license at start-up, runs the activation and deactivation
 * dialogs, and shares one progress dialog between them.
 */
package com.ralderia.home.help;

import com.ralderia.app.AppContext;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.listener.ActivationListener;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.HomePage;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.download.http.FileDownloader;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.reader.accountmodule.AccountConfig;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.DeviceUtils;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.util.HashMap;

public class HelpModule implements AppModule,HomePage
{
	private RelativeLayout rootLayout;
	private BaseToolBar titleBar;
	private com.ralderia.view.toolbar.items.TitleView navButton;
	private com.ralderia.view.toolbar.items.TitleView helpButton;
	private com.ralderia.view.toolbar.items.TitleView backButton;
	private LinearLayout contentLayout;
	private View guideView;
	private View whatsNewView;
	private View activateButton;
	private View deactivateButton;
	private TextView activationErrorView;
	/**
	 * Set only by the show methods: 1 is the help list (showGuide), 2 the manual, 3 what's new and
	 * 4 about. It is package-visible so BackKeyListener can branch on it.
	 */
	int currentPage;
	/**
	 * Holds the WebView most recently built by showManual, showWhatsNew or showAbout. Each call
	 * replaces it with a new instance. showGuide does not clear it, so after returning to the list
	 * it still refers to the last page's view.
	 */
	WebView webView;

	/**
	 * Registered with the event manager at the end of buildViews and unregistered in
	 * onActivityDestroyed.
	 */
	private ActivationListener eventListener;
	/**
	 * The back-key listener, added in loadModule and removed in unloadModule.
	 */
	private AppLifecycleListener documentListener;
	/**
	 * This key and the next name settings in the ActivationModule group that hold the activated
	 * code and the license text; checkActivation reads and clears them.
	 */
	private final String activatedCodeKey = "FOXIT_STORE_ACTIVATED_CODE";
	private final String licenseFileKey = "FOXIT_STORE_LICENSE_FILE";

	/**
	 * Created at the end of buildViews. Calling activate before onActivityCreated has run would
	 * therefore dereference null.
	 */
	RmsLicenseManager activationManager;
	/**
	 * Replaced by a new dialog on every showActivationDialog call.
	 */
	UIMatchDialog activationDialog;

	TextView qqText;
	/**
	 * 加qq群的key
	 */
	String qqGroupKey;
	/**
	 * 下载网址
	 */
	String downloadUrl;

	/**
	 * Reused by showProgress while it is still showing and dismissed by hideProgress.
	 */
	private ProgressDialog progressDialog;

	public HelpModule() {
	}

	@Override
	public String getName() {
		return "help";
	}

	@Override
	public boolean loadModule() {
		// The back-key listener is registered even when addPage fails; the method's result is only
		// addPage's result. unloadModule undoes both steps.
		documentListener = new BackKeyListener(this);
		com.ralderia.app.AppContext.getInstance().getHomeController().addLifecycleListener(documentListener);
		return com.ralderia.app.AppContext.getInstance().getHomeController().addPage(this);
	}

	@Override
	public boolean unloadModule() {
		com.ralderia.app.AppContext.getInstance().getHomeController().removeLifecycleListener(documentListener);
		return com.ralderia.app.AppContext.getInstance().getHomeController().removePage(this);
	}

	@Override
	public String getTag() {
		return "HM_HELP";
	}

	public boolean isLocked() {
		return false;
	}

	@Override
	public View getContentView() {
		// This is null until onActivityCreated has run buildViews.
		return rootLayout;
	}

	@Override
	public View getToolbarView() {
		// titleBar is created in buildViews, so calling this before onActivityCreated throws a
		// NullPointerException.
		return titleBar.getView();
	}

	@Override
	public void onActivityCreated() {
		// The order matters. The help button goes into the home toolbar first, then buildViews
		// creates every view the later steps use. checkActivation comes last because it may call
		// refreshActivationState and show a dialog over the built views.
		helpButton = new com.ralderia.view.toolbar.items.TitleView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		helpButton.setTag(com.ralderia.config.ToolbarTags.HELP);
		helpButton.setImageRes(R.drawable._30500_hm_help_normal);
		helpButton.setContentDescription(AppResource.getString("", R.string.fm_help));
		helpButton.setOnClickListener(new HelpButtonClickListener(this));
		
		com.ralderia.app.AppContext.getInstance().getHomeController().getView().getToolbar().addItem(helpButton, ITB_BaseBar.TB_Position.Position_RB);
		buildViews();
		//加载qq配置
		loadQqSetting();
		
		checkActivation();
	}

	public void loadQqSetting(){
		// "pad" is sent when DeviceUtils.isPad reports a tablet and "mobile" otherwise; the else
		// branch re-assigns the same default.
		String type = "mobile";
		if(DeviceUtils.isPad(AccountConfig.getInstance().getContext())){
			type = "pad";
		}else {
			type = "mobile";
		}
		HashMap<String,Object> hashMap = new HashMap<>();
		hashMap.put("agent", AccountConfig.getInstance().getAgentId());
		hashMap.put("version", AppUtils.getVersionName(com.ralderia.app.AppContext.getInstance().getMainActivity()));
		hashMap.put("productname", AccountConfig.getInstance().getProductName());
		hashMap.put("clientbrand", Build.BRAND);
		hashMap.put("clienttype", type);

		// The response is not returned here; it goes to QqSettingCallback with this module as its
		// owner.
		HttpManager.getInstance().post("https://wap.sampleapp.example/api/getQqSetting",
				hashMap,
				new QqSettingCallback(this));
	}
	public void openQq(){
		// Opens the chat when qq is installed and otherwise opens downloadUrl. Both fields must
		// already be set for either branch to do anything useful.
		if(StringUtil2.isQqInstalled(com.ralderia.app.AppContext.getInstance().getApplicationContext())){
			openQqChat(qqGroupKey);
		}else {
			StringUtil2.openUrl(downloadUrl);
		}
	}
	/**
	 * 跳转qq聊天
	 */
	public void openQqChat(String key){
		Intent intent = new Intent();
		// The key is appended to the URI as it is, without encoding.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

		try
		{
			// If startActivity throws, for example when no installed app handles the URI scheme,
			// the exception is swallowed and the tap has no visible effect.
			com.ralderia.app.AppContext.getInstance().getMainActivity().startActivity(intent);
		} catch (Exception e)
		{
		}
	}

	@Override
	public void onActivityDestroyed() {
		// This undoes only the toolbar item and the event listener from onActivityCreated. The
		// page and the back-key listener stay until unloadModule.
		com.ralderia.app.AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(helpButton);
		com.ralderia.app.AppContext.getInstance().getEventManager().unregisterListener(eventListener);
	}

	@Override
	public void onShown() {
		// The help toolbar button is marked selected here and given back its normal icon in
		// onHidden. The navigation icon is recomputed from the isFirstMember preference, which
		// defaults to true, on every showing.
		helpButton.setImageRes(R.drawable._30500_hm_help_selected);
		com.ralderia.app.AppContext.getInstance().getHomeController().getView().getToolbar().select(helpButton);
		if(!PreferenceHelper.getInstance(com.ralderia.app.AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember",true)) {
			navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_normal_new));
		}else {
			navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_normal));
		}

		navButton.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
	}

	@Override
	public void onHidden() {
		helpButton.setImageRes(R.drawable._30500_hm_help_normal);
	}

	/**
	 * Must run before any show method or refreshActivationState, since they use titleBar,
	 * navButton, backButton, rootLayout and contentLayout, which are all created here.
	 */
	private void buildViews() {
		titleBar = new TopBar(com.ralderia.app.AppContext.getInstance().getApplicationContext());

		navButton = new com.ralderia.view.toolbar.items.TitleView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		if(PreferenceHelper.getInstance(com.ralderia.app.AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember",true)) {
			navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal_new));
		}else {
			navButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal));
		}
		navButton.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
		navButton.setOnClickListener(new ManageClickListener(this));

		backButton = new TitleView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		backButton.setImageRes(R.drawable._70000_rd_back_normal);
		backButton.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
		backButton.setOnClickListener(new QqJoinClickListener(this));

		rootLayout = new RelativeLayout(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the root fills its parent in both
		// directions.
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        rootLayout.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));

		contentLayout = (LinearLayout) View.inflate(com.ralderia.app.AppContext.getInstance().getApplicationContext(), R.layout._30500_hm_help_item_phone, null);
		guideView = contentLayout.findViewById(R.id.hm_help_guide);
		whatsNewView = contentLayout.findViewById(R.id.hm_help_whatsnew);
		guideView.setOnClickListener(new SupportClickListener(this));
		whatsNewView.setOnClickListener(new FeedbackClickListener(this));
        // Both rows start hidden, so their click listeners fire only if something later makes the
        // rows visible.
        guideView.setVisibility(View.GONE);
        whatsNewView.setVisibility(View.GONE);

		qqText = (TextView) contentLayout.findViewById(R.id.text_qq);
        ((LinearLayout)contentLayout.findViewById(R.id.hm_help_sendfeedback)).setOnClickListener(new QqGroupClickListener(this));
		//此监听器会被下一行设置的监听器替换
        ((RelativeLayout)contentLayout.findViewById(R.id.hm_help_about)).setOnClickListener(new AboutClickListener(this));
		//显示关于我们页面
		((RelativeLayout)contentLayout.findViewById(R.id.hm_help_about)).setOnClickListener(new AboutClickListener(this));
		//用户协议
		contentLayout.findViewById(R.id.rl_user_agreement).setOnClickListener(new UserAgreementClickListener(this));
		//隐私政策
		contentLayout.findViewById(R.id.rl_privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
		//检查更新
		contentLayout.findViewById(R.id.rl_check).setOnClickListener(new CheckUpdateClickListener(this));

        // The same version literal also appears in showAbout and getShortVersion, so a version
        // change must update all three.
        String versionInfo = com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getString(R.string.hm_help_version) + " 4.2.33061";
        ((TextView)contentLayout.findViewById(R.id.text_version)).setText(versionInfo);

        // This can run before the activation rows are looked up because showGuide needs only the
        // title bar, the navigation button and the two layouts created above.
        showGuide();

        activateButton = contentLayout.findViewById(R.id.hm_help_activate);
		activateButton.setOnClickListener(new ShowActivationClickListener(this));
		deactivateButton = contentLayout.findViewById(R.id.hm_help_deactivate);
		deactivateButton.setOnClickListener(new ShowDeactivateClickListener(this));
		// This depends on activateButton and deactivateButton having been assigned just above.
		refreshActivationState();

		eventListener = new ActivationCallback(this);
		com.ralderia.app.AppContext.getInstance().getEventManager().registerListener(eventListener);

		activationManager = new RmsLicenseManager();
	}

	final void showGuide() {
		// Resets the title bar to the navigation button and the help title, then puts the list
		// back as the root's only child. The old webView field is left as it is.
		currentPage = 1;
		titleBar.clearItems();
		titleBar.addItem(navButton, ITB_BaseBar.TB_Position.Position_LT);
		titleBar.setTitle(AppResource.getString("", R.string.fm_help), com.ralderia.app.AppContext.getInstance().getAppDisplay().px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
		rootLayout.removeAllViews();
		rootLayout.addView(contentLayout);
	}

	final void refreshActivationState() {
		View activateLine = contentLayout.findViewById(R.id.hm_help_activate_line);
		View deactivateLine = contentLayout.findViewById(R.id.hm_help_deactivate_line);
		// When the activated flag is true, the deactivate button and its line are shown and the
		// activate row and its line are hidden. When it is false, both buttons and the deactivate
		// line are hidden and only the activate line is shown.
		if (com.ralderia.app.AppContext.getInstance().getSettings().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false)) {
			activateButton.setVisibility(View.GONE);
			activateLine.setVisibility(View.GONE);
			deactivateButton.setVisibility(View.VISIBLE);
			deactivateLine.setVisibility(View.VISIBLE);
		} else {
			activateButton.setVisibility(View.GONE);
			activateLine.setVisibility(View.VISIBLE);
			deactivateButton.setVisibility(View.GONE);
			deactivateLine.setVisibility(View.GONE);
		}
	}

	final void showManual() {
		currentPage = 2;
		titleBar.clearItems();
		titleBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
		titleBar.setTitle(AppResource.getString("", R.string.hm_user_manual), com.ralderia.app.AppContext.getInstance().getAppDisplay().px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
		// A new WebView is built on every call, so any history from an earlier visit is not kept.
		// setInitialScale(100) starts the page at 100 percent.
		webView = new WebView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		webView.setInitialScale(100);
		com.ralderia.app.util.WebViewUtil.initWebView(webView, null, false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		// Set web view client
		webView.setWebViewClient(new MailtoWebViewClient(this));
		webView.setOnLongClickListener(new LongClickBlocker(this));
		// The query string is built from the locale code, short version and edition. A zh_CN
		// locale, for example, ends the URL with language=zh-cn&version=4.2.33061&edition=free.
		String s = "https://globe-map.samplehelp.example/go.php?do=manual&product=sample viewer for android&language=" + getLanguageCode();
		s += "&version=" + getShortVersion();
		s += "&edition=" + getEdition();
		webView.loadUrl(s);
		AppLogger.debug("==/wz/manualUrl:", s);
		rootLayout.removeAllViews();
		rootLayout.addView(webView);
	}

	final void showWhatsNew() {
		// This follows the same steps as showManual, but it enables JavaScript and uses
		// MailtoOnlyWebViewClient and WhatsNewLongClickBlocker.
		currentPage = 3;
		titleBar.clearItems();
		titleBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
		titleBar.setTitle(AppResource.getString("", R.string.hm_help_whatsnew), com.ralderia.app.AppContext.getInstance().getAppDisplay().px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
		webView = new WebView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		webView.setInitialScale(100);
		com.ralderia.app.util.WebViewUtil.initWebView(webView, null, false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// Set web view client
		webView.setWebViewClient(new MailtoOnlyWebViewClient(this));
		webView.setOnLongClickListener(new WhatsNewLongClickBlocker(this));
		String s = "https://globe-map.samplehelp.example/go.php?do=whatsnew&product=Sample Viewer for Android&language=" + getLanguageCode();
		s += "&version=" + getShortVersion();
		s += "&edition=" + getEdition();

		webView.loadUrl(s);

		AppLogger.debug("==/wz/whatsnewUrl:", s);
		rootLayout.removeAllViews();
		rootLayout.addView(webView);
	}

	final void showAbout() {
		// This loads a page bundled in the app's assets rather than a remote one. Its query string
		// carries the app name, version and icon name, each passed through WebUtil.encode. The
		// title size here comes from DensityUtil.px2dp instead of the app display object used by
		// the other pages.
		currentPage = 4;
		titleBar.clearItems();
		titleBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
		titleBar.setTitle(AppResource.getString("", R.string.fx_string_about), com.ralderia.app.util.DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)), AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
		webView = new WebView(com.ralderia.app.AppContext.getInstance().getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		com.ralderia.app.util.WebViewUtil.initWebView(webView, null, false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new TelWebViewClient(this));
		webView.setOnLongClickListener(new AboutLongClickBlocker(this));
		String language = com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		String country = com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getCountry();
		String params = "";
		params += "?" + "appname=" + com.ralderia.app.util.WebUtil.encode(AppResource.getString("", R.string.fx_string_foxit_pdf_reader_mobile));
		params += "&" + "version=" + com.ralderia.app.util.WebUtil.encode("4.2.33061");
        params += "&" + "icon=" + com.ralderia.app.util.WebUtil.encode("foxit.png");

		if (null != language && !language.equals("")) {
			webView.loadUrl("file:///android_asset/about/about_cn.html" + params);
		} else {
			webView.loadUrl("file:///android_asset/about/about_cn.html" + params);
		}

		rootLayout.removeAllViews();
		rootLayout.addView(webView);
	}

	// Change the language format:
	// zh-cn:中文简体
	// tw-cn:中文繁体
	// en-us:English
	// fr-fr:Française
	// de-de:Deutsch
	// it-it:Italiana
	// es-la:Español
	// pt-br:Português
	// nl-nl:Nederlands
	// ru-ru:русском
	// jp-ja:日本語
	// ko-kr:한국인
	private String getLanguageCode() {
		String language = com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		String country = com.ralderia.app.AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getCountry();

		// The code falls back to en-us for any language or language/country pair not matched
		// below. For example, zh with country TW gives tw-cn, zh with HK stays en-us, de with AT
		// stays en-us, and ko or ja give ko-kr or jp-ja whatever the country.
		String code = "en-us";
		if (null != language && !language.equals("")) {
			if (language.equals("zh")) {
				if (country.equals("CN")) {
					code = "zh-cn";
				} else if (country.equals("TW")) {// Taiwan
					code = "tw-cn";
				}
			} else if (language.equals("de")) {// Deutsch
				if (country.equals("DE")) {
					code = "de-de";
				}
			} else if (language.equals("es")) {// Spanish
				if (country.equals("LA")) {
					code = "es-la";
				}
			} else if (language.equals("fr")) {// French
				if (country.equals("FR")) {
					code = "fr-fr";
				}
			} else if (language.equals("it")) {// Italian
				if (country.equals("IT")) {
					code = "it-it";
				}
			} else if (language.equals("nl")) { // Dutch
                if (country.equals("NL")) {
                    code = "nl-nl";
                }
            } else if (language.equals("pt")) { // Portuguese
                if (country.equals("BR")) {
                    code = "pt-br";
                }
            } else if (language.equals("ru")) { // Russian
                if (country.equals("RU")) {
                    code = "ru-ru";
                }
            } else if (language.equals("ko")) { // Korean
                code = "ko-kr";
            } else if (language.equals("ja")) { // Japanese
                code = "jp-ja";
            }
        }
		return code;
	}

	private String getShortVersion() {
		String longVersion = "4.2.33061";
		String bigerVersion = "1.6";
		// The dot is escaped because split takes a regular expression. "4.2.33061" splits into 4,
		// 2 and 33061, which are rejoined as "4.2.33061". Input with fewer than three parts would
		// leave the "1.6" default.
		String[] temp = longVersion.split("\\.");
		if (null != temp && temp.length >= 3) {
			bigerVersion = temp[0] + "." + temp[1] + "." + temp[2];
		}
		return bigerVersion;

	}

	final void openDocument(String file) {
		LoadPdfOnHomeTask loadPdfOnHomeTask;
		LoadPdfInReaderTask loadPdfInReaderTask;
		// downloader and downloadView are overwritten on every call, so a second call replaces the
		// references to any download still in progress.
		downloader = new FileDownloader();
		String filePath;
		Intent intent = new Intent();
		intent.setData(Uri.parse(file));

		// In mode 1 the progress view goes onto the home root view and the file is handed to
		// LoadPdfOnHomeTask. In any other mode it goes into the reader's main frame and
		// LoadPdfInReaderTask. In both cases the target path is the storage manager's temp path, a
		// slash, and the name the downloader derives from the intent.
		if (StringUtil2.getEnv(StringUtil2.defaultEnv).getMode() == 1) {
			String desc = com.ralderia.app.AppContext.getInstance().getStorageManager().getTempPath();
			filePath = desc + '/' + downloader.getFileName(intent, desc);
			downloadView = downloader.getProgressView();
			com.ralderia.app.AppContext.getInstance().getHomeController().getView().getRootView().addView(downloadView);
			loadPdfOnHomeTask = new LoadPdfOnHomeTask(this, filePath);
			downloader.download(intent, filePath, loadPdfOnHomeTask);
		} else {
			String desc = com.ralderia.app.AppContext.getInstance().getStorageManager().getTempPath();
			filePath = desc + '/' + downloader.getFileName(intent, desc);
			downloadView = downloader.getProgressView();
			com.ralderia.app.AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().addView(downloadView);
			loadPdfInReaderTask = new LoadPdfInReaderTask(this, filePath);
			downloader.download(intent, filePath, loadPdfInReaderTask);
		}
	}

    final boolean openWebDocument(String file) {
        // This always returns true, whatever the home controller does with the file.
        com.ralderia.app.AppContext.getInstance().getHomeController().openDocument(file);
        return true;
    }

	FileDownloader downloader;
	View downloadView;

	final void showDeactivateDialog() {
		// The input field is hidden. Both buttons get listeners that receive the dialog so they
		// can act on it.
		PermissionDialog dialog = new PermissionDialog(com.ralderia.app.AppContext.getInstance().getMainActivity());
		dialog.setTitle(R.string.store_deactivate);
		dialog.getInputEditText().setVisibility(View.GONE);
		dialog.getPromptView().setText(R.string.store_deactivate_alert);
		dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
		dialog.getOkButton().setOnClickListener(new ConfirmClickListener(this, dialog));
		dialog.show();
	}

	final void showActivationDialog() {
		View contentView = View.inflate(com.ralderia.app.AppContext.getInstance().getMainActivity(), R.layout._60201_store_activation, null);
		final TextView activateBtn = (TextView) contentView.findViewById(R.id.store_activation_button);
		TextView signInButton = (TextView) contentView.findViewById(R.id.store_activation_signin);
		EditText codeView = (EditText) contentView.findViewById(R.id.store_activation_code);
		// This local titleBar shadows the field of the same name, so the dialog's bar is separate
		// and the page's own title bar is not touched.
		BaseToolBar titleBar = new TopBar(com.ralderia.app.AppContext.getInstance().getMainActivity());
		TitleView closeBtn = new TitleView(com.ralderia.app.AppContext.getInstance().getMainActivity());
		TitleView signBtn = new TitleView(com.ralderia.app.AppContext.getInstance().getMainActivity());
		titleBar.addItem(closeBtn,ITB_BaseBar.TB_Position.Position_LT);
		titleBar.setTitle(AppResource.getString("", R.string.store_activate), com.ralderia.app.AppContext.getInstance().getAppDisplay().px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
		closeBtn.setImageRes(R.drawable._60000_panel_topbar_close_b);

		activationDialog = new UIMatchDialog(com.ralderia.app.AppContext.getInstance().getMainActivity());
		activationDialog.setContentView(contentView);
		activationDialog.setTitleBar(titleBar.getView());
		// Touching outside does not close the dialog; it closes through closeBtn's
		// DialogDismissClickListener.
		activationDialog.setCanceledOnTouchOutside(false);
		activationDialog.show();
		contentView.findViewById(R.id.store_scrollview).setOnTouchListener(new ActivationCodeTouchListener(this, codeView));
		// showActivationError and hideActivationError use this view. Calling them before any
		// activation dialog has been opened would dereference null.
		activationErrorView = (TextView) contentView.findViewById(R.id.store_activation_error);
		codeView.setOnEditorActionListener(new ActivationCodeEditorActionListener(this));
		codeView.setOnFocusChangeListener(new HintFocusChangeListener(this, codeView));
		closeBtn.setOnClickListener(new DialogDismissClickListener(this));
		signInButton.setOnClickListener(new AccountLoginClickListener(this, codeView));
		activateBtn.setOnClickListener(new ActivateClickListener(this, activateBtn, codeView));
	}

	final void showActivationError(String error) {
		String failed = com.ralderia.app.AppContext.getInstance().getMainActivity().getString(R.string.store_activation_title_failed);
		// An empty error shows only the failure title. Otherwise the title and the error appear on
		// two lines.
		if (StringUtil2.isEmpty(error)) {
			activationErrorView.setText(failed);
		} else {
			activationErrorView.setText(failed + "\n" + error);
		}
		activationErrorView.setVisibility(View.VISIBLE);
	}

	final void hideActivationError() {
		activationErrorView.setVisibility(View.GONE);
	}

	final void activate(final String code, final DM_Event.EventListener callback) {
		String noAvailable = com.ralderia.app.AppContext.getInstance().getMainActivity().getString(R.string.store_code_error_message);

		// A null or empty code, or one shorter than 12 characters, is rejected locally. For
		// example, an 11-character code shows the error and reports failure to the callback with
		// false and 0, without showing progress or reaching activationManager.
		if (StringUtil2.isEmpty(code) || code.length() < 12) {
			showActivationError(noAvailable);
			if (callback != null) {
				callback.onEvent(null, false, 0, null);
			}
			return;
		}

		// The progress dialog is shown before the request, and the result is passed to
		// CodeActivationCallback with the code and the caller's callback.
		showProgress();
		activationManager.activate(code, new CodeActivationCallback(this, code, callback));
	}

	final void registerLicenseListener() {
		// This posts ActivationFailedDialogTask through the app's thread manager instead of
		// running it directly.
		com.ralderia.app.AppContext.getInstance().getThreadManager().post(new ActivationFailedDialogTask(this));
	}

	final void showActivationSuccess(String code) {
		PermissionDialog dialog = new PermissionDialog(com.ralderia.app.AppContext.getInstance().getMainActivity());
		dialog.setTitle(R.string.store_activation_title_success);
		dialog.getInputEditText().setVisibility(android.view.View.GONE);
		// The code is formatted into the success message through the string resource's
		// placeholder. The cancel button is hidden, so OK, via CancelClickListener, is the only
		// way out.
		String bullet = com.ralderia.app.AppContext.getInstance().getMainActivity().getString(R.string.store_code_success_count, code);
		dialog.getPromptView().setText(bullet);
		dialog.getCancelButton().setVisibility(android.view.View.GONE);
		dialog.getOkButton().setOnClickListener(new CancelClickListener(this, dialog));
		dialog.show();
	}

	final void unregisterLicenseListener() {
		// This posts ActivationSuccessDialogTask through the app's thread manager.
		com.ralderia.app.AppContext.getInstance().getThreadManager().post(new ActivationSuccessDialogTask(this));
	}

	private void showExpiredDialog() {
		PermissionDialog dialog = new PermissionDialog(com.ralderia.app.AppContext.getInstance().getMainActivity());
		dialog.setTitle(R.string.store_activate);
		dialog.getInputEditText().setVisibility(View.GONE);
		dialog.getPromptView().setText(R.string.store_code_expired);
		dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
		// The OK button is relabelled and wired to ShowActivationClickListener, the same listener
		// as the list's activate row.
		dialog.getOkButton().setText(R.string.store_activate);
		dialog.getOkButton().setOnClickListener(new ShowActivationClickListener(this));
		dialog.show();
	}

	void showProgress() {
		// A new dialog is created only when none exists or the previous one is no longer showing,
		// so repeated calls do not stack dialogs. The user cannot cancel it.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(com.ralderia.app.AppContext.getInstance().getMainActivity());
			progressDialog.setCancelable(false);
	        progressDialog.setIndeterminate(false);
	        progressDialog.setMessage(com.ralderia.app.AppContext.getInstance().getApplicationContext().getString(R.string.fm_processing));
	        progressDialog.show();
		}
	}

	void hideProgress() {
		// This does nothing when no dialog has ever been created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void checkActivation() {
		// The check runs only while the activated flag is true.
		if (com.ralderia.app.AppContext.getInstance().getSettings().getBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false)) {
			String code = com.ralderia.app.AppContext.getInstance().getSettings().getString("ActivationModule", activatedCodeKey, "");
			String licenseFile = com.ralderia.app.AppContext.getInstance().getSettings().getString("ActivationModule", licenseFileKey, "");
			// Line endings are normalised in two passes so CRLF pairs are not doubled. For
			// example, "a\r\nb\nc" first becomes "a\nb\nc" and then "a\r\nb\r\nc".
			licenseFile = licenseFile.replace("\r\n", "\n").replace("\n", "\r\n");
			// If the code or the license is empty, the method returns and leaves the activated
			// flag set.
			if (StringUtil2.isEmpty(code) || StringUtil2.isEmpty(licenseFile)) {
				return;
			}

			String ret = AppNativeUtil.checkLicense(licenseFile, code);
			AppLogger.debug("jdoe", String.format("checkGenListenKey result: %s", ret));
			// Any result other than exactly "Success" clears the flag, logs the account out and
			// blanks the stored code and license. It then refreshes the activation rows and shows
			// the expired dialog.
			if (!ret.equals("Success")) {
				com.ralderia.app.AppContext.getInstance().getSettings().putBoolean("ActivationModule", "FOXIT_STORE_ACTIVATED_KEY", false);
				AppFoxitAccount.getInstance().logout2();
				com.ralderia.app.AppContext.getInstance().getSettings().putString("ActivationModule", activatedCodeKey, "");
				com.ralderia.app.AppContext.getInstance().getSettings().putString("ActivationModule", licenseFileKey, "");
				refreshActivationState();
				showExpiredDialog();
			}
		}
	}

	private String getEdition() {
		// This constant fills the edition parameter of the manual and what's-new URLs.
		return "free";
	}
}
