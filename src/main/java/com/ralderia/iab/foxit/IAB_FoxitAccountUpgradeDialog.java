/*
 * Builds an upgrade dialog with two modes that share one title area and one content area. Mode 1
 * shows the view of the AccountManager under a top bar with a close button. Mode 2 shows the
 * ContentLoader's WebView under a bar with back and upgrade items. The constructor picks mode 2
 * when a source address is given and mode 1 otherwise. setMode swaps the views in both areas and
 * loads content. The helper callbacks and click and key listeners are constructed with this
 * dialog, which offers them package-level methods such as showOffer, goBack, setMode and
 * showOldWayAlert.
 */
package com.ralderia.iab.foxit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DeviceInfo;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.UpgradeListener;
import com.ralderia.module.connectpdf.ConnectPdfHelper;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.TopBar;
import com.ralderia.view.toolbar.items.TitleView;

public class IAB_FoxitAccountUpgradeDialog extends UIMatchDialog {

	// Bars are shown through the title layout instead.
	private void attachBar(ITB_BaseBar bar) {
	}

	UpgradeListener upgradeListener;
	private View rootView;
	private LinearLayout titleLayout;
	private boolean useBlueTheme;
	Context context;
	AccountManager accountManager;
	ContentLoader contentLoader;

	private ITB_BaseBar topBar, bottomBar;
	private ITB_BaseItem closeItem, backItem, upgradeItem, titleItem;
	LinearLayout contentLayout;

	private final float textSize = 18;

	String source;
	AppSku sku;
	/**
	 * Current mode: 1 for the account page, 2 for the web page. showOffer checks it before
	 * swapping bars.
	 */
	int dialogMode = 1;

	public IAB_FoxitAccountUpgradeDialog(Activity activity, AppSku productSku) {
		this(activity, null, productSku);
	}

	public IAB_FoxitAccountUpgradeDialog(Activity activity, String source, AppSku productSku) {
		super(activity);
		context = activity;
		useBlueTheme = AppContext.getInstance().getThemeConfig().isBlueTheme();
		// These views come from the base dialog's layout and must be found before initViews and
		// setMode use them.
		rootView = getRootView();
		titleLayout = (LinearLayout)rootView.findViewById(R.id.dlg_top_title);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.dlg_contentview_root);
		this.source = source;
		sku = productSku;
		// initViews must run before setMode, which needs the bars, the AccountManager and the
		// ContentLoader it creates.
		initViews();

		// An empty source opens the account page; otherwise that address is loaded as the web
		// page.
		if(StringUtil2.isEmpty((CharSequence)source))
			setMode(1);
		else
			setMode(2);
	}

	private void initViews(){

		// Here 0 selects a title style, not a dialog mode.
		updateToolbar(0);

		initBackToolbar();

		accountManager = new AccountManager(sku);

		contentLoader = new ContentLoader();

		bindAccountCallback();

		bindContentCallback();

		bindListeners();

		setDismissCallback(new UpgradeDialogDismissCallback(this));
	}

	private void updateToolbar(int mode){
		// The bar and its items are made once and only cleared and refilled later, so the click
		// listener bound to closeItem in bindListeners survives calls from showOffer.
		if(topBar == null) {
			topBar = new TopBar(context);
		}else
			topBar.clearItems();

		attachBar(topBar);

		if(closeItem == null)
			closeItem = new TitleView(context);

		if(titleItem == null)
			titleItem = new TitleView(context);

		titleItem.setTextSize(textSize);

		// Any index other than 0 or 1 keeps the previous text, icon and colors, because the items
		// are reused.
		if(mode == 0) {
			titleItem.setText(AppResource.getString("connected_pdf_account_button_mobile", R.string.connected_pdf_account_button_mobile));
			closeItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_50000_panel_topbar_close_blue_selector", R.drawable._50000_panel_topbar_close_blue_selector));
			titleItem.setColors(AppResource.getColor("ui_color_blue_ffaf44af", R.color.ui_color_blue_ffaf44af));
		} else if(mode == 1){
			titleItem.setText(AppResource.getString("connected_pdf_account_button_phantom", R.string.connected_pdf_account_button_phantom));
			closeItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_60000_panel_topbar_close_purple_selector", R.drawable._60000_panel_topbar_close_purple_selector));
			titleItem.setColors(AppResource.getColor("ui_color_purple_ff9477cd", R.color.ui_color_purple_ff9477cd));
		}


		topBar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_LT);
		topBar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_CENTER);
		// The blue theme shows no close button.
		if(useBlueTheme)
			closeItem.getContentView().setVisibility(View.GONE);
	}

	private void initBackToolbar(){
		bottomBar = new TopBar(context);

		attachBar(bottomBar);

		backItem = new TitleView(context);
		upgradeItem = new TitleView(context);
		upgradeItem.setText(AppResource.getString("connected_pdf_account_upgrade", R.string.connected_pdf_account_upgrade));
		upgradeItem.setTextSize(textSize);

		if(useBlueTheme) {
			backItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "dlg_back_blue_selector", R.drawable._30500_dlg_back_blue_selector));
			upgradeItem.setColors(AppResource.getColor("ui_color_blue_ffaf44af", R.color.ui_color_blue_ffaf44af));
		}else {
			backItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_back", R.drawable._30500_cloud_back));
			upgradeItem.setColors(AppResource.getColor("ui_color_white", R.color.ui_color_white));
		}

		bottomBar.addItem(backItem, ITB_BaseBar.TB_Position.Position_LT);
		bottomBar.addItem(upgradeItem, ITB_BaseBar.TB_Position.Position_LT);
	}

	private void bindAccountCallback() {
		accountManager.setCallback(new AccountCallback(this));

	}

	public void setUpgradeListener(UpgradeListener listener) {
		upgradeListener = listener;
	}

	/**
	 * The alert opens on the app's main activity rather than on this dialog's activity. It has
	 * only an OK button, whose listener gets both this dialog and the alert.
	 */
	final void showOldWayAlert(){
		PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
		dialog.setTitle(AppResource.getString("account_upgrade_old_way_alert_title",R.string.account_upgrade_old_way_alert_title));
		dialog.getPromptView().setText(AppResource.getString("account_upgrade_old_way_alert_text",R.string.account_upgrade_old_way_alert_text));
		dialog.getCancelButton().setVisibility(View.GONE);
		dialog.getButtonPanel().setVisibility(View.VISIBLE);

		dialog.getOkButton().setVisibility(View.VISIBLE);
		dialog.getOkButton().setText(AppResource.getString("account_upgrade_old_way_alert_button_text", R.string.account_upgrade_old_way_alert_button_text));
		dialog.getOkButton().setOnClickListener(new OldWayAlertClickListener(this,dialog));

		dialog.show();
	}

	/** The title bar follows the offer the account page shows: 0 mobile, 1 business. */
	final void showOffer(int skuIndex) {
		// skuIndex picks the title style. The bar is only swapped in while the account page is
		// shown, so the web page keeps its back bar.
		updateToolbar(skuIndex);
		if (dialogMode == 1)
			updateTitleBar(1);
	}

	/** Back in the page history, else back to the account page. */
	final void goBack() {
		WebView page = contentLoader.getView();
		// Back first walks the web page's history and returns to the account page only when there
		// is none.
		if (page != null && page.canGoBack())
			page.goBack();
		else
			setMode(1);
	}

	final String getPurchaseUrl() {
		// If encoding throws, this literal is returned in place of the encoded string.
		String url = "buy";
		try {
			url = ConnectPdfHelper.encode("FoxitTSku", sku.toString() + "TandroidT" + DeviceInfo.getDeviceId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	private void bindContentCallback() {
		contentLoader.setCallback(new ContentCallback(this));
	}

	/**
	 * Every mode switch redoes the title bar, content and buttons in that order and lets a touch
	 * outside the dialog cancel it.
	 */
	final void setMode(int mode) {
		dialogMode = mode;
		updateTitleBar(mode);
		updateContent(mode);
		updateButtons(mode);
		setCanceledOnTouchOutside(true);
	}

	private void updateTitleBar(int mode){
		if( mode == 1 ) {
			// The area is emptied before the bar's view is added, since a view can have only one
			// parent.
			titleLayout.removeAllViews();
			titleLayout.addView(topBar.getContentView());
		}else if( mode == 2){
			titleLayout.removeAllViews();
			titleLayout.addView(bottomBar.getContentView());
		}

		boolean blueTheme = useBlueTheme;
	}

	private void updateContent(int mode){
		if( mode == 1 ) {
			contentLoader.load("",this);
			contentLayout.removeAllViews();
			contentLayout.addView(accountManager.getView());
		}else if( mode == 2){
			contentLayout.removeAllViews();
			contentLayout.addView(contentLoader.getView());

			// Without a source, the page is chosen from the account. A plan named "Free" uses the
			// license type. A paid plan whose server path is "MobilePDF/" uses
			// "phantom_ga_business" for license type 1 and "MobilePDF" otherwise. Any other path
			// uses "phantom_ga_business".
			if(StringUtil2.isEmpty((CharSequence)source)) {
				String url = AppContext.getInstance().getAccount().getServerUrl();
				String repo = AccountUrlHelper.getPath(url);
				if (AppContext.getInstance().getAccount().getPlanName().equals("Free"))
					contentLoader.load(AccountUrlHelper.getUpgradeUrl(accountManager.getLicenseType()), IAB_FoxitAccountUpgradeDialog.this);
				else {
					if( repo.equals("MobilePDF/") )
						if( accountManager.getLicenseType() == 1 )
							contentLoader.load(AccountUrlHelper.getUpgradeUrl("phantom_ga_business"), IAB_FoxitAccountUpgradeDialog.this);
						else
							contentLoader.load(AccountUrlHelper.getUpgradeUrl("MobilePDF"), IAB_FoxitAccountUpgradeDialog.this);
					else
						contentLoader.load(AccountUrlHelper.getUpgradeUrl("phantom_ga_business"), IAB_FoxitAccountUpgradeDialog.this);
				}
			}
			else
				contentLoader.load(source, IAB_FoxitAccountUpgradeDialog.this);
		}
	}

	private void updateButtons(int mode) {
		// Every mode passes 0, which hides the button row through the override below.
		setButtonFlags(0L);
	}

	private void bindListeners() {

		closeItem.setOnClickListener(new CloseClickListener(this));

		backItem.setOnClickListener(new BackClickListener(this));

		setOnKeyListener(new KeyListener(this));

		accountManager.setCallback(new AccountStateCallback(this));

	}

	@Override
	public void setButtonFlags(long t) {
		// Zero hides the button area but keeps its space (INVISIBLE, not GONE); other flags go to
		// the base dialog.
		if(t == 0)
			rootView.findViewById(R.id.dlg_buttonview_ly).setVisibility(View.INVISIBLE);
		else
			super.setButtonFlags(t);
	}

	@Override
	public void setDismissCallback(
			MatchDialog.DialogDismissCallback eventCallback) {
		// Every callback is wrapped in a DismissListener that also gets this dialog, including the
		// UpgradeDialogDismissCallback set in initViews, since that call reaches this override.
		super.setDismissCallback(new DismissListener(this,eventCallback));
	}
}
