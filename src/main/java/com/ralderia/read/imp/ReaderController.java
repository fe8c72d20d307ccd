/*
 * Coordinates the reading screen: it keeps a list of open Document entries whose last element is
 * the top one, tracks the display mode and current tool module, and passes activity lifecycle and
 * key events to registered listeners, but only while the calling activity is the frame's host.
 * Opening goes from an intent or path through openDocumentPath, which builds a Document with a
 * fresh id, to switchDocument. switchDocument settles unsaved edits of the current top document
 * via checkSaveBeforeClose, then tryOpenDocument and openDocument hand it to the DocumentService.
 * Closing runs through closeTopDocument or closeDocumentByPath, which mark the entry CLOSING and
 * ask the service to close it. The fields openDocuments, pendingOpenParams, pendingDocument and
 * progressDialog are shared state across these steps.
 */
package com.ralderia.read.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.CloudFileManager;
import com.calrilin.cloud.view.CloudDocView;
import com.calrilin.userinfo.manager.UserInfoManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.FrameEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.CommonKeys;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.Document;
import com.ralderia.doc.DocumentService;
import com.ralderia.doc.ToolRegistry;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReadFrameHost;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.mode.impl.DefaultReadMode;
import com.ralderia.read.mode.impl.ReadModeHandler;
import com.ralderia.view.dialog.PermissionDialog;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.core.screenshot.ScreenShotListenManager;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReaderController implements AppLifecycleListener, ReaderContext
{
	/**
	 * Built once by the read mode handler for the first cloud intent and added to the drawer
	 * container; later cloud intents reuse it.
	 */
	View loadingView;
	
	/**
	 * Paths whose history entries are removed on every closeTopDocument call; null means there is
	 * nothing to remove.
	 */
	private List<String> pendingPaths;
	// read state
	private int displayMode = 1;
	// the module whose bar fills the tool container, "" for none
	private String currentModule = "";
	/**
	 * Created lazily as a DefaultReadMode by the first handleIntent call.
	 */
	private ReadModeHandler readModeHandler;
	
	/**
	 * When true, closeTopDocument drops edits without asking; resetReadState clears it at the
	 * start of each open.
	 */
	private boolean discardChanges = false;
	// current locale language
	private String language;
	
	/**
	 * Receives the language-change, activity-result, key and configuration calls that this
	 * controller's own callbacks pass on.
	 */
	public AppLifecycleListener languageHandler = new ActivityLifecycleListener(this);

	/**
	 * Registered with the app event manager in init.
	 */
	FrameEventListener appListener = new AnnotDismissTask(this);
	/**
	 * Created lazily by showProgress, and only while a host activity exists. hideProgress sets it
	 * back to null, so the next dialog is bound to whatever activity is then the host.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * The save-choice dialog most recently built by checkSaveBeforeClose.
	 */
	AlertDialog alertDialog;
	
	// mode changed listeners
	private ArrayList<DocumentChangeListener> pageChangeListeners = new ArrayList<DocumentChangeListener>();
	
	// open documents state
	private ArrayList<Document> openDocuments = new ArrayList<Document>();
	String pendingFilePath = null;
	
	// pending open params
	HistoryManager.HistoryItem pendingOpenParams;
	/**
	 * Document waiting on the storage-access result. handleSafPermissionResult opens it and clears
	 * it on every path it takes for request code 10.
	 */
	Document pendingDocument;
	
	/**
	 * Preference store and keys for restoring the last document. hasRestoreDoc reads a path under
	 * restoreDocKey and an interaction count under restoreInteractKey.
	 */
	String readDbName = "db_name_read";
	String restoreDocKey = "db_key_restore_doc";
	String restoreInteractKey = "db_key_restore_doc_interact";
	String openSdFailedKey = "db_key_open_sd_failed";
	
	// app context               
	Context context = AppContext.getInstance().getApplicationContext();
	
	/**
	 * Holds the active tool, which is cleared before any document is closed or switched.
	 */
	private ToolRegistry toolRegistry = ToolRegistry.Factory.create(this);
	// core document manager
	DocumentService documentManager = DocumentService.Factory.create(this);
	/**
	 * The document view. Its getDocument() is the loaded DM_Document that most save and close
	 * checks compare against.
	 */
	DocView readerView = DocView.Factory.create(this, context);
	/**
	 * Built with true on devices that are not tablets. Its host activity gates every lifecycle and
	 * key callback below.
	 */
	ReadMainFrame readerLayout = new ReadMainFrame(!AppContext.getInstance().getAppDisplay().isPad());
	
	// password retry state
	boolean passwordError = false;
	/**
	 * Kept so that a second password prompt can dismiss the one still showing.
	 */
	PermissionDialog passwordDialog = null;
	
	/**
	 * Puts the view's root into the frame content. Listeners are wired separately by init.
	 */
	public ReaderController()
	{
		readerLayout.addToContent(readerView.getRootLayout());
	}
	
	@Override
	public void onLoadingChanged(boolean active, int loadingPageCount)
	{
	}
	
	/**
	 * Registers the controller's listeners with the event manager, the settings and the view. Each
	 * call adds them again, which is why initModules runs it only while the top bar is still
	 * missing.
	 */
	@Override
	public void init()
	{
		readerLayout.init();
		
		// add listeners: the controller itself hears its activity's events from the activity and
		// hands them on to the event manager (languageHandler), so it is not one of the manager's
		AppContext.getInstance().getEventManager().registerListener(appListener);

		AppConfig.cloudSyncEnabled = AppContext.getInstance().getSettings().isCloudSyncEnabled();
		AppContext.getInstance().getSettings().addSettingListener(new ReaderCallback(this));

		// add event listeners
		AppContext.getInstance().getEventManager().registerListener(new ActivityLifecycleCallback(this));
	    AppContext.getInstance().getEventManager().registerListener(new com.ralderia.read.imp.DocumentChangeListener(this));
		// add view listeners
		readerView.registerTouchEventListener(new ReaderTouchListener(this));
		readerView.registerDocumentEventListener(new DocumentLoadListener(this));

		// add app listeners
		AppContext.getInstance().getEventManager().registerListener(new ToolbarListener(this));
	}
	
	/**
	 * Returns true only when restoring is enabled, the saved path is non-empty and exists, and the
	 * interaction count is above zero. For example, a saved path that exists with a count of 0
	 * gives false.
	 */
	@Override
	public boolean hasRestoreDoc()
	{
		if (!AppContext.getInstance().getSettings().isRestoreLastDoc())
			return false;
		
		String restoreDoc = AppContext.getInstance().getPreferences().getString(readDbName, restoreDocKey, "");
		int interactCount = AppContext.getInstance().getPreferences().getInt(readDbName, restoreInteractKey, 0);
		if (restoreDoc.length() > 0 && FileUtils.exists(restoreDoc) && interactCount > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Prefers savePath over filePath, so a document being saved to a new location is recorded in
	 * history under the path that will hold its edits.
	 */
	@Override
	public void saveToHistory(DM_Document doc)
	{
		if (doc == null)
			return;
		
		String filePath;
		if (doc.getFileDescriptor().savePath != null)
			filePath = doc.getFileDescriptor().savePath;
		else
			filePath = doc.getFileDescriptor().filePath;
		
		HistoryManager.HistoryItem item = new HistoryManager.HistoryItem(filePath, doc.getDocumentInfo().author,
			doc.getDocumentInfo().subject, doc.getDocumentInfo().creationDate, doc.getDocumentInfo().modDate, readerView.getReadingStatus());
		AppContext.getInstance().getHistoryManager().updateDocumentState(false, item, doc.getFileDescriptor());
	}
	
	/**
	 * Always returns false, so the activity still dispatches the touch normally.
	 */
	public boolean onDispatchTouchEvent(Activity activity, MotionEvent event)
	{
		this.onTouch(activity);
		return false;
	}
	
	/**
	 * Receive the forwarded lifecycle calls in registration order. add does not check for
	 * duplicates, so a listener registered twice is called twice.
	 */
	private ArrayList<AppLifecycleListener> lifecycleListeners = new ArrayList<AppLifecycleListener>();

	@Override
	public void onTouch(Activity activity)
	{

	}
	
	/**
	 * Always returns true; the list accepts the same listener more than once.
	 */
	@Override
	public boolean registerLifecycleListener(AppLifecycleListener listener)
	{
		this.lifecycleListeners.add(listener);
		return true;
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first matching entry and reports true even when none
	 * matched.
	 */
	@Override
	public boolean unregisterLifecycleListener(AppLifecycleListener listener)
	{
		this.lifecycleListeners.remove(listener);
		return true;
	}
	
	/**
	 * These listeners get onStateChanged from setState.
	 */
	@Override
	public boolean registerDocumentChangeListener(DocumentChangeListener listener)
	{
		this.pageChangeListeners.add(listener);
		return true;
	}
	
	@Override
	public boolean unregisterDocumentChangeListener(DocumentChangeListener listener)
	{
		this.pageChangeListeners.remove(listener);
		return true;
	}
	
	ArrayList<AppLifecycleListener> eventListeners = new ArrayList<AppLifecycleListener>();
	
	@Override
	public boolean registerDocEventListener(AppLifecycleListener listener)
	{
		this.eventListeners.add(listener);
		return true;
	}
	
	@Override
	public boolean unregisterDocEventListener(AppLifecycleListener listener)
	{
		this.eventListeners.remove(listener);
		return true;
	}
	
	@Override
	public ReadFrameHost getMainFrame()
	{
		return readerLayout;
	}
	
	@Override
	public ToolRegistry getToolManager()
	{
		return toolRegistry;
	}
	
	@Override
	public DocView getDocView()
	{
		return readerView;
	}
	
	@Override
	public DocumentService getDocumentManager()
	{
		return documentManager;
	}
	
	/**
	 * Starts at 1; only setState and resetReadState change it.
	 */
	@Override
	public int getState()
	{
		return displayMode;
	}
	
	/**
	 * Notifies the UI change first, then calls every mode listener with the old and new values,
	 * even when they are equal. For example, going from 1 to 2 calls onStateChanged(1, 2) on each.
	 */
	@Override
	public void setState(int mode)
	{
		AppContext.getInstance().getEventManager().notifyUiChange();
		
		int oldMode = this.displayMode;
		this.displayMode = mode;
		for (DocumentChangeListener listener : pageChangeListeners)
		{
			listener.onStateChanged(oldMode, mode);
		}
	}
	
	@Override
	public void setCurrentModule(String name)
	{
		// Null is stored as "", so getCurrentModule never returns null.
		this.currentModule = name == null ? "" : name;
	}
	
	@Override
	public String getCurrentModule()
	{
		return currentModule;
	}
	
	/**
	 * The top document, handed over by another app and just uploaded, is copied into the user's
	 * local cloud folder, so that closing it later offers to sync it with the cloud.
	 */
	@Override
	public void syncCloudDocument(CloudDocView cloudView)
	{
		Document topDoc = getTopDocument();
		if (topDoc == null || !AccountManager.getInstance().isLoggedIn())
			return;
		// The target folder comes from the logged-in user's id, which is why a signed-out state
		// returns early above.
		File userDir = new File(CloudFileManager.getInstance()
			.getUserDir(AccountManager.getInstance().getAccountInfo().userInfoEntity.userId));
		File target = new File(userDir, new File(topDoc.filePath).getName());
		// A document that already lives at the target path needs no copy.
		if (target.getPath().equals(topDoc.filePath))
			return;
		// The folder must exist or be created before copying. A failure only logs the docId and
		// leaves the view unrefreshed.
		if ((userDir.isDirectory() || userDir.mkdirs()) && FileUtils.copyFile(topDoc.filePath, target.getPath()))
			cloudView.refreshCurrentDir();
		else
			Logger.log("cloud sync: cannot copy " + topDoc.docId);
	}
	
	@Override
	public void setDiscardChanges(boolean discardChanges)
	{
		this.discardChanges = discardChanges;
	}
	
	@Override
	public void setPendingPaths(List<String> paths)
	{
		this.pendingPaths = paths;
	}
	
	@Override
	public void onUnknownError(int errCode)
	{
		// Shows a generic error message whatever the code is, then closes the top document or
		// finishes the activity.
		Toast.makeText(
			context,
			AppResource.getString("error_unknow", R.string.error_unknow),
			Toast.LENGTH_LONG).show();
		
		closeCurrentOrFinish();
	}
	
	@Override
	public void onBackPressed()
	{
		Document topDoc = getTopDocument();
		// The top entry and the view's file descriptor are compared by identity, so back acts only
		// when the view shows the top document.
		if (readerView.getDocument() != null && topDoc != null
			&& topDoc == readerView.getDocument().getFileDescriptor())
		{
			// With no progress dialog, overlay, property bar or toolbars showing, back restores
			// the toolbars instead of closing anything.
			if ((progressDialog == null || !progressDialog.isShowing())
				&& !readerLayout.hasActiveOverlay()
				&& !readerLayout.getPropertyBar().isVisible()
				&& !readerLayout.isToolbarsVisible())
			{
				readerLayout.showToolbars();
				AppContext.getInstance().getEventManager().notifyUiChange();
				return;
			}
		}

		AppContext.getInstance().getEventManager().notifyUiChange();
	}
	
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
		// When a different activity becomes host, listeners first get onDetach for the previous
		// one.
		if (readerLayout.getHostActivity() != null && readerLayout.getHostActivity() != activity)
		{
			for (AppLifecycleListener listener : this.lifecycleListeners)
				listener.onDetach(readerLayout.getHostActivity());
		}

		// The language is captured only on the first create, and onResume compares against that
		// value.
		if (language == null)
		{
			Locale locale = activity.getResources().getConfiguration().locale;
			language = locale.getLanguage();
		}
		
		this.readerLayout.setHostActivity(activity);

		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onCreate(activity, savedInstanceState);
	}
	
	@Override
	public void onHostChanged(Activity activity)
	{

	}

	@Override
	public void onStart(Activity activity)
	{
		// Callbacks from an activity that is not the current host are ignored.
		if (readerLayout.getHostActivity() != activity)
			return;

		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onStart(activity);
	}
	
	@Override
	public void onStop(Activity activity)
	{
		if (readerLayout.getHostActivity() != activity)
			return;

		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onStop(activity);
	}
	
	/**
	 * Screenshot watcher told of resume and pause; the null checks let it be absent.
	 */
	ScreenShotListenManager lifecycleListener;
	
	@Override
	public void onResume(Activity activity)
	{
		// The watcher is told before the host check, so it also hears about activities that are
		// not the host.
		if (lifecycleListener != null) lifecycleListener.onResumed();
		if (readerLayout.getHostActivity() != activity)
			return;

		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onResume(activity);

		// language changed
		Locale locale = activity.getResources().getConfiguration().locale;
		String languageNew = locale.getLanguage();
		if (!language.equals(languageNew))
		{
			language = languageNew;
			languageHandler.onLanguageChanged(activity);
		}
	}
	
	@Override
	public void onPause(Activity activity)
	{
		if (lifecycleListener != null) lifecycleListener.onPaused();
		if (readerLayout.getHostActivity() != activity)
			return;
		
		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onPause(activity);
			
		// Saves history only when document info exists. With cloud sync on, a modified document
		// that may modify its file is saved in place on every pause.
		if (readerView.getDocument() != null)
		{
			if (readerView.getDocument().getDocumentInfo() != null)
				saveToHistory(readerView.getDocument());

			if (AppConfig.cloudSyncEnabled && readerView.getDocument().isModified()
				&& readerView.getDocument().canModifyFile())
				documentManager.saveDocument(readerView.getDocument().getFileDescriptor().docId, false, null);
		}
	}
	
	@Override
	public void onDetach(Activity activity)
	{
		if (readerLayout.getHostActivity() != activity)
			return;
		
		for (AppLifecycleListener listener : this.lifecycleListeners)
			listener.onDetach(activity);
		
		// The host is cleared before closing, so showProgress inside closeDocumentByPath cannot
		// create a new dialog for the detached activity.
		readerLayout.setHostActivity((Activity) null);
		
		if (hasActiveDocument())
		{
			// Without cloud sync the edits are marked unmodified, so saveCopyAndClose does not
			// redirect them to a copy. With cloud sync on, a modified document that cannot be
			// written but can be saved-as gets a copy path.
			if (!AppConfig.cloudSyncEnabled && readerView.getDocument() != null)
				readerView.getDocument().setModified(false);
			
			saveCopyAndClose();
		}
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		if (readerLayout.getHostActivity() != activity)
			return;
		
		// Only languageHandler sees activity results; the lifecycle listeners do not.
		languageHandler.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
	{
		if (readerLayout.getHostActivity() != activity)
			return false;
		
		// Key handlers are asked in order (languageHandler, then each lifecycle listener), and the
		// first one that returns true stops the chain.
		if (languageHandler.onKeyDown(activity, keyCode, event))
			return true;
		
		for (AppLifecycleListener listener : this.lifecycleListeners)
			if (listener.onKeyDown(activity, keyCode, event))
				return true;
		
		// Back (first press only) closes the mode dialog, then the more dialog, and only then the
		// top document. The language handler, then the lifecycle listeners see the key first.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (readerLayout.isModeDialogShowing())
			{
				readerLayout.dismissModeDialog();
				return true;
			}
			
			if (readerLayout.isMoreDialogShowing())
			{
				readerLayout.dismissMoreDialog();
				return true;
			}

			// The screenshot watcher is paused before the top document closes.
			if (lifecycleListener != null) lifecycleListener.onPaused();
			closeTopDocument();
			return true;
		}

		// Back presses with a repeat count above zero reach here, and handleVolumeKey returns
		// false for them.
		if(handleVolumeKey(activity, keyCode, event)){
			return true;
		}

		return false;
	}
	
	@Override
	public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event)
	{
		if (readerLayout.getHostActivity() != activity)
			return false;

		// Consumes the volume key-up in page-turn modes, matching the key-down that
		// handleVolumeKey consumed.
		if(consumeVolumeKey(activity, keyCode, event)){
			return true;
		}
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
		if (readerLayout.getHostActivity() != activity)
			return;
		
		languageHandler.onConfigurationChanged(activity, newConfig);
	}
	
	/**
	 * Keeps at most one ACTIVE entry. Earlier ACTIVE entries become CLOSED but stay in the list,
	 * and the new document becomes the top one.
	 */
	void pushDocument(Document doc)
	{
		// deactivate any active documents
		for (int i = 0; i < openDocuments.size(); i++)
		{
			Document item = openDocuments.get(i);
			if (item.openState == Document.ACTIVE)
				item.openState = Document.CLOSED;
		}

		this.openDocuments.add(doc);
		doc.openState = Document.ACTIVE;
	}
	
	/**
	 * Matches on docId, not file path, and returns the first match in list order, or null.
	 */
	Document findDocumentByPath(String uid)
	{
		for (int i = 0; i < openDocuments.size(); i++)
		{
			if (StringUtil2.isEqual(openDocuments.get(i).docId, uid))
				return openDocuments.get(i);
		}

		return null;
	}
	
	/**
	 * The last entry in the list is the top document; returns null when the list is empty.
	 */
	Document getTopDocument()
	{
		if (openDocuments.size() > 0)
			return openDocuments.get(openDocuments.size() - 1);
		
		return null;
	}
	
	/**
	 * Scans from the top down. Entries in ACTIVE, OPENING or OPENED count; CLOSING and CLOSED
	 * entries do not.
	 */
	boolean hasActiveDocument()
	{
		for (int i = openDocuments.size() - 1; i >= 0; i--)
		{
			if (openDocuments.get(i).openState == Document.ACTIVE)
				return true;
			if (openDocuments.get(i).openState == Document.OPENING)
				return true;
			if (openDocuments.get(i).openState == Document.OPENED)
				return true;
		}

		return false;
	}
	
	void clearOpenDocuments()
	{
		openDocuments.clear();
	}
	
	/**
	 * Uses the default layout setting only when it is positive; otherwise the view mode keeps
	 * DocViewState's own default.
	 */
	private com.ralderia.doc.state.DocViewState createReadingStatus()
	{
		com.ralderia.doc.state.DocViewState result = new com.ralderia.doc.state.DocViewState();
		int mode = AppContext.getInstance().getSettings().getDefaultLayout();
		if (mode > 0)
			result.viewMode = mode;
		
		return result;
	}
	
	HistoryManager.HistoryItem createFileInfo(String filePath)
	{
		HistoryManager.HistoryItem m = new HistoryManager.HistoryItem(filePath);
		m.setDocState(createReadingStatus());
		return m;
	}
	
	/**
	 * Runs andThen at once when there is nothing to ask: no document, or a document that is not
	 * the one shown or not opened, or one that is unmodified. Unsaveable edits are dropped before
	 * continuing: a read-only file without save-as rights, an unlicensed edit, or a share-review
	 * file that cannot take annotations. With cloud sync on, a writable file is marked
	 * SAVE_DIRECT. Only the remaining cases show a dialog, and andThenOtherwise and canClose are
	 * handed to it.
	 */
	void checkSaveBeforeClose(Document doc, DM_Document document, Runnable andThen,
		Runnable andThenOtherwise, boolean canClose)
	{
		if (document == null)
		{
			andThen.run();
			return;
		}
		
		// readOnly and writable are always complements; both are kept for the branches below.
		boolean readOnly = !document.canModifyFile();
		boolean writable = document.canModifyFile();
		boolean saveAsPermission = document.canSaveAsFile();
		
		if (document != readerView.getDocument() || !document.isOpened())
		{
			andThen.run();
			return;
		}
		
		if (!document.isModified())
			andThen.run();
		else if ((readOnly && !saveAsPermission)
			|| !AppContext.getInstance().getLicenseManager().isEditAllowed())
		{
			document.setModified(false);
			document.getFileDescriptor().saveState = Document.SAVE_NONE;
			andThen.run();
		}
		else if (document.isShareReviewFile() && !document.canAddAnnot())
		{
			document.setModified(false);
			document.getFileDescriptor().saveState = Document.SAVE_NONE;
			andThen.run();
		}
		else if (AppConfig.cloudSyncEnabled && writable)
		{
			document.getFileDescriptor().saveState = Document.SAVE_DIRECT;
			andThen.run();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(readerLayout.getHostActivity());
			
			String[] items;
			
			// A read-only file, or cloud sync, gets two options (save as, discard); a writable
			// local file gets three (save, save as, discard). SaveAsDialogListener receives
			// readOnly so it can map the tapped index to the right list.
			if (readOnly || AppConfig.cloudSyncEnabled)
				items = new String[] {
					AppResource.getString("rv_back_saveas", R.string.rv_back_saveas),
					AppResource.getString("rv_back_discard_modify", R.string.rv_back_discard_modify) };
			else
				items = new String[] {
					AppResource.getString("rv_back_save", R.string.rv_back_save),
					AppResource.getString("rv_back_saveas", R.string.rv_back_saveas),
					AppResource.getString("rv_back_discard_modify", R.string.rv_back_discard_modify) };
			
			DialogInterface.OnClickListener listener = new SaveAsDialogListener(this, readOnly, document, andThen, doc, andThenOtherwise, canClose);
			builder.setItems(items, listener);
			alertDialog = builder.create();
			// canClose decides whether touching outside cancels the dialog; switchDocument passes
			// false and closeTopDocument passes true.
			alertDialog.setCanceledOnTouchOutside(canClose);
			alertDialog.show();
			alertDialog.setOnKeyListener(new DialogKeyListener(this));
		}
	}
	
	@Override
	public void closeTopDocument()
	{
		// With no host activity there is no place for a save dialog, so the document is closed or
		// the activity finished directly.
		Activity hostActivity = readerLayout.getHostActivity();
		if (hostActivity == null)
		{
			closeCurrentOrFinish();
			return;
		}

		// The active tool and the selected annotation are cleared before the document is closed.
		DocSelection selection = this.toolRegistry.getActiveTool();
		if (selection != null)
			this.toolRegistry.setActiveTool((DocSelection) null);

		if (readerView.getDocument() != null && readerView.getDocument().getCurrentAnnot() != null)
			readerView.getDocument().setCurrentAnnot(null, true);

		final Runnable andThen = new CloseRunnable(this);
		
		final Document topDocument = getTopDocument();
		if (topDocument == null)
		{
			andThen.run();
			return;
		}
		
		DM_Document document = documentManager.getDocument(topDocument.docId);
		if (document == null)
		{
			andThen.run();
			return;
		}
		
		// 判断是编辑器关闭，还是编辑完成后的关闭
		if (discardChanges)
		{
			Logger.log("编辑退出来的");
			document.getFileDescriptor().saveState = Document.SAVE_NONE;
			document.setModified(false);
			// A signed-out user also gets the settings flag set when edits are discarded this way.
			if (!AccountManager.getInstance().isLoggedIn())
			{
				AppContext.getInstance().getSettings().setFlag(true);
			}
			andThen.run();
		}
		else
			checkSaveBeforeClose(topDocument, document, andThen, null, true);
		
		// Runs right after the save check returns, even while its dialog is still waiting for an
		// answer.
		if (pendingPaths != null)
		{
			for (int i = 0; i < pendingPaths.size(); i++)
			{
				AppContext.getInstance().getHistoryManager().removeItemByPath(pendingPaths.get(i));
			}
			// 刷新下recenfile的列表
			LocalHomePage module = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
			// The "local" module must be registered as a LocalHomePage; a null return would throw
			// here.
			module.refreshFiles();
		}
	}
	
	private void openFromIntent(Intent intent, String path, String originalPath, boolean forceScan)
	{
		// Remembers the folder, including its trailing slash: "/sdcard/Docs/a.pdf" stores
		// "/sdcard/Docs/". A path with no slash stores "".
		if (!StringUtil2.isEmpty(path))
			AppContext.getInstance().getPreferences().putString(CommonKeys.LOCAL_PREF, "local_last_path",
				path.substring(0, path.lastIndexOf('/') + 1));
		
		boolean readOnly;
		boolean external = FileUtils.isExternalIntent(AppContext.getInstance().getMainActivity(), intent);
		// Files handed over by another app, and paths that are read-only, open read-only;
		// everything else opens writable.
		if (external)
			readOnly = true;
		else if (path != null && FileUtils.isReadOnlyPath(path))
			readOnly = true;
		else
			readOnly = external;

		openDocumentPath(path, originalPath, readOnly, forceScan);
		AppContext.getInstance().getMainActivity().showFragment(2);
	}
	
	@Override
	public int handleIntent(Intent intent)
	{
		// Stays 0, so every branch returns 0.
		int result = 0;
		if (this.readModeHandler == null)
		{
			this.readModeHandler = new DefaultReadMode();
		}

		boolean forceScan = intent.getBooleanExtra("forceReopen", false);
		
		//如果是特定来源发过来的intent 按以前方式打开，但是如果是本地的intent 按照本地方式处理。
		if (DefaultReadMode.isCloudIntent(intent))
		{
			// The read mode handler, when active, is set to state 2 for cloud intents and to state
			// 1 for all other intents.
			if (this.readModeHandler.isActive()){
				this.readModeHandler.setState(2);
			}
			
			this.readerLayout.setToolbarEnabled(false);
			
			AppContext.getInstance().getDialogManager().dismissAll();
			
			final String documentFolder = AppContext.getInstance().getStorageManager().getRootPath();
			// Joins the storage root and the handler's resolved name: root "/storage/x" and name
			// "a.pdf" give "/storage/x/a.pdf".
			final String documentPath = documentFolder + "/" + this.readModeHandler.resolveSavePath(intent, documentFolder);
			
			if (this.loadingView == null)
			{
				this.loadingView = this.readModeHandler.createLoadingView();
				ReadMainFrame.getDrawerContainer().addView(this.loadingView);
				AppContext.getInstance().getMainActivity().showFragment(2);
			}
			
			// open and handle initialization
			this.readModeHandler.openFile(intent, documentPath, new IntentOpenCallback(this, intent, documentPath, forceScan));
		}
		else
		{
			if (this.readModeHandler.isActive()){
				this.readModeHandler.setState(1);
			}
			// 外部打开来处理之
			
			AppResult appResult = new AppResult();
			// resolveIntentPath fills appResult with a working copy's path and returns the
			// original path. If no copy was made, the original is opened with no separate display
			// path.
			String originalPath = RD_ReadActivity.resolveIntentPath(AppContext.getInstance().getMainActivity(), intent, appResult);
			if (appResult.mResult != null)
				openFromIntent(intent, (String) appResult.mResult, originalPath, forceScan);
			else if (!StringUtil2.isEmpty(originalPath)) // copy file error, just
															// open original
				openFromIntent(intent, originalPath, null, forceScan);
		}
		
		return result;
	}
	
	public int switchDocument(Document doc, boolean forceScan)
	{
		// mark the password not opened yet
		AppContext.getInstance().getPreferences().putInt("password", "enctry", 0);
		AppContext.getInstance().getEventManager().notifyDocumentSwitch(0);
		
		AppContext.getInstance().getPreferences().putInt("cert", "enctry", 0);
		AppContext.getInstance().getEventManager().notifyCertSwitch(0);
		
		Activity hostActivity = readerLayout.getHostActivity();
		if (hostActivity == null)
			return 9; // shutdown. don't open.

		DocSelection selection = this.toolRegistry.getActiveTool();
		if (selection != null)
		{
			this.toolRegistry.setActiveTool((DocSelection) null);
		}

		if (readerView.getDocument() != null && readerView.getDocument().getCurrentAnnot() != null)
			readerView.getDocument().setCurrentAnnot(null, true);
		
		final Document topDocument = getTopDocument();
		if (topDocument == null)
		{
			// With no top document, or none known to the service, there is nothing to save, so the
			// new document opens directly with the permission check.
			tryOpenDocument(doc, true);
			return 0;
		}
		
		DM_Document topDoc = documentManager.getDocument(topDocument.docId);
		if (topDoc == null)
		{
			tryOpenDocument(doc, true);
			return 0;
		}
		
		// check if we are already opening this document
		if (topDocument != null && topDocument.filePath.equals(doc.filePath) && !forceScan && topDocument.openState < Document.CLOSING)
		{
			return 0; // document already opening
		}

		final Runnable andThen = new SwitchRunnable(this, topDocument, doc);
		
		Runnable andOtherwise = new SwitchCancelRunnable(this, topDoc, andThen);
		// canClose is false, so touching outside the save dialog cannot skip the switch;
		// SwitchCancelRunnable is the path taken when the dialog does not proceed.
		checkSaveBeforeClose(topDocument, topDoc, andThen, andOtherwise, false);
		
		return 0;
	}
	
	/**
	 * Every call gets a new docId, so opening the same path twice makes two different Document
	 * entries.
	 */
	public int openDocumentPath(String path, String originalPath, boolean readonly,
		boolean forceScan)
	{
		Document doc = new Document();
		doc.docId = AnnotUtil.getUuid("");
		doc.filePath = path;
		doc.displayPath = originalPath;
		// writable follows the caller's read-only flag, while editable is worked out from the path
		// itself, so the two can differ.
		doc.writable = !readonly;
		doc.editable = FileUtils.isWritablePath(path);
		
		return switchDocument(doc, forceScan);
	}
	
	@Override
	public int openDocument(Intent intent)
	{
		// The path comes from the "filePath" extra and forceScan from "forceReopen".
		openFromIntent(intent, intent.getStringExtra("filePath"), null, intent.getBooleanExtra("forceReopen", false));
		return 0;
	}
	
	@Override
	public int openDocumentByPath(String path, boolean readOnly, boolean forceScan)
	{
		return openDocumentPath(path, null, readOnly, forceScan);
	}
	
	@Override
	public int openDocumentByPath(String path)
	{
		// Read-only is worked out from the path, and an already-open document with the same path
		// is not reopened.
		return openDocumentByPath(path, FileUtils.isReadOnlyPath(path), false);
	}
	
	void handleSafPermissionResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// Handles only request code 10 on API 19 and above. On a denial the pending document opens
		// without the permission check.
		if (AppConfig.sdkInt >= 19 && requestCode == 10)
		{
			if (resultCode != Activity.RESULT_OK)
			{
				tryOpenDocument(pendingDocument, false);
				pendingDocument = null;
				return;
			}
			
			try
			{
				Uri treeUri = data.getData();
				// The granted tree is persisted with read and write access and recorded, so later
				// checks on this card can use it.
				AppContext.getInstance().getMainActivity().getContentResolver()
					.takePersistableUriPermission(treeUri,
						Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				// remember the granted tree uri
				ExtSdCardUtil.addTreeUri(treeUri.toString());
				if (pendingDocument != null)
				{
					if (ExtSdCardUtil.isContentUriPath(pendingDocument.filePath))
					{
						tryOpenDocument(pendingDocument, false);
						pendingDocument = null;
					}
					else
					{
						// A file that File cannot write but the granted tree can is switched to
						// writable, and its display path is set to resolveSavePath's result.
						if (!new File(pendingDocument.filePath).canWrite())
						{
							DocumentFile documentFile = ExtSdCardUtil.findDocumentFile(pendingDocument.filePath);
							if (documentFile != null && documentFile.canWrite())
							{
								pendingDocument.displayPath = RD_ReadActivity.resolveSavePath(pendingDocument.filePath);
								pendingDocument.writable = true;
							}
						}
						tryOpenDocument(pendingDocument, false);
						pendingDocument = null;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (pendingDocument != null)
				{
					tryOpenDocument(pendingDocument, false);
					pendingDocument = null;
				}
			}
		}
	}
	
	/**
	 * Extra work happens only for external SD paths when permissionCheck is true. Every branch
	 * ends by running openRunnable, and an exception thrown in the try block runs it from the
	 * catch.
	 */
	void tryOpenDocument(Document doc, boolean permissionCheck)
	{
		final Runnable openRunnable = new OpenRunnable(this, doc);
		try
		{
			if (ExtSdCardUtil.isExtSdPath(doc.filePath) && permissionCheck)
			{
				if (doc.writable)
					openRunnable.run();
				else
				{
					if (ExtSdCardUtil.isContentUriPath(doc.filePath))
					{
						openRunnable.run();
					}
					else
					{
						// A non-writable card file becomes writable when a granted tree gives a
						// writable DocumentFile for it; otherwise it opens as it is.
						DocumentFile documentFile = ExtSdCardUtil.findDocumentFile(doc.filePath);
						if (documentFile != null && documentFile.canWrite())
						{
							doc.displayPath = RD_ReadActivity.resolveSavePath(doc.filePath);
							doc.writable = true;
							openRunnable.run();
						}
						else
							openRunnable.run();
					}
				}
			}
			else
				openRunnable.run();
		}
		catch (Exception e)
		{
			openRunnable.run();
		}
	}
	
	void openDocument(final Document doc)
	{
		// Without open params, the open is posted to the thread manager as a PendingOpenCallback
		// and this call does nothing more.
		if (pendingOpenParams == null)
		{
			// no open params yet: schedule the open task
			final Runnable openAfterTask = new PendingOpenCallback(this, doc);
			AppContext.getInstance().getThreadManager().post(openAfterTask);
			return;
		}

		final Document topDoc = getTopDocument();
		// A document that is no longer the top one, or no longer ACTIVE, has been superseded; it
		// is marked CLOSED and not opened.
		if (doc != topDoc || doc.openState != Document.ACTIVE)
		{
			doc.openState = Document.CLOSED;
			return;
		}

		resetReadState();
		
		if (topDoc.filePath == null)
			pendingOpenParams = null;
		
		com.ralderia.doc.state.DocViewState docState = createReadingStatus();
		// When the remember-screen setting is on and params exist, the saved view state replaces
		// the defaults.
		if (AppContext.getInstance().getSettings().isRememberDocumentScreen() && pendingOpenParams != null)
			docState = pendingOpenParams.getDocState();
		if (AppContext.getInstance().getSettings().isRememberDocumentScreen() && pendingOpenParams != null)
		{ docState.offsetX = pendingOpenParams.getDocState().offsetX; docState.offsetY = pendingOpenParams.getDocState().offsetY; }
		
		// View mode 3 selects display state 2 and any other mode selects 1. For example, a
		// remembered mode of 3 makes the listeners see onStateChanged(old, 2).
		if (docState.viewMode == 3)
		{
			setState(2);
		}
		else
		{
			setState(1);
		}
		
		doc.openState = Document.OPENING;
		// Any service entry left under the same id is removed before the open.
		documentManager.removeDocument(doc.docId);
		// The opened document is the current one: closing it cancels its pending work first.
		documentManager.setCurrentPath(doc.docId);
		documentManager.openDocument(doc, new OpenDocumentCallback(this, doc, docState));
	}
	
	void finishDocument(Document document, int prevErrCode, int errCode)
	{
		// Finishing the top document while a host exists leaves the reader. It also clears the
		// whole list, including older CLOSED entries.
		document.openState = Document.CLOSED;
		
		if (readerLayout.getHostActivity() != null && document == getTopDocument())
		{
			finishActivity();
		}

		if (document == getTopDocument()) // last document
			clearOpenDocuments();
		
		pendingOpenParams = null;
		AppContext.getInstance().getEventManager().notifyDocumentFinished(document, prevErrCode, errCode);
	}
	
	void closeDocumentByPath(String path, boolean canUI, AppParams params)
	{
		// The path parameter is a docId, as findDocumentByPath matches on docId.
		final Document doc = findDocumentByPath(path);
		if (doc == null)
			return;
		
		Document topDoc = getTopDocument();
		// A document that is not on top is closed only when exactly OPENED; the top document
		// always goes on.
		if (doc != topDoc && (doc.openState < Document.OPENED
			|| doc.openState > Document.OPENED))
			return;
		
		// The progress says "saving" only when the top document is SAVE_DIRECT or SAVE_AS and
		// canUI is false. For example, SAVE_AS with canUI false shows "saving", and the same with
		// canUI true shows "closing".
		if (topDoc != null && topDoc.docId.equals(path))
		{
			if ((topDoc.saveState != Document.SAVE_DIRECT && topDoc.saveState != Document.SAVE_AS) || canUI)
				showProgress(AppResource.getString("fx_string_closing", R.string.fx_string_closing));
			else
				showProgress(AppResource.getString("fx_string_saving", R.string.fx_string_saving));
		}
		
		if (this.toolRegistry.getActiveTool() != null)
			this.toolRegistry.setActiveTool((DocSelection) null);

		if (readerView.getDocument() != null && readerView.getDocument().getCurrentAnnot() != null)
			readerView.getDocument().setCurrentAnnot(null, true);
		
		if (readerView.getDocument() != null
			&& StringUtil2.isEqual(readerView.getDocument().getFileDescriptor().docId, path))
		{
			readerLayout.onDocumentClosed(readerView.getDocument());
		}
		
		// The view state is read before the entry is marked CLOSING and closed, and it is passed
		// to SaveDocumentCallback.
		final com.ralderia.doc.state.DocViewState docState = readerView.getReadingStatus();
		doc.openState = Document.CLOSING;
		documentManager.closeDocument(path, canUI, params, new SaveDocumentCallback(this, doc, path, docState));
		
		if (readerLayout != null && readerLayout.getActivity() != null)
			readerLayout.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// resetPendingOpen calls setState(1), so mode listeners are notified on every close.
		resetPendingOpen();
		readerLayout.resetLayout();
	}
	
	void saveCopyAndClose()
	{
		final Document topDoc = getTopDocument();
		if (topDoc != null){
			DM_Document document = readerView.getDocument();
			// Only a shown, opened and modified top document that cannot write its own file but
			// may be saved-as, and is not already SAVE_AS, is redirected. Its edits then go to a
			// unique path in a fixed folder under the storage root.
			if (document != null && document.isOpened() && document.isModified() && !document.canModifyFile()
				&& document.canSaveAsFile() && document.getFileDescriptor().docId.equals(topDoc.docId) && topDoc.saveState != Document.SAVE_AS)
			{
				String saveFolder = FileUtils.getRootPath() + "/Foxit";
				String path = FileUtils.getUniquePath(saveFolder + "/" + FileUtils.getFileName(topDoc.filePath));
				
				document.getFileDescriptor().saveState = Document.SAVE_AS;
				document.getFileDescriptor().savePath = path;
			}
			// Closes with canUI false, so the service is not asked to show any UI.
			closeDocumentByPath(topDoc.docId, false, null);
		}
	}
	
	void resetPendingOpen()
	{
		this.pendingOpenParams = null;
		// Unlike resetReadState, this goes through setState, so listeners hear the change.
		setState(1);
	}
	
	/**
	 * Sets displayMode directly, so mode listeners are not notified here, unlike setState.
	 */
	void resetReadState()
	{
		readerLayout.onResume();
		
		this.displayMode = 1;
		this.discardChanges = false;
	}
	
	final void closeCurrentOrFinish()
	{
		Document topDoc = getTopDocument();
		if (topDoc != null)
		{
			CloudDocView cloudModule = (CloudDocView) AppContext.getInstance().getModuleByName("foxitCloud");
			DM_Document document = documentManager.getDocument(topDoc.docId);
			// A modified document is first synced through the cloud module when that module
			// exists, and DocumentEventRetryListener carries its docId. Otherwise it closes
			// directly.
			if (cloudModule != null && document != null && document.isModified())
			{
				final String docPath = topDoc.docId;
				cloudModule.syncDocument(document, new com.ralderia.read.imp.DocumentEventRetryListener(this, docPath));
			}
			else
				closeDocumentByPath(topDoc.docId, false, null);
		}
		else if (readerLayout.getHostActivity() != null)
			finishActivity();
	}
	
	void finishActivity()
	{
		// With the viewer flag set, fragment 1 is shown instead of finishing. Both callers here
		// check for a host before calling.
		if (AppConfig.pdfViewerEnabled){
			AppContext.getInstance().getMainActivity().showFragment(1);
		}else{
			readerLayout.getHostActivity().finish();
		}
	}
	
	@Override
	public void closeDocument(String uid)
	{
		// Closes without asking the service to show UI; the overload below passes silent as canUI.
		closeDocumentByPath(uid, false, null);
	}
	
	@Override
	public void closeDocument(String uid, boolean silent)
	{
		closeDocumentByPath(uid, silent, null);
	}
	
	@Override
	public void initModules()
	{
		// the frame's bars exist once init has run
		if (readerLayout.getTopBar() == null)
			init();
	}
	
	@Override
	public void reloadDocument()
	{
		DM_Document document = readerView.getDocument();
		if (document != null)
			reloadDocument(document, !document.getFileDescriptor().writable);
	}
	
	@Override
	public void reloadDocument(DM_Document doc, boolean readOnly)
	{
		// forceScan opens the same path again instead of keeping the open document
		Document desc = doc.getFileDescriptor();
		// A new Document with a fresh docId is built, so the current one still passes through
		// switchDocument's save check.
		openDocumentPath(desc.filePath, desc.displayPath, readOnly, true);
	}
	
	@Override
	public void showTitle(String title)
	{
		// The title is first looked up as a string resource name: a matching name shows its
		// localized text, and any other text is shown as given.
		int id = AppResource.getIdentifier(AppResource.R2.string, title, 0);
		readerLayout.getTopBar().setTitle(id != 0 ? context.getString(id) : title);
	}
	
	void showPasswordDialog(final Document doc, final int errCode, final int prevErrCode)
	{
		final String title = AppResource.getString("rv_password_dialog_title", R.string.rv_password_dialog_title);
		// passwordError picks the retry message instead of the first prompt.
		final String message = passwordError ? AppResource.getString("rv_tips_passworld_error",
			R.string.rv_tips_passworld_error)
			: AppResource.getString("rv_tips_passworld", R.string.rv_tips_passworld);
		
		// A prompt still showing is dismissed, since each call builds a new dialog.
		if (passwordDialog != null && passwordDialog.getDialog().isShowing())
			passwordDialog.dismiss();

		passwordDialog = new PermissionDialog(readerLayout.getHostActivity());
		passwordDialog.getPromptView().setTag(false);
		passwordDialog.getDialog().setCanceledOnTouchOutside(false);
		passwordDialog.setTitle(title);
		passwordDialog.getPromptView().setText(message);
		passwordDialog.getInputEditText().setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
		
		// The dialog manager shows the dialog before the keyboard is requested for its input
		// field. The OK, cancel, dismiss and key handlers set up below each get the document, and
		// most also get the error codes.
		AppContext.getInstance().getDialogManager().showDialog(passwordDialog.getDialog(), new DelayedOpenCallback(this, doc, errCode, prevErrCode));
		KeyboardUtil.showKeyboard(passwordDialog.getInputEditText());
		passwordDialog.getInputEditText().setOnKeyListener(new PasswordKeyListener(this, doc));
		passwordDialog.getOkButton().setOnClickListener(new PasswordConfirmListener(this, doc));

		passwordDialog.getCancelButton().setOnClickListener(new RetryClickListener(this, doc, errCode, prevErrCode));
		
		passwordDialog.getDialog().setOnKeyListener(new CancelKeyListener(this));
		
		passwordDialog.setOnCancelListener(new DialogCancelListener(this, doc, errCode, prevErrCode));
		passwordDialog.getDialog().setOnDismissListener(new PasswordDismissListener(this, doc, errCode, prevErrCode));
		
	}
	
	final void checkAccountFlag()
	{
		// Requests user info at most once a day, as judged by DateUtils; FlagInfoListener handles
		// the reply.
		if (!DateUtils.isFlagRequestedToday(AppContext.getInstance().getApplicationContext()))
		{
			Logger.log("flagRequest");
			UserInfoManager.getInstance().requestUserInfo(new FlagInfoListener(this));
		}
	}

	boolean handleVolumeKey(Activity activity, int keyCode, KeyEvent event) {
		// Volume keys are left alone with no document loaded or in display state 8.
		if(readerView.getDocument() == null)
			return false;

		if(getState() == 8)
			return false;

		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			int vkMode = AppContext.getInstance().getSettings().getVolumeKeyMode();
			// In mode 1, down goes to the next page and up to the previous page, passing true;
			// mode 2 does the same passing false. Any other mode leaves the keys to the system.
			if(vkMode == 1){
				if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
					readerView.gotoNextPage(true);
				}else{
					readerView.gotoPrevPage(true);
				}
				return true;
			}else if(vkMode == 2){
				if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
					readerView.gotoNextPage(false);
				}else{
					readerView.gotoPrevPage(false);
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the same conditions as handleVolumeKey, so a key-up is consumed exactly when its
	 * key-down turned a page.
	 */
	boolean consumeVolumeKey(Activity activity, int keyCode, KeyEvent event){
		if(readerView.getDocument() == null)
			return false;

		if(getState() == 8)
			return false;

		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			int vkMode = AppContext.getInstance().getSettings().getVolumeKeyMode();
			if(vkMode == 1 || vkMode == 2){
				return true;
			}
		}

		return false;
	}

	void showProgress(String message)
	{
		// An existing dialog is reused and only its message changes. Without one and without a
		// host, nothing is shown.
		if (progressDialog == null && readerLayout.getHostActivity() != null)
		{
			progressDialog = new ProgressDialog(readerLayout.getHostActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
		}

		if (progressDialog != null)
		{
			progressDialog.setMessage(message);
			if (!progressDialog.isShowing())
				progressDialog.show();
		}
	}
	
	void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			// Dismissing can throw IllegalArgumentException once the window is gone; it is logged
			// and the reference is still cleared.
			try
			{
				progressDialog.dismiss();
			}
			catch (IllegalArgumentException iae)
			{
				iae.printStackTrace();
			}
			progressDialog = null;
		}
	}
}
