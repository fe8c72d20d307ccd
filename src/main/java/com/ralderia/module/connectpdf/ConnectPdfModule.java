/*
 * Plugs the connected-document features into the reader. On load it adds its tool and registers
 * its document, page and app listeners. It then builds a menu group with four items and starts
 * login, whose document-ready callback drives the visibility of those items. unloadModule reverses
 * the registrations and shuts down the tracking service. The register-new-version flow runs
 * through ensureFoxitAccount, runRegisterTask and a background CheckRegisterVersionTask, with
 * progressDialog shown here and dismissed by the callback. The service field is filled by
 * ServiceStartTask and then given to cpdfManager on connect.
 */
package com.ralderia.module.connectpdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;

public class ConnectPdfModule implements AppModule {

	/**
	 * Implemented by DocumentReadyForwarder, which is the object handed to cpdfManager.login.
	 */
	interface DocumentReadyListener {
		void onDocumentReady(DM_Document document);
	}

	/**
	 * Kept between calls, so showProgressDialog can tell whether a dialog is already up.
	 */
	private ProgressDialog progressDialog;
	protected AppContext appInstance;
	protected ReaderContext readerContext;
	protected Context context;

	protected ConnectPdfTool cpdfManager;
	/**
	 * updateMenuVisibility shows items only while this flag is true; otherwise it hides all four.
	 */
	boolean xfaDocument = false;
	private AppLifecycleListener activityListener;

	private ViewBarEntry connectMenuGroup;
	AnnotEventListener documentMenuListener = new DocumentMenuListener(this);
	private DocumentChangeListener pageEventListener = new PageEventListener(this);

	/**
	 * Null until ServiceStartTask runs on the main thread after an activity onCreate.
	 */
	TrackingService service;

	/**
	 * The listeners are built once here, so loadModule and unloadModule register and unregister
	 * the same instances.
	 */
	public ConnectPdfModule() {
		appInstance = AppContext.getInstance();
		readerContext = appInstance.getReaderContext();
		context = appInstance.getApplicationContext();
		cpdfManager = new ConnectPdfTool();
		activityListener = new ModuleActivityListener(this);
	}

	@Override
	public boolean loadModule() {
		// Menu items are created before login, so the document-ready path finds non-null items
		// when it updates visibility.
		readerContext.getToolManager().addTool(cpdfManager);
		AppContext.getInstance().getReaderContext().registerDocEventListener(activityListener);
		AppContext.getInstance().getReaderContext().registerDocEventListener(cpdfManager.getJsHandler());
		AppContext.getInstance().getReaderContext().registerDocEventListener(cpdfManager.getJsHandler());

		AppContext.getInstance().getEventManager().registerListener(cpdfManager.appLifecycleListener);
		AppContext.getInstance().getEventManager().registerListener(documentMenuListener);
		AppContext.getInstance().getEventManager().registerListener(cpdfManager.appStateListener);
		AppContext.getInstance().getEventManager().registerListener(cpdfManager.appEventListener);
		AppContext.getInstance().getEventManager().registerListener(cpdfManager.appActionListener);
		AppContext.getInstance().getReaderContext().registerDocumentChangeListener(pageEventListener);

		createMenuItems();
		cpdfManager.login(new DocumentReadyForwarder(this));
		return true;
	}

	@Override
	public boolean unloadModule() {
		// Only a started service is unbound; onServiceDisconnected then stops its uploader.
		if (service != null) {
			service.onUnbind(null);
			onServiceDisconnected(null);
		}
		// Each listener registered in loadModule is unregistered here, using the same instance.
		readerContext.getToolManager().removeTool(cpdfManager);
		AppContext.getInstance().getReaderContext().unregisterDocEventListener(activityListener);
		AppContext.getInstance().getReaderContext().unregisterDocEventListener(cpdfManager.getJsHandler());
		AppContext.getInstance().getReaderContext().unregisterDocEventListener(cpdfManager.getJsHandler());

		AppContext.getInstance().getEventManager().unregisterListener(cpdfManager.appLifecycleListener);
		AppContext.getInstance().getEventManager().unregisterListener(documentMenuListener);
		AppContext.getInstance().getEventManager().unregisterListener(cpdfManager.appStateListener);
		AppContext.getInstance().getEventManager().unregisterListener(cpdfManager.appEventListener);
		AppContext.getInstance().getEventManager().unregisterListener(cpdfManager.appActionListener);
		AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(pageEventListener);
		return true;
	}

	@Override
	public String getName() {
		return "ConnectPdfModule";
	}

	private ToolItem convertMenuItem;
	private ToolItem registerVersionMenuItem;
	private ToolItem homepageMenuItem;
	private ToolItem tutorialMenuItem;

	private void createMenuItems() {
		PopupManager popupManager = readerContext.getMainFrame().getPopupManager();
		// Group 8 is reused if it already exists; items 10, 14 and 15 are added under it.
		connectMenuGroup = popupManager.getEntry(8);
		if (connectMenuGroup == null){
			connectMenuGroup = new ViewBarEntry(8,
					AppResource.getString("connected_pdf_menu_group", R.string.connected_pdf_menu_group));
			popupManager.addEntry(connectMenuGroup);
		}
		// The null checks build each item only once, so calling this again does not add
		// duplicates.
		if (convertMenuItem == null){
			convertMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 10,
					AppResource.getString("connected_pdf_menu_update_docid", R.string.connected_pdf_menu_update_docid), R.drawable._70000_more_convert_to_cpdf, new ConvertToCpdfMenuListener(this));
			popupManager.addItem(8, convertMenuItem);
		}
		// created but not added to the menu group
		if (registerVersionMenuItem == null){
			registerVersionMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(),
					11,
					AppResource.getString("connected_pdf_menu_register_new_version", R.string.connected_pdf_menu_register_new_version), 0,
					new RegisterVersionMenuListener(this));
		}
		if (homepageMenuItem == null) {
			homepageMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 14,
					AppResource.getString("connected_pdf_menu_document_homepage", R.string.connected_pdf_menu_document_homepage), R.drawable._70000_more_cpdf_homepage, new HomepageMenuListener(this));
			popupManager.addItem(8, homepageMenuItem);
		}
		if (tutorialMenuItem == null) {
			tutorialMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 15,
					AppResource.getString("connected_pdf_menu_tutorial", R.string.connected_pdf_menu_tutorial), R.drawable._70000_more_cpdf_tutorial, new TutorialMenuListener(this));
			popupManager.addItem(8, tutorialMenuItem);
		}

		// All items start hidden until updateMenuVisibility decides which to show.
		convertMenuItem.setVisible(false);
		registerVersionMenuItem.setVisible(false);
		homepageMenuItem.setVisible(false);
		tutorialMenuItem.setVisible(false);
	}

	/**
	 * With a non-empty token the check runs at once; otherwise the login flow runs it later,
	 * through RegisterPermissionTask, only if login succeeds.
	 */
	void ensureFoxitAccount(ResultCallback request) {
		String access_token = AppFoxitAccount.getInstance().waitForAccessToken();
		if (!StringUtil2.isEmpty((CharSequence) access_token)) {
			runRegisterTask(request);
			return;
		}
		AppFoxitAccount.getInstance().onLoginResult(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
				new RegisterPermissionTask(this, request));
	}

	/**
	 * The dialog is shown on the calling thread before the background check starts;
	 * RegisterVersionCheckCallback dismisses it.
	 */
	final void runRegisterTask(ResultCallback request) {
		showProgressDialog();
		AppContext.getInstance().getThreadManager()
				.execute(new CheckRegisterVersionTask(this, request));
	}

	/**
	 * Example: for a local file with fileType 1 and doc id "abc", while the flag is set and the
	 * XFA type is non-zero, the tutorial, register and homepage items show and convert hides. With
	 * no doc id, convert shows only if ConnectPdfTool.getDocId is non-empty. Cloud files and
	 * fileType 3 show the tutorial alone.
	 */
	void updateMenuVisibility(DM_Document doc) {
		if (!xfaDocument || doc.getXfaType() == 0){
			tutorialMenuItem.setVisible(false);
			convertMenuItem.setVisible(false);
			registerVersionMenuItem.setVisible(false);
			homepageMenuItem.setVisible(false);
			return;
		}

		tutorialMenuItem.setVisible(true);

		if (doc.getFileDescriptor().fileType != 3 && !doc.isCloudReadingFile()) {
			if (StringUtil2.isEmpty((CharSequence) doc.getCpdfDocId())){
				String strDocId = ConnectPdfTool.getDocId();
				if (!StringUtil2.isEmpty((CharSequence) strDocId)) {
					// can convert to CPDF
					convertMenuItem.setVisible(true);
				} else {
					// can't convert to CPDF
					convertMenuItem.setVisible(false);
				}
				registerVersionMenuItem.setVisible(false);
				homepageMenuItem.setVisible(false);
			} else {
				convertMenuItem.setVisible(false);
				registerVersionMenuItem.setVisible(true);
				homepageMenuItem.setVisible(true);
			}
		} else {
			convertMenuItem.setVisible(false);
			registerVersionMenuItem.setVisible(false);
			homepageMenuItem.setVisible(false);
		}
	}

	/**
	 * ServiceStartTask calls this with nulls. It flushes, starts the uploader and hands the
	 * service to cpdfManager. A failure with a message is logged on the thread manager; a null
	 * message is only printed.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {

		AppLogger.info("CTP_Service", "onServiceConnected");
		try {
			this.service.flushSync();
			this.service.startUploader();
			cpdfManager.setConnector(this.service);
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg != null) {
				AppContext.getInstance().getThreadManager()
						.execute(new ServiceErrorLogTask(this, msg));
			}
			e.printStackTrace();
		}
	}

	/**
	 * Requires service to be non-null; both callers shown set it first.
	 */
	public void onServiceDisconnected(ComponentName name) {
		AppLogger.info("CTP_Service", "onServiceDisconnected");
		service.stopUploader();
	}

	/**
	 * A new non-cancelable dialog is built only when none is showing, so overlapping calls do not
	 * stack dialogs. If the reader has no activity, no dialog is shown.
	 */
	void showProgressDialog() {
		if (progressDialog == null
				|| progressDialog != null && !progressDialog.isShowing()) {
			Activity activity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
			if (activity == null)
				return;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(AppContext.getInstance().getApplicationContext()
					.getString(R.string.fm_processing));
			progressDialog.show();
		}
	}

	/**
	 * The dialog is kept after dismissal, so the next showProgressDialog sees it is not showing
	 * and builds a new one.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Only stops polling; the service stays bound and its uploader keeps running.
	 */
	public void releaseService() {
		if (service != null && service.syncHelper != null)
			service.syncHelper.stopPolling();
	}
}
