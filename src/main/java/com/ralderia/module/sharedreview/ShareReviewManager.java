/*
 * Runs a shared review of the open PDF against a cloud review service in one of two modes: a file
 * mode keyed by shareDocId (foxitCloudMode picks cloud requests or folder files) and a
 * connected-session mode keyed by sessionId (connectPdfMode). Public entry points build Runnable
 * tasks that run on the "ShareReview" HandlerThread or on new threads, and those tasks call back
 * into the package-private methods here to fetch comment lists, sort them into add, update and
 * delete lists through requestHelper, and apply them to the document. currentDocKey gets a new
 * UUID whenever a document opens or a sync restarts. Long steps compare the key they started with
 * against it and stop once it changes. Threads share pendingAnnots, publishedAnnots, the two
 * annotation maps and the sync flags; pendingAnnots edits and publish marks are made under
 * synchronized(this).
 */
package com.ralderia.module.sharedreview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.module.connectpdf.ConnectPdfUtil;
import com.ralderia.module.connectpdf.HtmlBridge;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.emailreview.ER_IdentityDialogFragment;
import com.ralderia.read.ReaderContext;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareReviewManager implements DocSelection{
	/**
	 * Caps how many AnnotFetchTask threads fetchCloudAnnots starts in its first batch, through
	 * TaskState.maxItems; the later loop checks the same count as the literal 9.
	 */
	private final int maxRetry = 9;
	ProgressDialog loadingDialog;
	private SR_DialogFragment shareDialog;
	private ER_IdentityDialogFragment identityDialog;
	private SR_DocInfoFragment docInfoFragment;
	ShareReviewListener listener;
	
	/**
	 * Set by buildFilePaths to shareDocId + "/" + the review email with "@" replaced by ".at." +
	 * ".xml", and set to null by clearPaths.
	 */
	String reviewXmlPath;
	private String docXmlPath;
	String shareDocId, reviewEmail;
	private String loginName;
	String sessionId;	// Connect PDF session
	private String smbUser, smbPassword, shpUser, shpPassword, cloudAccount;
	String reviewerLabel;
	boolean foxitCloudMode, connectPdfMode;
	ArrayList<ReviewSession> reviewers;
	/**
	 * syncComplete is false while a comment pass runs, updateFinished is false while a reviewer
	 * reload runs (startSyncThread), and canSync is cleared by startLoadTask; runAutoTask and
	 * requestSync read all three before starting new work.
	 */
	boolean syncComplete = true, updateFinished = true, canSync = true;
	/**
	 * 1 means the review is active and 2 means it is over; markDocActive and markDocOver set it,
	 * and isDocOver tests for 2.
	 */
	int docStatus = 1;
	private ArrayList<String> pendingEmails = new ArrayList<String>();

	// For multi-document
	String currentDocKey = "";
	/**
	 * fetchUpdateComments copies into lastDocKey the key of the pass it serves; when lastDocKey
	 * and currentDocKey differ, addAnnotToPdf and fetchOneAnnot give up, and isSyncFinished
	 * reports true.
	 */
	String lastDocKey = "";
	String cpdfDocId;
	/**
	 * Maps an annotation name to the user id that created it; getAnnotUid reads it and falls back
	 * to connectAccountId.
	 */
	private Map<String, String> annotUidMap = new HashMap<String, String>();
	/**
	 * Maps an annotation name to a three-entry list: server update time, server modified time and
	 * page index. removeAnnotsByCachedList reads index 2 to find the page, so entries must keep
	 * all three.
	 */
	Map<String, List<String>> annotServerTimeMap = new HashMap<String, List<String>>();
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Its time zone is set to UTC while server times are parsed or formatted and set back to the
	 * default afterwards, so the zone depends on which step last touched it.
	 */
	SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String connectAccountId;
	/**
	 * Written by the request callbacks; addAnnotToPdf clears both, then polls putDone and returns
	 * putResult.
	 */
	boolean putDone, putResult;
	Runnable reloadTask = new AnnotPanelRefreshTask(this);
	private ArrayList<ReviewItem> publishedAnnots = new ArrayList<ReviewItem>();
	
	private Runnable reviewReloadTask = null;
	ArrayList<AnnotItem> annotItems = new ArrayList<AnnotItem>();
	/**
	 * Keyed by annotation name. Only the first item queued for a name is kept, because every
	 * insert checks containsKey. fetchUpdateComments drains the map at the start of each connected
	 * pass.
	 */
	Map<String, ReviewItem> pendingAnnots = new HashMap<String, ReviewItem>();
	/**
	 * Reset for each reviewer in parseCloudReviews and raised to the newest deletion time among
	 * that reviewer's deleted notations.
	 */
	Date lastDeleteDate = null;	// latest deletion time
	/**
	 * pushLocalAnnotsToCloud sends these from the last entry to the first and stops at the first
	 * failure; it does not clear the list.
	 */
	ArrayList<ReviewItem> annotsToPush = new ArrayList<ReviewItem>();
	boolean ready = true;
	/** Set when a sync is forced while the previous one has not finished: its push queue is stale. */
	boolean pendingSync;
	
	ReviewRequest reviewParams = new ReviewRequest();
	private Runnable pollTask = null;
	Runnable loginTask = null;
	
	/**
	 * Login results come back through this handler; it holds a reference to this manager.
	 */
	final Handler uiHandler = new LoginResultHandler(this);
	ServerAccount account = new ServerAccount();
	/**
	 * Set to 0 by startCloudLogin before ApiListFetchTask starts.
	 */
	int retryIndex;
	private String pendingName = "";
	String pendingSource = null;
	String pendingTarget = null;
	private int autoTaskSkip = 0;
	private ArrayList<String> docInfoList = new ArrayList<String>();
	/**
	 * Holds the autoTask flag of the latest runAutoTask call that got past its mode check.
	 */
	boolean autoTaskFlag = false;
	
	// Worker thread for CPDF and Foxit Cloud operations.
	private HandlerThread workerThread;
	/**
	 * Bound to workerThread's looper. Runnables posted here run one at a time in post order, and
	 * cancelPendingTasks can remove only runnables that are still queued here.
	 */
	private Handler workerHandler;	// used to control the worker thread
	Handler callbackHandler;	// for cloud operations

	ReaderContext docContext;
	AppSettings settings;	// general settings

	/**
	 * Performs the requests, XML parsing and local file work for every sync path; it is built with
	 * this manager as its owner.
	 */
	SharedReviewManager requestHelper;
	ShareServerClient loginParams;
	List<AuthorSyncData> cloudAnnots;
	private AnnotEventListener sessionListener;
	
	public ShareReviewManager() {
		// Context
		this.docContext = AppContext.getInstance().getReaderContext();
		settings = AppContext.getInstance().getSettings();
		loadSettings();

		// Worker thread
		workerThread = new HandlerThread("ShareReview");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		
		callbackHandler = new ShareReviewHandler(this);
		
		// Cloud service operations
		requestHelper = new SharedReviewManager(this);
		cloudAnnots = new ArrayList<AuthorSyncData>();
		requestHelper.ensureSyncFiles();

		reviewers = new ArrayList<ReviewSession>();
		sessionListener = new ShareReviewAnnotListener(this);

		AppContext.getInstance().getEventManager().registerListener(sessionListener);
	}
	
	///////////////////////////////////////////////////////////
	class ServerAccount{
		public String baseUrl, email, accessToken, displayName;
		/** The review service's token for email, the review's id and the connected-PDF user id. */
		public String userInfo = "", reviewId, cpdfUserId;
	};
	
	///////////////////////////////////////////////////////////
	
	public boolean isCloudMode(){
		return foxitCloudMode;
	}
	
	final void markDocOver(String s)
	{
		docStatus = 2;
		AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_sharereview_docinfo_status_over", R.string.rv_sharereview_docinfo_status_over),
				Toast.LENGTH_SHORT);
		listener.onDocStatusChanged(false);
		requestHelper.updateDeadlineState(shareDocId.substring(shareDocId.length() - 36), s, "2");
		
		AppContext.getInstance().getSettings().putInt(settingEntry, "DocInfo_status", 2);		
	}
	
	final void markDocActive(String s)
	{
		docStatus = 1;
		listener.onDocStatusChanged(true);
		requestHelper.updateDeadlineState(shareDocId.substring(shareDocId.length() - 36), s, "1");
		
		AppContext.getInstance().getSettings().putInt(settingEntry, "DocInfo_status", 1);		
	}

	boolean addAnnotToPdf(boolean clearAll, ReviewItem xml)
	{
		AppLogger.debug("########## _CSR_AddAnnotToPDF #########");

		// Both flags are cleared before the request starts, because a true putDone left over from
		// an earlier call would end the wait below at once.
		putDone = false;
		putResult = false;

		AnnotItem item = requestHelper.buildAnnotFromItem(clearAll, xml, annotServerTimeMap);
		xml.annot = item;

		if ((docContext.getDocView().getDocument() == null) || !lastDocKey.equals(currentDocKey)) {
			return true;
		}

		if (connectPdfMode && item.userId.equalsIgnoreCase(connectAccountId)){
			DM_Annot selectAnnot = docContext
					.getDocView().getDocument()
					.getCurrentAnnot();
			// The user may be editing the selected annotation, so the server copy is not applied
			// over it; it waits in pendingAnnots for the next pass.
			if ((null != selectAnnot)
					&& selectAnnot.getNM().equalsIgnoreCase(item.name)) {

				ReviewItem newItem = new ReviewItem();
				newItem.userId = item.userId; // Current user
				newItem.delFlag = "0";
				newItem.annotName = item.name;
				newItem.serverTime = item.serverTime;
				newItem.updateTime = item.modifiedDate;
				newItem.pageIndex = item.pageIndex;

				newItem.annot = item;
				newItem.attachment = null;

				synchronized (this) {
					if (!pendingAnnots.containsKey(newItem.annotName)) {
						pendingAnnots.put(newItem.annotName, newItem);
					}
				}

			
				return true;
			}
			
			ReviewItem pubItem = findPublishedAnnot(item.name);
			if (pubItem != null){
				// Local state wins here: a comment this user deleted stays deleted, and an
				// unpublished local change is kept and queued instead of overwritten.
				if (pubItem.delFlag.equals("1"))
					return true;
					
				if (!pubItem.published){
					synchronized (this) {
						if (!pendingAnnots.containsKey(pubItem.annotName)) {
							pendingAnnots.put(pubItem.annotName, pubItem);
						}
					}
					return true; 	//Add to pending list
				}
			}
		}

		Message msg = new Message();
		msg.what = 7;

		if ((docContext.getDocView().getDocument() == null) || !lastDocKey.equals(currentDocKey)) {
			return true;
		}

		// The item's action chooses one of three page requests ("add", "module/editor", "del"),
		// and each callback gets the same Message, whose what is 7.
		if (item.action.equals("add")) {
			requestHelper.fetchAnnotPage(item, new SaveResultCallback(this, item, msg));
		}
		
		if (item.action.equals("module/editor")){
			requestHelper.fetchAnnotPageForUpdate(item, new ShareStateCallback(this, item, msg));
		}
		
		if (item.action.equals("del")){
			requestHelper.fetchPageAnnots(item.pageIndex, item.name, item.serverModifiedTime, new DeleteAnnotCallback(this, clearAll, msg, item));
		}
		
		// Sleeps 500 ms at a time until a callback sets putDone, so a request that takes 2 seconds
		// means about four wake-ups.
		while(true){
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (putDone){
				break;
			}
		}
				
		return putResult;
	}
	
	final void processUpdateLists(String pendingDocKey, boolean clearAll, ArrayList<AnnotItem> addItems, ArrayList<AnnotItem> updateItems, ArrayList<AnnotItem> deleteItems)
	{
		if ((docContext.getDocView().getDocument() == null) || !pendingDocKey.equals(currentDocKey)){
			return;
		}
		
		if ((addItems.size() == 0) && (updateItems.size() == 0) && (deleteItems.size() == 0)){
			listener.onUpdateComplete();
			if (!updateFinished){
				updateFinished = true;
				listener.onReviewersUpdated();
			}
			else {
				syncComplete = true;
				AppLogger.debug("devuser", "qq24 000 Update finashed.");
			}
			
			return;
		}
		
		for (AnnotItem item: deleteItems){
			// Same deferral rule as addAnnotToPdf: the current user's selected or unpublished
			// comments are not deleted from the server copy, and comments already deleted locally
			// are skipped.
			if (connectPdfMode && item.userId.equalsIgnoreCase(connectAccountId)){
				DM_Annot selectAnnot = docContext
						.getDocView().getDocument()
						.getCurrentAnnot();
				
				if ((null != selectAnnot)
						&& selectAnnot.getNM().equalsIgnoreCase(item.name)) {

					ReviewItem newItem = new ReviewItem();
					newItem.userId = item.userId; // Current user
					newItem.delFlag = "1";
					newItem.annotName = item.name;
					newItem.serverTime = item.serverTime;
					newItem.updateTime = item.modifiedDate;
					newItem.pageIndex = item.pageIndex;

					newItem.annot = item;
					newItem.attachment = null;

					synchronized (this) {
						if (!pendingAnnots.containsKey(newItem.annotName)) {
							pendingAnnots.put(newItem.annotName, newItem);
						}
					}

					continue;
				}

				ReviewItem pubItem = findPublishedAnnot(item.name);
				if (pubItem != null){
					if (pubItem.delFlag.equals("1"))
						continue;
					
					if (!pubItem.published){
						synchronized (this) {
							if (!pendingAnnots.containsKey(pubItem.annotName)) {
								pendingAnnots.put(pubItem.annotName, pubItem);
							}
						}
						continue; 	//Add to pending list
					}
				}				
			}
			
			requestHelper.fetchPageAnnots(item.pageIndex, item.name, item.serverModifiedTime, new RemoveItemCallback(this, clearAll, item));
		}
		
		if ((docContext.getDocView().getDocument() == null) || !pendingDocKey.equals(currentDocKey)){
			return;
		}
		
		if (clearAll){	//put all items in a new field, no need to check for duplicated ones
			ArrayList<AnnotItem> arrayList = new ArrayList<AnnotItem>(addItems);
			arrayList.addAll(updateItems);
			ArrayList<AnnotItem> deleteList = new ArrayList<AnnotItem>();
			
			requestHelper.postResult(clearAll, pendingDocKey, arrayList, deleteList);
		}
		else{
			// The delete list passed to postResult is always a new empty list here, because
			// deletions were already sent to RemoveItemCallback.
			ArrayList<AnnotItem> deleteList = new ArrayList<AnnotItem>();
			requestHelper.postResult(clearAll, pendingDocKey, addItems, deleteList);
			
			if ((docContext.getDocView().getDocument() == null) || !pendingDocKey.equals(currentDocKey)){
				return;
			}
			
			for (AnnotItem item: updateItems){
				if (connectPdfMode && item.userId.equalsIgnoreCase(connectAccountId)){
					DM_Annot selectAnnot = docContext
							.getDocView().getDocument()
							.getCurrentAnnot();
					
					if ((null != selectAnnot)
							&& selectAnnot.getNM().equalsIgnoreCase(item.name)) {

						ReviewItem newItem = new ReviewItem();
						newItem.userId = item.userId; // Current user
						newItem.delFlag = "0";
						newItem.annotName = item.name;
						newItem.serverTime = item.serverTime;
						newItem.updateTime = item.modifiedDate;
						newItem.pageIndex = item.pageIndex;

						newItem.annot = item;
						newItem.attachment = null;

						synchronized (this) {
							if (!pendingAnnots.containsKey(newItem.annotName)) {
								pendingAnnots.put(newItem.annotName, newItem);
							}
						}
					
						continue;
					}
					
					ReviewItem pubItem = findPublishedAnnot(item.name);
					if (pubItem != null){
						if (pubItem.delFlag.equals("1"))
							continue;
							
						if (!pubItem.published){
							synchronized (this) {
								if (!pendingAnnots.containsKey(pubItem.annotName)) {
									pendingAnnots.put(pubItem.annotName, pubItem);
								}
							}
							continue;	//Add to pending list
						}
					}
				}

				requestHelper.fetchAnnotPageForUpdate(item, new UpdateAnnotCallback(this, item));
			}				
		}
	}
	
	private AnnotItem findAnnotItem(ArrayList<AnnotItem> items, String pNm)
	{
		if ( (pNm != null) && (pNm.length() != 0) ){
			for (AnnotItem item : items){
				if (pNm.equals(item.name)){
					return item;
				}
			}
		}
		
		return null;
	}

	public void collectAnnotChain(boolean clearAll, String key, ArrayList<AnnotItem> items, ArrayList<AnnotItem> parents)
	{
		if (items.size() > 0){
			if ((docContext.getDocView().getDocument() == null) || !key.equals(currentDocKey)){
				return;
			}
			
			parents.add(items.get(0));
			String pNm = items.get(0).parentName;
			AnnotItem item;
			while( null != (item = findAnnotItem(items, pNm)) ){
				parents.add(item);
				pNm = item.parentName;
			}
		
			if (parents.size() > 0){	//Load the opened one first
				int index = parents.size() - 1;
				handleChainItem(clearAll, key, parents.get(index), parents, items, index);
			}
		}
		else{
			if (!updateFinished){
				updateFinished = true;
				listener.onReviewersUpdated();
			}
			else{
				AppLogger.debug("devuser", "qq24  Update finashed.");
				this.syncComplete = true;
			}
		}
	}
	
	void  handleChainItem(final boolean clearAll, final String key, AnnotItem item, final ArrayList<AnnotItem> parents, final ArrayList<AnnotItem> children, final int index)
	{
		if ((docContext.getDocView().getDocument() == null) || !key.equals(currentDocKey))
			return;

		parents.size();
		if (connectPdfMode && item.userId.equalsIgnoreCase(connectAccountId)) {
			DM_Annot selectAnnot = docContext.getDocView().getDocument()
					.getCurrentAnnot();

			if ((null != selectAnnot)
					&& selectAnnot.getNM().equalsIgnoreCase(item.name)) {

				ReviewItem newItem = new ReviewItem();
				newItem.userId = item.userId; // Current user
				newItem.delFlag = "0";
				newItem.annotName = item.name;
				newItem.serverTime = item.serverTime;
				newItem.updateTime = item.modifiedDate;
				newItem.pageIndex = item.pageIndex;

				newItem.annot = item;
				newItem.attachment = null;

				synchronized (this) {
					if (!pendingAnnots.containsKey(newItem.annotName)) {
						pendingAnnots.put(newItem.annotName, newItem);
					}
				}
						
				if ((index - 1) < 0){
					parents.clear();
					requestHelper.postResult(clearAll, key, children, parents);
				}
				else{
					Message msg = new Message();
					msg.obj = new ChainStep(this, parents, index - 1, clearAll, key, children);
					AppContext.getInstance().getThreadManager().getMainHandler().sendMessage(msg);
				}				
				
				return;
			}

			ReviewItem pubItem = findPublishedAnnot(item.name);
			if (pubItem != null) {
				if (pubItem.delFlag.equals("1")) {
					if ((index - 1) < 0) {
						parents.clear();
						requestHelper.postResult(clearAll, key, children,
								parents);
					} else {
						Message msg = new Message();
						msg.obj = new ChainStep(this, parents, index - 1, clearAll,
								key, children);
						AppContext.getInstance().getThreadManager().getMainHandler().sendMessage(msg);
					}

					return;
				}

				if (!pubItem.published) {
					synchronized (this) {
						if (!pendingAnnots.containsKey(pubItem.annotName)) {
							pendingAnnots.put(pubItem.annotName, pubItem);
						}
					}

					if ((index - 1) < 0) {
						parents.clear();
						requestHelper.postResult(clearAll, key, children,
								parents);
					} else {
						Message msg = new Message();
						msg.obj = new ChainStep(this, parents, index - 1,clearAll, key,
								children);
						AppContext.getInstance().getThreadManager().getMainHandler().sendMessage(msg);
					}

					return;
				}
			}
		}

		requestHelper.fetchAnnotPage(item, new ChainLoadCallback(this, children, item, index, parents, clearAll, key));
	}

	private void  recordPublishedAnnot(DM_Annot annot, int index)
	{
		AppLogger.debug("########## _CSR_PublishAnnotsList_add #########");

		ReviewItem newItem = new ReviewItem();
		newItem.delFlag = String.valueOf(index);
		newItem.pageIndex = String.valueOf(annot.getPage().getPageIndex());
		newItem.annotName = annot.getNM();
		newItem.updateTime = annot.getModifiedDate();
		newItem.userId = annot.getCuserId(); 
		newItem.serverTime = annot.getServerTime();	//server update time
		
		boolean found = false;
		for(ReviewItem item : publishedAnnots ){
			if (item.annotName.equals(newItem.annotName)){
				found = true;
				item.delFlag = newItem.delFlag;
				item.updateTime = newItem.updateTime;	//local update time
				
				item.published = false;
			}
		}
		
		if (!found)
			publishedAnnots.add(newItem);
	}
	
	private ReviewItem findPublishedAnnot(String nM)
	{
		AppLogger.debug("########## _CSR_PublishAnnotsList_search #########");

		for (ReviewItem item : publishedAnnots){
			if (item.annotName.equals(nM))
				return item;
		}
		
		return null;
	}

	class TaskState{
		/**
		 * Counters shared between fetchCloudAnnots and its fetch threads: total item count, index
		 * of the next item to start, attempts started so far, and maxItems for the first batch.
		 * finished ends the wait loop, and fetchOneAnnot sets it when the document changes.
		 */
		public int total = 0, index = 0, skipCount = 0, attempts = 0, maxItems = maxRetry;
		public boolean finished = false;

		private TaskState() {}
	};
	
	private TaskState newTaskState(int total)
	{
		TaskState state = new TaskState();
		
		state.total = total;
		if (total <= maxRetry){
			state.maxItems = total;
		}
		
		return state;
	}
	
	final void startSyncThread()
	{
		updateFinished = false;
		reviewReloadTask = new ReviewReloadTask(this,
				reviewXmlPath, docXmlPath, shareDocId,
				AppContext.getInstance().getAccount().getUserName());
		new Thread(reviewReloadTask).start();
		
	}
	
	private boolean fetchCloudAnnots(boolean clearAll, ArrayList<ReviewItem> items)
	{
		AppLogger.debug("devuser", "getCloudAnnots ... ");
		
		if (items.size() == 0)
			return true;
		
		TaskState state = newTaskState(items.size());
		
		int index = 0;
		while (index <= state.maxItems - 1){
			fetchOneAnnot(clearAll, items, state);
			
			// The counters are changed under the manager lock because the fetch threads read the
			// same TaskState.
			synchronized(this){
				++state.index;
				++state.attempts;
			}				
			
			++index;
		}
		
		while (!state.finished){
			if ((state.index <= state.total - 1) && (state.attempts <= 9)){
				fetchOneAnnot(clearAll, items, state);
				
				synchronized(this){
					++state.index;
					++state.attempts;
				}	
			}
			
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		AppLogger.debug("devuser", "~~~~ Done? ");
		return true;
	}
	
	private void fetchOneAnnot(boolean clearAll, ArrayList<ReviewItem> items, final TaskState state)
	{
		if ((docContext.getDocView().getDocument() == null) || !lastDocKey.equals(currentDocKey)){
			state.finished = true;
			return;
		}
		
		ReviewItem xml = items.get(state.index);
		
		final int index = state.index;
		Thread cloudLoadThread = new Thread(new AnnotFetchTask(this, state, xml, index, clearAll));
		cloudLoadThread.start();
	}
	

	private void fetchCommentsFromCloud(final int autoTask)
	{
		String filePath = docXmlPath;
		String xmlPath = reviewXmlPath;

		AppLogger.debug("devuser", "qq24  getCommentsFromCloud");
		
		pollTask = new CommentsCloudLoadTask(this, filePath, xmlPath, autoTask);
		new Thread(pollTask).start();
	}
	
	int fetchUpdateComments(Document pdfXml, ArrayList<ArrayList<AnnotItem>> results, boolean clearAll, String pendingDocKey)
	{
		AppLogger.debug("########## _CSR_getUpdateComents #########");
		
		ArrayList<AnnotItem> addItems = new ArrayList<AnnotItem>(), updateItems = new ArrayList<AnnotItem>(), deleteItems = new ArrayList<AnnotItem>();
		
		lastDocKey = pendingDocKey;
		
		try {
			Date maxDate = null;
			isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));	//for data to be sent.
			String updateTime = requestHelper.readUpdateTime(pdfXml);
			// A full reload (clearAll) ignores the saved time, so the server sends every comment.
			if (clearAll)
				updateTime = null;
			
			String content = requestHelper.fetchAnnotItems(AppFoxitAccount.getInstance().waitForAccessToken(),
					sessionId, updateTime);

			AppLogger.debug("devuser", "cbug CpdfSR_getAnnotItem: " + content);

			if (content.equals("TOKEN_ERROR")) {
				notifyListenerStart(); // notify the user interface
				return 1;
			}

			ArrayList<ReviewItem> items = new ArrayList<ReviewItem>();
			
			listener.onSyncStarted();
			if (clearAll)
				pendingAnnots.clear();

			if (pendingAnnots.size() > 0) {
				ArrayList<ReviewItem> pendingList = new ArrayList<ReviewItem>();
				// The queue is copied and emptied under the lock, so a comment deferred during
				// this pass waits for the next one rather than being lost or handled twice.
				synchronized (this) {
					for (ReviewItem it : pendingAnnots.values()) {
						pendingList.add(it);
					}

					pendingAnnots.clear();
				}

				fetchCloudAnnots(clearAll, pendingList);
				requestHelper.classifyItems(clearAll, pendingList, addItems, updateItems, deleteItems, annotServerTimeMap);
			}

			if (content.length() > 0) {
				JSONArray jsArray = new JSONArray(content);

				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject member = jsArray.getJSONObject(i);

					String key = "nextPollingTime";
					// Entries that carry nextPollingTime are skipped; all other entries are read
					// as one user's notation list, with cUserID as the owner.
					if (!member.has(key)) {
						String cUserId = member.getString("cUserID");
						String notationList = member.getString("notations");

						// The server may send the literal text "null" or "[]" for a user without
						// notations; both are skipped before parsing.
						if (notationList.equals("null")
								|| notationList.equals("[]")) {
							continue;
						}

						JSONArray jsons = new JSONArray(notationList);
						items.clear();

						for (int j = 0; j < jsons.length(); j++) {
							JSONObject ob = jsons.getJSONObject(j);

							ReviewItem xml = new ReviewItem();

							xml.annotName = ob.getString("annotName");
							xml.updateTime = ob.getString("updateTime");
							xml.serverUpdateTime = ob.getString("updateTime");
							xml.delFlag = ob.getString("delFlag");
							xml.userId = cUserId;

							Date updateDate = isoDateFormat.parse(xml.updateTime);
							// Keeps the newest parsed updateTime across all users, so the saved
							// sync point covers the whole reply.
							if ((maxDate == null)
									|| updateDate.after(maxDate)) {
								maxDate = updateDate;
							}

							items.add(xml);
							AppLogger.debug("devuser", "cbug Item add : "
									+ xml.annotName + " @ " + xml.updateTime);
						}

						fetchCloudAnnots(clearAll, items);
						requestHelper.classifyItems(clearAll, items, addItems, updateItems, deleteItems, annotServerTimeMap);
					}
				}

				String newUpdateTime = updateTime;
				// With no notations parsed, the earlier update time is written back unchanged.
				if (maxDate != null) {
					newUpdateTime = isoDateFormat.format(maxDate);
				}

				requestHelper.writeUpdateTime(pdfXml, newUpdateTime);	//update sync time
				requestHelper.saveLastSyncXml(pdfXml, docXmlPath);
				isoDateFormat.setTimeZone(TimeZone.getDefault());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			results.add(addItems);
			results.add(updateItems);
			results.add(deleteItems);
		}

		return 0;
	}
	
	int parseCloudReviews(boolean autoTask, Document pdfXml, ArrayList<ReviewSession> reviewers)
	{
		Date lastUpdateTime = requestHelper.readLastBuildDate(pdfXml);
		String content = requestHelper.fetchReviewList(account.baseUrl,
				account.accessToken, lastUpdateTime);

		AppLogger.debug("devuser", "cbug CpdfSR_getAnnotItem: " + content);
		
		if (content.length() < 1)
			return 0;
		
		try {
			JSONArray jsArray = new JSONArray(content);
			ArrayList<ReviewItem> items = new ArrayList<ReviewItem>();
			
			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject obj = jsArray.getJSONObject(i);

				String notationList = obj.getString("notations");
				String email = obj.getString("email");
				
				String initiator = obj.getString("initiator");
				if (initiator.equals(email)){		//save reviewer deadline
					String deadline = obj.getString("deadline");
					
					requestHelper.saveDeadlinePref(deadline);
				}
				
				if (notationList.equals("null") || notationList.equals("[]") || !isReviewVisible(obj, pdfXml)) {
					continue;
				}
				
				JSONArray jnotes = new JSONArray(notationList);
				
				lastDeleteDate = null;
				items.clear();
				for (int j=0; j<jnotes.length(); j++){
					JSONObject ob = jnotes.getJSONObject(j);
					
					String flag = ob.getString("delFlag");
					if (flag.equals("1")){
						Date deleteDate = null;
						// The deletion time comes in two formats: in connected mode it is a UTC
						// "yyyy-MM-dd HH:mm:ss" text, otherwise it is epoch milliseconds given as
						// text.
						if (connectPdfMode){
							isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));	//for data received.
							Date temp = isoDateFormat.parse(ob.getString("updateTime"));
							isoDateFormat.setTimeZone(TimeZone.getDefault());	//reset to local time.
							
							// Formatting with compactDateFormat and parsing the result back drops
							// the milliseconds in the local zone; a time with 750 ms comes back as
							// the same second with 0 ms.
							String s1 = compactDateFormat.format(Long.valueOf(temp.getTime()));
							deleteDate = compactDateFormat.parse(s1);
						}
						else{
							deleteDate = new Date(Long.valueOf(ob.getString("updateTime")).longValue());
						}
						
						// Only the newest deletion is kept; buildCloudXml receives it alongside
						// the live items.
						if (((lastDeleteDate == null) || lastDeleteDate.before(deleteDate)) ){
							lastDeleteDate = deleteDate;
						}
					}
					else{
						ReviewItem xml = new ReviewItem();
						
						xml.annotName = ob.getString("name");
						xml.updateTime = ob.getString("updateTime");
						
						items.add(xml);
						AppLogger.debug("devuser", "cbug Item add : " + xml.annotName + " @ " + xml.updateTime);
					}
				}
				
				fetchCloudAnnots(autoTask, items);
				Document xmlDoc = requestHelper.buildCloudXml(obj, items, lastDeleteDate);//build one review-doc 
				requestHelper.parseCommentsXml(false, cloudAnnots, xmlDoc, email, pdfXml);
				
				ReviewSession reviewerInfo = new ReviewSession();
				fillReviewerFromJson(reviewerInfo, 0, 0, obj);	//add this reviewer
				reviewers.add(reviewerInfo);
				
				//////////////////////////////////////////////////////
				if (shareDocId != null){
					requestHelper.updateReviewerCount(shareDocId.substring(shareDocId.length() - 36), cloudAnnots.size());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	private boolean isReviewVisible(JSONObject obj, Document pdfXml)
	{
		boolean result = true;
		try {
			String email = obj.getString("email");
			String current = obj.getString("updateTime");
			
			result = requestHelper.needsUpdate(email, current, pdfXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private void startLoadTask(final String reviewerEmail, final String fPath)
	{
		canSync = false;
		final String myEmail =  this.reviewEmail;
		
		String folderId = this.shareDocId;
		String filePath = this.docXmlPath;
		String xmlPath = this.reviewXmlPath;
		String myLabel = settings.getString(settingEntry, "jobTitle", "");
		Runnable loadTask = new DocReviewSyncTask(this, folderId, xmlPath, filePath, myLabel, myEmail);
		new Thread(loadTask).start();
	}
	
	final boolean pushLocalAnnotsToCloud()
	{
		if (annotsToPush.size() == 0)
			return true;
			
		AppLogger.debug("devuser", "******* putAnnotsToCloud " + annotsToPush.size());

		int index = annotsToPush.size() - 1;
		boolean result = true;
		while (index >= 0){
			ReviewItem xml = annotsToPush.get(index);
			
			if (!connectPdfMode){
				if (xml.annot.action.equals("add")) {
					result = requestHelper.postNotation(account.baseUrl, account.accessToken, xml);
				}else if (xml.annot.action.equals("module/editor")) {
					result = requestHelper.updateNotation(account.baseUrl, account.accessToken, xml);
				}else if (xml.annot.action.equals("del")) {
					result = requestHelper.deleteNotation(account.baseUrl, account.accessToken, xml);
				}
			}
			else{
				if (xml.annot.action.equals("add")) {
					result = requestHelper.updateAnnotItem(AppFoxitAccount.getInstance()
							.waitForAccessToken(), sessionId, xml, 2);
				}
				else if (xml.annot.action.equals("module/editor")){
					result = requestHelper.updateAnnotItem(AppFoxitAccount.getInstance()
							.waitForAccessToken(), sessionId, xml, 0);
				}
				else if (xml.annot.action.equals("del")) {
					result = requestHelper.updateAnnotItem(AppFoxitAccount.getInstance()
							.waitForAccessToken(), sessionId, xml, 1);
				}
			}
			
			if (!result){
				AppLogger.debug("devuser", "CSR : UpdateAnnot failed.");
				break;
			}
			
			if (connectPdfMode){
				synchronized(this)
				{
					updateServerTimeMap(xml.annot);
				}
				
				ReviewItem pubItem = findPublishedAnnot(xml.annotName);
		
				if (pubItem != null){
					synchronized(this)
					{
						pubItem.published = true;
					}
				}
				
				xml.published = true;
			}
				
			--index;
		}	//for
		
		return result;
	}

	// send local xml to cloud, receive reply to get other's annots
	private void  postCloudTask(int autoTask)
	{
		String emailadd = this.docXmlPath;
		String xmlPath = this.reviewXmlPath;
		String sId = this.shareDocId;
		String reviewEmail = this.reviewEmail;
		
		// Unlike fetchCommentsFromCloud, this pass is queued on the worker thread, so
		// cancelPendingTasks can still remove it before it runs.
		pollTask = new CommentsSyncTask(this, emailadd, xmlPath, sId, reviewEmail, autoTask);
		workerHandler.post(pollTask);
	}

	int syncReviewerList(String pendingDocKey, ArrayList<AuthorSyncData> currentAnnots, Document pdfXml, String myEmail, String oldEmail, ArrayList<ReviewSession> reviewers)
	{
	
		ArrayList<String> emailList = new ArrayList<String>();
		int ret = loginParams.listFiles(myEmail, true, "xml", emailList);
		if (ret != 0){
			AppLogger.debug("devuser", "network not stable");
			return ret;
		}

		for(String emailAdd : emailList){
		
			int beginIndex = emailAdd.lastIndexOf('/');
			int endIndex = emailAdd.lastIndexOf('.');
			
			String emailaddress = emailAdd.substring(beginIndex + 1, endIndex).replace(".at.", "@");
			if (emailaddress.equalsIgnoreCase(oldEmail))
				continue;
		
			if ((docContext.getDocView().getDocument() == null) || !pendingDocKey.equals(currentDocKey))
				return 0;

			Document contentDoc = requestHelper.readXml(loginParams.readFile(emailAdd));
			if (contentDoc == null) continue;

			if ((docContext.getDocView().getDocument() == null) || !pendingDocKey.equals(currentDocKey))
				return 0;

			try{
				requestHelper.saveDeadlineFromXml(contentDoc);

				requestHelper.parseCommentsXml(false, currentAnnots, contentDoc, emailaddress, pdfXml);

				ReviewSession reviewerInfo = new ReviewSession();
				fillReviewerFromXml(contentDoc, reviewerInfo, requestHelper.getItemCount());
				reviewers.add(reviewerInfo);	//add other reviewers
			}catch(ParseException e){
				e.printStackTrace();
			}
		}

		int sum = emailList.size();
		requestHelper.updateReviewerCount(shareDocId.substring(shareDocId.length() - 36), sum);

		return ret;
	}

	private void requestSync(int autoTask)
	{
		if (!syncComplete) {
			if (autoTaskSkip > 1) {
				autoTaskSkip = 0;
				syncComplete = true;
				pendingSync = true;
			} else {
				++autoTaskSkip;
				return;
			}
		}

		cloudAnnots.clear();
		if (foxitCloudMode)
			postCloudTask(autoTask);
		else
			fetchCommentsFromCloud(autoTask);
	}

	private void loadReviewers()
	{
		reviewers.clear();
		if (foxitCloudMode)
			postReviewerLoad(reviewXmlPath, requestHelper.getLocalSyncPath(reviewXmlPath));
		else
			startLoadTask(reviewXmlPath, requestHelper.getLocalSyncPath(reviewXmlPath));
	}

	private void postReviewerLoad(String xmlFile, String localPath)
	{
		String myEmail = this.reviewEmail;
		String folderId = this.shareDocId;
		String filePath = this.docXmlPath;
		String xmlPath = this.reviewXmlPath;
		String myLabel = settings.getString(settingEntry, "jobTitle", "");
		Runnable loadTask = new ReviewSaveTask(this, folderId, xmlPath, filePath, myLabel, myEmail, xmlFile, localPath);
		workerHandler.post(loadTask);
	}
	
	/////////////////////////////////////////////////////////////
	public void reopenShareDialog(){
		showShareDialog();
	}
	
	public void startLoginProgress() {
		// The dialog cannot be cancelled and is shown before the check is queued on the worker
		// thread; loadingDialog holds it so that later code can close it.
		loginTask = new SessionCheckTask(this);
		Activity main = docContext.getMainFrame().getActivity();

		loadingDialog = new ProgressDialog(main);
		loadingDialog.setMessage(AppResource.getString(AppContext.getInstance().getApplicationContext(), "cloud_login", R.string.fm_processing));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setIndeterminate(false);

		loadingDialog.show();
	    workerHandler.post(loginTask);
	}
	
	final void showShareDialog()
	{
		loadSettings();

		loginParams.setUserName(loginName);
		loginParams.setEmails(pendingEmails);
		loginParams.setCredentials(smbUser, smbPassword);
		loginParams.setKey(AnnotUtil.getUuid(null));

		if (smbUser.length() == 0)
		{
			shareDialog = new SR_DialogFragment(docContext.getMainFrame().getActivity(), 0);
			shareDialog.init(loginName, loginParams);
			shareDialog.setCallback(new ShareDialogPositiveListener(this));

			shareDialog.setListener(new ShareDialogNegativeListener(this));
			shareDialog.show();
		}
		else
		{
			CredentialCheckTask checkTask = new CredentialCheckTask(this);
			
			Activity main = docContext.getMainFrame().getActivity();

			loadingDialog = new ProgressDialog(main);
			loadingDialog.setMessage(AppResource.getString(AppContext.getInstance().getApplicationContext(), "cloud_login", R.string.fm_processing));
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setCancelable(false);
			loadingDialog.setIndeterminate(false);

			loadingDialog.show();
			workerHandler.post(checkTask);
		}
	}

	void applyReviewParams(ArrayList<String> data){
		// Reads fixed positions of the list from requestHelper.parseReviewData: 10 review id, 3
		// source, 2 email and 5 title. The user owns the review only when element 7 equals
		// reviewEmail exactly.
		reviewParams.reviewId = data.get(10);
		reviewParams.source = data.get(3);
		reviewParams.email = data.get(2);
		reviewParams.title = data.get(5);
		reviewParams.reviewerId = settings.getString(settingEntry, "ReviewerID", "");
		reviewParams.reviewerEmail = settings.getString(settingEntry, "ReviewEmail", "");
		
		reviewParams.currentEmail = reviewEmail;
		if (data.get(7).equals(reviewEmail))
			reviewParams.isOwner = true;
		else
			reviewParams.isOwner = false;
		
		reviewParams.version = String.valueOf(70200);
	}

	final void refillReviewerFromXml(Document pdf, ReviewSession rsession, int count)
	{
		if (pdf == null){
			return;
		}

		rsession.count = count + "/" + pdf.selectNodes("/share/item").size();
		rsession.docName = shareDocId;
		rsession.email = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/email");
		rsession.reviewId = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewID");
		if (rsession.reviewId.length()<1)
			rsession.reviewId = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewIDElement");
		
		rsession.name = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/displayName");
		rsession.jobTitle = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/title");
		rsession.type = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/isAdmin");
	}
	void fillReviewerFromXml(Document pdf, ReviewSession rsession, int count)
	{
		if (pdf == null){
			return;
		}

		rsession.count = count + "/" + pdf.selectNodes("/share/item").size();
		rsession.docName = shareDocId;
		rsession.email = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/email");
		rsession.reviewId = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewID");
		if (rsession.reviewId.length()<1)
			rsession.reviewId = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewIDElement");
		
		rsession.name = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/displayName");
		rsession.jobTitle = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/title");
		rsession.type = requestHelper.getNodeText(pdf, "/share/reviewInfo/reviewer/isAdmin");
	}

	private void fillReviewerFromJson(ReviewSession rsession, int index, int count, JSONObject member)
	{
		if (member == null){
			return;
		}

		try {
			rsession.count = index + "/" + count;
			rsession.docName = shareDocId;
			rsession.email = member.getString("email");
			rsession.reviewId = member.getString("reviewId");
			rsession.name = member.getString("displayName");
			rsession.jobTitle = member.getString("userTitle");
			Boolean adminFlag = member.getBoolean("isAdmin");
			if (adminFlag){
				rsession.type = "True";
			}
			else{
				rsession.type = "False";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startCloudLogin() {
		Activity main = docContext.getMainFrame().getActivity();
		loadingDialog = new ProgressDialog(main);
		loadingDialog.setMessage(AppResource.getString(AppContext.getInstance().getApplicationContext(), "cloud_login", R.string.fm_processing));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setIndeterminate(false);

		loadingDialog.show();
		// Reset before ApiListFetchTask starts, so each login attempt counts its retries from 0.
		retryIndex = 0;
		
		Runnable loginThread = new ApiListFetchTask(this);
		new Thread(loginThread).start();
	}
	
	final void postCleanupTask()
	{
		Runnable synRunnable = new ReviewInfoLoadTask(this);
		workerHandler.post(synRunnable);
	}


	final String buildReviewXml(String contents)
	{
		JSONObject json = null;
		String xmlDoc = "";
		try {
			Document xml = DocumentHelper.createDocument();
			xml.setXMLEncoding("utf-8");
			Element rootElement = xml.addElement("reviewData");	//create doc
			
			if (connectPdfMode)
			{
				String sId = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfDocId(); 
				sId = sId.substring(sId.length() - 32);
				Element reviewId = rootElement.addElement("reviewID");
				reviewId.setText(sId);	
				
				Element type = rootElement.addElement("type");
				type.setText("ConnectPDF");				
				
				Element initiator = rootElement.addElement("initiator");
				initiator.setText("");

				Element source = rootElement.addElement("source");
				source.setText(AppContext.getInstance().getReaderContext().getDocView().getDocument().getDisplayFileName() + "_" + reviewId.getText());

				rootElement.addElement("source_ip");
				
				rootElement.addElement("driver");
				
				Element shareLink = rootElement.addElement("sharelink");
				shareLink.setText(source.getText());
	
				Element reviewers = rootElement.addElement("invitees");
				reviewers.setText("");

				Element sentDate = rootElement.addElement("sentDate");
				sentDate.setText("");
				
				Element deadline = rootElement.addElement("deadDate");
				deadline.setText("");
				
				Element cc = rootElement.addElement("cc");
				cc.setText("");
				
				rootElement.addElement("destributionMethod");
				
				rootElement.addElement("versionInfo");
				
				xmlDoc = xml.asXML();
			}
			else
			{
				json = new JSONObject(contents);
	
				Element reviewId = rootElement.addElement("reviewID");
				reviewId.setText(json.getString("id"));
				
				Element type = rootElement.addElement("type");
				type.setText("FoxitCloud");
				
				Element initiator = rootElement.addElement("initiator");
				initiator.setText(json.getString("initiator"));

				Element source = rootElement.addElement("source");
				// replaceAll with the regex "\\\\" matches one backslash, so every backslash is
				// removed: "a\/b" becomes "a/b".
				source.setText(json.getString("source").replaceAll("\\\\", ""));
	
				rootElement.addElement("source_ip");
				
				rootElement.addElement("driver");
				
				Element shareLink = rootElement.addElement("sharelink");
				shareLink.setText(json.getString("sharelink").replaceAll("\\\\", ""));
	
				Element reviewers = rootElement.addElement("invitees");
				reviewers.setText(json.getString("invitees"));
	
				Element sentDate = rootElement.addElement("sentDate");
				sentDate.setText(json.getString("sentDate"));
				
				Element deadline = rootElement.addElement("deadDate");
				deadline.setText(json.getString("deadDate"));
				
				Element cc = rootElement.addElement("cc");
				cc.setText(json.getString("cc"));
				
				Element dm = rootElement.addElement("destributionMethod");
				dm.setText(json.getString("destributionMethod"));
			
				rootElement.addElement("versionInfo");
				
				xmlDoc = xml.asXML();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmlDoc;
	}
	
	// called when a new document is opened
	public void onDocumentOpened() {
		currentDocKey = AnnotUtil.getUuid(null);		// set current doc key
		foxitCloudMode = false;
		canSync = true;
		syncComplete = true;
		// Forgets the state of the previous document before the new one is examined, so no
		// published flags, skip counts or cached times carry over.
		publishedAnnots.clear();
		autoTaskSkip = 0;
		
		annotUidMap.clear();
		annotServerTimeMap.clear();
		requestHelper.clearAttachmentCache();
		loadSettings();
		shareDocId = null;
		cloudAnnots = new ArrayList<AuthorSyncData>();	// clear comments from any other open files
		String source = docContext.getDocView().getDocument().getDocumentInfo().filePath;	// document path

		// Cloud-shared PDF file
		if (docContext.getDocView().getDocument().isCloudReadingFile()) {
			AppContext.getInstance().getAccount().setDocKey("");
			listener.onStateChanged(false);
			shareDocId = null;
			return;
		}
		
		////////////////////////////////////////////////////////////
		Document xmlDoc = requestHelper.loadCollabXml();
		if(xmlDoc == null){
			AppContext.getInstance().getAccount().setDocKey("");
			listener.onStateChanged(false);
			shareDocId = null;
			return; 
		}
		
		// All three paths leave sharing off: the account doc key is cleared and the listener gets
		// false. shareDocId is kept only when connectPdfMode is already set.
		AppContext.getInstance().getAccount().setDocKey("");

		listener.onStateChanged(false);
		if (!connectPdfMode){
			shareDocId = null;
		}
	}
	
	public boolean hasPendingSync(){
		// True when requestHelper counts more than zero unsent items for the current shared
		// document.
		return (requestHelper.countItems(shareDocId, this) > 0);
	}
	
	final void buildFilePaths() {
		reviewXmlPath = shareDocId + "/" + reviewEmail.replace("@", ".at.") + ".xml";	// personal XML
		docXmlPath = shareDocId + ".xml";	// shared-by-all XML
	}
	
	private void clearPaths(){
		reviewXmlPath = null;
		docXmlPath = null;
		docInfoList.clear();
	}
	
	private void loadAnnotPages(ArrayList<AnnotItem> list, final ArrayList<AnnotItem> parents){
		// Requests page 0 once for each item, from the last item to the first; every
		// LoadPageCallback carries its item and index.
		int index = list.size() -1;
		while (index>=0){
			AnnotItem annot = list.get(index);

			docContext.getDocView().getDocument().getPage(0, new LoadPageCallback(this, annot, parents, list, index));
			--index;
		}
	}
	
	public void setCallback(ShareReviewListener listener){
		this.listener = listener;
	}
	
	///////////////////helper method////////////////////////
	final boolean containsAnnot(String nM)
	{
		for (AnnotItem item : annotItems){
			if (item.name.equals(nM))
				return true;
		}
		return false;
	}
	
	final void loadSettings() {
		// reviewEmail defaults to null, not "", and requestPeriodicSync and refreshReviewers take
		// null as "no review identity".
		reviewEmail = settings.getString(settingEntry, "ReviewEmail", null);
		smbUser = settings.getString(settingEntry, "SMB_User", "");
		smbPassword = settings.getString(settingEntry, "SMB_Passwd", "");
		shpUser = settings.getString(settingEntry, "SHP_User", "");
		shpPassword = settings.getString(settingEntry, "SHP_Passwd", "");
		
		reviewerLabel = settings.getString(settingEntry, "ReviewerID", "") + "("+settings.getString(settingEntry, "ReviewEmail", "") + ")"; 
		
		cloudAccount = settings.getString(settingEntry, "CoundAccount", "");

		account.email = settings.getString(settingEntry, "ReviewEmail", "");
		
		// connectAccountId is filled only in connected mode, so callers must set connectPdfMode
		// before calling this.
		if (connectPdfMode)
			connectAccountId = AppFoxitAccount
					.getInstance().getUserId();
		else
			connectAccountId = null;

	}


	// restarts the sync of all shared review tasks
	public void syncAll(boolean autoTask) {
		// Leaves connected mode and takes a new key at once, so passes still running for the old
		// key stop at their next key check.
		connectPdfMode = false;
		currentDocKey = AnnotUtil.getUuid(null);

		if ((shareDocId == null) || (reviewEmail == null))
			return;

		/////////////////////////////////////////////
		updateFinished = true;
		synchronized(this)
		{
			if (cloudAnnots != null)
				cloudAnnots.clear();
			
			pendingAnnots.clear();
		}
		
		// shareDocId is copied before clearPaths runs, because the task receives it as its own key
		// while the paths are cleared right after posting.
		String pendingDocKey = shareDocId;
		DocSaveTask syncAllTask = new DocSaveTask(this, pendingDocKey, autoTask);
		workerHandler.post(syncAllTask);
		
		clearPaths();

		AppContext.getInstance().getAccount().setDocKey("");
	}

	public void requestPeriodicSync(int autoTask)
	{
		// Does nothing in connected mode or without a review email; runAutoTask drives the
		// connected mode instead.
		if (reviewEmail == null || connectPdfMode)
			return;
		else
			requestSync(autoTask);
	}


	public void refreshReviewers() {
		if (reviewEmail == null)
			return;

		loadReviewers();
	}
	
	public boolean isSyncAvailable() {
		// Connected mode needs a non-empty session id on the account; file mode needs a shared
		// document id.
		if (connectPdfMode)
			return !StringUtil2.isEmpty(AppContext.getInstance().getAccount().getSessionId());
		else
		    return shareDocId != null;
	}
	
	// splits a semicolon-separated list into the array
	private void splitSemicolonList(String list, ArrayList<String> array) {
		// Appends each piece between semicolons: "a;b;;c" adds "a", "b", "", "c". A trailing ";"
		// adds a final "", and an empty string adds nothing.
		final char SEMICOLON = ';';
		if (list.length() == 0)
			return;

		int index = 0;
		int semiIndex = list.indexOf(SEMICOLON);
		while (semiIndex >= 0) {
			String item = list.substring(index, semiIndex);
			array.add(item);
			
			index = semiIndex + 1;
			semiIndex = list.indexOf(SEMICOLON, index);
		}
		
		array.add(list.substring(index));	// item following the final semicolon
	}
	
	// builds a new reviewer list with the owner first
	void buildReviewerEntries(String owner, String recipients, String names) {
		// Rebuilds the reviewer list from text: the owner first, then each recipient, then each
		// name, all as separate entries with count "0/0" and the last 36 characters of shareDocId
		// as review id. Any entry equal to the owner gets type "true". The list is then written to
		// the database.
		reviewers.clear();

		// create an array with the owner first, then all reviewers
		ArrayList<String> addrs = new ArrayList<String>();
		addrs.add(owner);
		splitSemicolonList(recipients, addrs);
		splitSemicolonList(names, addrs);

		Iterator<String> it = addrs.iterator();
		while (it.hasNext()) {
			String addr = it.next();
			ReviewSession reviewer = new ReviewSession();
			reviewer.count = "0/0";
			reviewer.docName = shareDocId;
			reviewer.reviewId = shareDocId.substring(shareDocId.length() - 36);
			reviewer.email = addr;
			reviewer.jobTitle = "";
			reviewer.name = "";

			if (addr.equals(owner)) {
				reviewer.type = "true";
			}
			else {
				reviewer.type = "false";
			}

			reviewers.add(reviewer);
		}
		
		saveReviewersToDb();
	}
	
	private ContentValues toContentValues(ReviewSession session){
		ContentValues values = new ContentValues();
		
		values.put("docName", session.docName);
		values.put("reviewID", session.reviewId);
		values.put("email", session.email);
		values.put("name", session.name);
		values.put("jobTitle", session.jobTitle);
		values.put("type", session.type);
		values.put("count", session.count);
		
		return values;
	}

	final void saveReviewersToDb(){
		// Inserts or updates one row per reviewer, keyed by reviewID and email, and skips
		// reviewers without a review id. A null cursor ends the whole loop, so later reviewers are
		// not saved.
		for (ReviewSession reviewerInfo : reviewers){
			if ((reviewerInfo.reviewId==null) || (reviewerInfo.reviewId.length() < 1))
				continue;
			
			ContentValues values = toContentValues(reviewerInfo);
			
			//查找到有这个审核团队的这个成员			
			String whereClause = "reviewID=? AND email=?";
			String[] whereArgs = { reviewerInfo.reviewId, reviewerInfo.email };	
			String table = "ShareReviewModule";
			Cursor cursor = AppContext.getInstance().getDatabase().query(table, null, whereClause, whereArgs, null, null, null);
			if  (cursor == null)
				return;
			
			if (cursor.moveToNext()){
				//有这条数据，修改这条数据
				AppContext.getInstance().getDatabase().update(table, values, whereClause, whereArgs);
			}else{
				//无这条数据，插入这条数据
				AppContext.getInstance().getDatabase().insert(table, values);
			}
			
			cursor.close();
		}
	}
	
	public void showDocInfo(String docName)
	{
		if (shareDocId == null){
			AppContext.getInstance().getToastManager().show(AppResource.getString(AppResource.R2.string, "rv_foxitcloudreview_docinfo_offline", R.string.rv_foxitcloudreview_docinfo_offline),
					Toast.LENGTH_SHORT);
			return;
		}
		
		docInfoList.clear();
		String path = "";
		if (docName == null){
			docName = docContext.getDocView().getDocument().getDocumentInfo().filePath;
			path = shareDocId.substring(shareDocId.length() - 36);
		}

		ArrayList<ReviewerInfo> reviewers = requestHelper.getReviewers(docName, path, docInfoList);
		
		docInfoFragment = new SR_DocInfoFragment(docContext.getMainFrame().getActivity());
		docInfoFragment.setReviewers(reviewers);
		docInfoFragment.setDocInfoList(docInfoList);
		docInfoFragment.setMode(1, false);
		docInfoFragment.show();		
	}

	public boolean isDocOver(){
		return (docStatus == 2);
	}
	
	public void dismissDialogs()
	{
		if (shareDialog != null)
		{
			shareDialog.dismiss();
		}

		if (identityDialog != null)
		{
			identityDialog.dismiss();
		}

		if (docInfoFragment != null)
			docInfoFragment.dismiss();
	}
	
	// removes pending tasks from the worker thread
	public void cancelPendingTasks()
	{
		if (loginTask != null)
			workerHandler.removeCallbacks(loginTask);
		
		if (pollTask != null && !syncComplete)
			workerHandler.removeCallbacks(pollTask);
		
		if (reviewReloadTask != null && !updateFinished)
			workerHandler.removeCallbacks(reviewReloadTask);

	}
	
	public boolean isSyncFinished() {
		// A pass that belongs to an older document counts as finished; for the current document
		// the result follows syncComplete.
		if (lastDocKey.equals(currentDocKey)){
			if (syncComplete){
				return true;
			}
		}
		else{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Serves as the settings group name for every setting read here, and it is also the database
	 * table name used in saveReviewersToDb.
	 */
	final String settingEntry = "ShareReviewModule";
	///////////////////////////////////////////////////////
	public String getDocStatusText(){
		// Status 0 is shown as active, like 1, and any value other than 0, 1 or 2 gives an empty
		// text.
		int status = AppContext.getInstance().getSettings().getInt(settingEntry, "DocInfo_status", 1);
		Context context = AppContext.getInstance().getApplicationContext();
		
		String s = "";
		switch (status)
		{
		case 0:
		case 1:
			s = AppResource.getString(context, "rv_sharereview_docinfo_status_active", R.string.rv_sharereview_docinfo_status_active);
			break;
		case 2:
			s = AppResource.getString(context, "rv_sharereview_docinfo_status_over", R.string.rv_sharereview_docinfo_status_over);
			break;
		default:
			s="";
			break;
		}
		return s;
	}

	void fillDocInfo(String source, ArrayList<String> data)
	{
		docInfoList.clear();
		int endIndex = source.length();
		int startIndex = endIndex - 4;
		if (source.substring(startIndex).equalsIgnoreCase(".pdf")){
			int lastIndex = source.lastIndexOf('/');	//get docName
			int nameIndex = source.lastIndexOf('.');	//remove .pdf
			docInfoList.add(source.substring(lastIndex+1, nameIndex));
		}
		else{
			int lastIndex = source.lastIndexOf('/');	//get docName
			docInfoList.add(source.substring(lastIndex+1));
		}
		
		docInfoList.add(source);
		docInfoList.add(data.get(6));
		docInfoList.add(data.get(5));
		docInfoList.add(data.get(4));
	}
	
	//====================================================
	public void connectSession(String sid){
		// A null sid keeps the previous session id, which is still copied to the account.
		if (sid != null){
			sessionId = sid;
		}

		AppContext.getInstance().getAccount().setSessionId(sessionId);

		// The mode is set before loadSettings so that connectAccountId is read; reviewEmail is
		// replaced by the account email afterwards, because loadSettings overwrites it from
		// settings.
		connectPdfMode = true;
		cpdfDocId = AppContext.getInstance().getReaderContext().getDocView().getDocument().getCpdfDocId();
		AppLogger.debug("devuser", "docID: " + cpdfDocId + " ; SessionId: " + sid);
		
		loadSettings();
		
		reviewEmail = AppFoxitAccount.getInstance().getEmail();
		String reviewDocXml = "";
		
		requestHelper.ensureSyncFiles();	// creates directories
		
		String source = docContext.getDocView().getDocument().getDocumentInfo().filePath;	// set document path
		String docName = source.substring(source.lastIndexOf("/") + 1);
		
		// The empty input works because buildReviewXml ignores contents in connected mode; element
		// 0 of the parsed list becomes shareDocId, which buildFilePaths needs below.
		String reviewDocJson = buildReviewXml(reviewDocXml);
		ArrayList<String> data = requestHelper.parseReviewData(reviewDocJson, source, docName, reviewEmail, null);
		applyReviewParams(data);
		shareDocId = data.get(0);
		docStatus = 1;
		
		fillDocInfo(source, data);
		buildFilePaths();
	}
	
	public void clearSessionId(){
		AppContext.getInstance().getAccount().setSessionId("");
	}
	
	public void loadReviewersAsync(String sessionId){
		Runnable loadReviewersTask = new UserInfoLoadTask(this, sessionId);
		new Thread(loadReviewersTask).start();		
	}
	
	public void startFetchTask(){
		// A new key stops passes still running for the previous key before the join-count task
		// starts.
		currentDocKey = AnnotUtil.getUuid(null);		// set current doc key
		AppContext.getInstance().getEventManager().showProgress(null, true);
		Runnable reviewTask = new JoinCountLoadTask(ShareReviewManager.this);
		new Thread(reviewTask).start();
	}
	
	public void startUploadTask(){
		currentDocKey = AnnotUtil.getUuid(null);		// set current doc key
		AppContext.getInstance().getEventManager().showProgress(null, false);
		Runnable reviewTask = new UploadTask(ShareReviewManager.this);
		new Thread(reviewTask).start();
	}
	
	public void runAutoTask(boolean autoTask){
		// Works only in connected mode and only when no reviewer update is running. It drops at
		// most two calls while a sync is unfinished and forces one on the third, as requestSync
		// does, but it does not set pendingSync. It also gives up while canSync is false.
		AppLogger.debug("devuser", "qq24 Auto Task " + autoTask + ", " + (updateFinished & syncComplete));
		if (connectPdfMode && updateFinished){
			autoTaskFlag = autoTask;

			if (!syncComplete) {
				if (autoTaskSkip > 1) {
					autoTaskSkip = 0;
					syncComplete = true;
				} else {
					++autoTaskSkip;
					return;
				}
			}
			
			if (!canSync)
				return;
			
			loadReviewers();
		}
	}

	////////////////////////////////////////////////////////////
	final void removeAnnotsByList(ArrayList<AnnotItem> addItems, ArrayList<AnnotItem> updateItems)
	{
		// Records the creator of each added or updated annotation whose name is not yet known, so
		// the first user id seen for a name is kept. The map is then saved through requestHelper.
		for (AnnotItem item : addItems){
			if (!annotUidMap.containsKey(item.name))
				annotUidMap.put(item.name, item.userId);
		}
		for (AnnotItem item : updateItems){
			if (!annotUidMap.containsKey(item.name))
				annotUidMap.put(item.name, item.userId);
		}
		
		saveAnnotUidMap();
	}
	private void updateAnnotNameMap(AnnotItem item)
	{
		if (item.action.equals("del")) {
			if (annotUidMap.containsKey(item.name))
				annotUidMap.remove(item.name);
		}else if (!annotUidMap.containsKey(item.name)) {
			new ArrayList<String>();
			annotUidMap.put(item.name, item.userId);
		}
		
	}
	
	/////////////////////////////////////
	private void updateServerTimeMap(AnnotItem item)
	{
		if (item.action.equals("del")) {
			if (annotServerTimeMap.containsKey(item.name))
				annotServerTimeMap.remove(item.name);
		}else if (!annotServerTimeMap.containsKey(item.name)){
			
			ArrayList<String> array = new ArrayList<String>();
			array.add(item.serverTime);	//0 server update time
			array.add(item.serverModifiedTime);	//1 local update time
			array.add(item.pageIndex);

			annotServerTimeMap.put(item.name, array);
		}
		else{
			annotServerTimeMap.get(item.name).set(0, item.serverTime);
			annotServerTimeMap.get(item.name).set(1, item.serverModifiedTime);
		}
	}

	final void removeAnnotsByRemovedList(ArrayList<AnnotItem> addItems, ArrayList<AnnotItem> updateItems, ArrayList<AnnotItem> deleteItems)
	{
		AppLogger.debug("devuser", "ServerTimeMap size: " + addItems.size() + updateItems.size());

		for (AnnotItem item : addItems){
			if (!annotServerTimeMap.containsKey(item.name)){
				ArrayList<String> array = new ArrayList<String>();
				array.add(item.serverTime);	//0 server update time
				array.add(item.serverModifiedTime);	//1 local update time
				array.add(item.pageIndex);
				
				annotServerTimeMap.put(item.name, array);				
			}
			else{
				annotServerTimeMap.get(item.name).set(0, item.serverTime);
				annotServerTimeMap.get(item.name).set(1, item.serverModifiedTime);
			}
			
			AppLogger.debug("bv", "update ST : " + item.name + " === " + item.serverTime);
		}
		
		for (AnnotItem item : updateItems){
			if (!annotServerTimeMap.containsKey(item.name)){
				ArrayList<String> array = new ArrayList<String>();
				array.add(item.serverTime);
				array.add(item.serverModifiedTime);
				array.add(item.pageIndex);
				
				annotServerTimeMap.put(item.name, array);				
			}
			else{
				annotServerTimeMap.get(item.name).set(0, item.serverTime);
				annotServerTimeMap.get(item.name).set(1, item.serverModifiedTime);
			}
			
			AppLogger.debug("bv", "update ST : " + item.name + " === " + item.serverTime);
		}
		
		for (AnnotItem item : deleteItems){
			if (annotServerTimeMap.containsKey(item.name))
				annotServerTimeMap.remove(item.name);
		}
		
		saveServerTimeMap();
	}
	
	public String getAnnotUid(String nM){
		// An annotation without a recorded creator is attributed to the current connected account,
		// and "" is returned when there is no account either.
		String cUid = annotUidMap.get(nM);
		if (cUid == null)
			cUid = connectAccountId;
		
		AppLogger.debug("devuser", "getAnnotcUid* " + " " + nM + " <-> " + cUid);
		return cUid == null ? "":cUid;
	}
	
	public String getAnnotServerTime(String nM){
		// Returns entry 0 of the stored list, or "" for an unknown name.
		ArrayList<String> timeList = (ArrayList<String>) annotServerTimeMap.get(nM);
		String ST = timeList==null ? "" : timeList.get(0);
		
		AppLogger.debug("devuser", "getAnnotServerTime* " + " " + nM + " <-> " + ST);
		return ST;
	}
	public String getAnnotServerTimeMod(String nM){
		ArrayList<String> timeList = (ArrayList<String>) annotServerTimeMap.get(nM);
		String MT = timeList==null ? "" : timeList.get(1);
		
		AppLogger.debug("devuser", "getAnnotServerTimeMod* " + " " + nM + " <-> " + MT);
		return MT;
	}
	
	public void saveSessionJoined(boolean join){
		// The row key is sessionId followed by connectAccountId, so each account keeps its own
		// joined flag for a session. "S1" and "U9" give "S1U9", and a null account id adds the
		// text "null".
		ContentValues values = new ContentValues();
		
		values.put("sessionID", sessionId + connectAccountId);
		if (join){
			values.put("joined", 1);
		}else{
			values.put("joined", 0);
		}
		
		//查找有没这个设置
		String whereClause = "sessionID=?";
		String[] whereArgs = { sessionId + connectAccountId };
		String table = "CPDFSRModule";
		Cursor cursor = AppContext.getInstance().getDatabase().query(table, null, whereClause, whereArgs, null, null, null);
		if  (cursor == null)
			return;
		
		if (cursor.moveToNext()){
			//有这条数据，修改这条数据
			AppContext.getInstance().getDatabase().update(table, values, whereClause, whereArgs);
		}else{
			//无这条数据，插入这条数据
			AppContext.getInstance().getDatabase().insert(table, values);
		}
		
		cursor.close();				
	}
	
	/**
	 * Returns the stored joined value, or -1 when there is no row or the query returns no cursor.
	 */
	public int getJoinedStatus(String sessionID){ //-1: default; 0: false; 1:true
		int foundJoined = -1;
		//查找有没这个设置
		String whereClause = "sessionID=?";
		String[] whereArgs = { sessionID + connectAccountId };
		String table = "CPDFSRModule";
		Cursor cursor = AppContext.getInstance().getDatabase().query(table, null, whereClause, whereArgs, null, null, null);
		if  (cursor != null) {
			if (cursor.moveToNext()){
				int index = cursor.getColumnIndex("joined");
				foundJoined = cursor.getInt(index);
			}
			
			cursor.close();
		}
		
		AppLogger.debug("devuser", "#getJoinedStatus: " + foundJoined);
		return foundJoined;
	}
	
	public void clearJoinedStatus(String sessionID){
		// The key is built the same way as in saveSessionJoined, from the given session and the
		// current account.
		String[] whereArgs = { sessionID + connectAccountId };
		String table = "CPDFSRModule";
		AppContext.getInstance().getDatabase().delete(table, "sessionID", whereArgs);
	}
	
	private void saveAnnotUidMap(){
		requestHelper.saveMapData(annotUidMap);
	}
	
	private void saveServerTimeMap(){
		requestHelper.saveStpMapData(annotServerTimeMap);
	}
	
	final void reloadAnnotUidMap(){
		// Refilled in place by requestHelper.loadMapData, so the map object stays the same.
		annotUidMap.clear();
		
		requestHelper.loadMapData(annotUidMap);

		if (annotUidMap == null)
			annotUidMap = new HashMap<String, String>();
	}
	
	final void reloadServerTimeMap(){
		annotServerTimeMap.clear();
		
		requestHelper.loadStpMapData(annotServerTimeMap);
		
		if (annotServerTimeMap == null)
			annotServerTimeMap = new HashMap<String, List<String>>();
	}
	
	public void showWebMatchDialog(){
		// Opens a full-screen dialog with a WebView on the matching page. The URL carries the cpdf
		// document id, an access token, the session id, the language and fixed client values.
		// JavaScript is on, and HtmlBridge is exposed as "external" so the page script can call
		// back into the dialog. The listener is attached after show().
		UIMatchDialog dialog = new UIMatchDialog(
				AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), R.style.rd_dialog_fullscreen_style);
		
		final String baseUrl = requestHelper.getCpdfBaseUrl();
		final String accessToken =  AppFoxitAccount
				.getInstance().waitForAccessToken();

		final String url = String.format(baseUrl
								+ "?docId=%s&access-token=%s&sessionId=%s&al=%s&cv=%s&an=%s&av=%s",
				cpdfDocId,
				accessToken,
				sessionId,
				
				ConnectPdfUtil.getLanguage(), 
				"2.0.0.0", 
				"Foxit MobilePDF for Android", 
				"4.2.33061");
		
		WebView webView = new WebView( AppContext.getInstance().getReaderContext().getMainFrame().getActivity() );
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MatchWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		final WebSettings set = webView.getSettings();	
		set.setJavaScriptEnabled(true);	//use JavaScript to callback
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(	
				ViewGroup.LayoutParams.MATCH_PARENT,	
				ViewGroup.LayoutParams.MATCH_PARENT);	
		webView.setLayoutParams(layoutParams);
		
		webView.addJavascriptInterface(new HtmlBridge(dialog), "external");
		webView.loadUrl(url);	

		dialog.setContentView(webView);
        dialog.setTitle(AppResource.getString("rv_sharereview_dialog_title", R.string.rv_sharereview_dialog_title));
		dialog.setButtonFlags(0);
		dialog.setCanceledOnTouchOutside(false); 
		dialog.show();
		
		dialog.setListener(new MatchDialogListener(this, dialog));
    }
	
	public boolean isSessionOwner(String sid){
		// Compares against the current sessionId, which must be non-null.
		return sessionId.equals(sid);
	}
	
	public boolean isConnectPdfUser(String cUid){
		// Without a connected account id no user matches, so this returns false.
		if (connectAccountId == null)
			return false;
		
		return connectAccountId.equals(cUid);
	}
	
	public void clearCloudCache()
	{
		requestHelper.release();
	}
	
	//////////////
	@Override
	public String getName() {
		// The selection draws nothing and handles no events: the JNI and state hooks return 0, and
		// both touch handlers return false.
		return "ShareReviewTool";
	}

	final void notifyListenerStart() {
		listener.onStatusChanged(0);
	}

	@Override
	public int correspondingReadState() {
		return 0;
	}

	@Override
	public int handleEventFromJni(int type, AppParams lParam, AppParams rParam) {
		return 0;
	}

	@Override
	public void onActivate() {
		
	}

	@Override
	public void onDeactivate() {
	}
	
	@Override
	public void onDraw(DocView docView, Canvas canvas) {
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
	}

	@Override
	public boolean onTouchEvent(DocView docView, MotionEvent motionEvent,
			MotionEvent motionEvent1, int keyCode, PointF pointF) {
		return false;
	}

	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent,
			MotionEvent motionEvent1, int keyCode, PointF pointF) {
		return false;
	}
	
	public boolean saveBytesToFile(String filePath, byte[] attachment){
		// Creates the parent directories, then writes the whole array. Returns true only when both
		// the write and the close succeed; on failure the stream is closed if it was opened.
		FileOutputStream fOut = null;	
		
		File file = new File(filePath);
		boolean resut = false;
		file.getParentFile().mkdirs();
		
		try {
			file.createNewFile();
			fOut = new FileOutputStream(file);
			
			fOut.write(attachment);
			fOut.close();
			resut = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception ce) {
					ce.printStackTrace();
				}
			}
		}
		
		return resut;
	}
	
	/** Removes the document's copies of reloaded comments, so that processUpdateLists adds them afresh. */
	final void removeReviewAnnots(ArrayList<AnnotItem> addItems, ArrayList<AnnotItem> updateItems) {
		ArrayList<AnnotItem> all = new ArrayList<AnnotItem>(addItems);
		all.addAll(updateItems);
		for (AnnotItem item : all) {
			// Each item's page index text is parsed in removeDocAnnot; annotations that are
			// missing are skipped.
			removeDocAnnot(item.pageIndex, item.name);
		}
	}

	/**
	 * Removes from the document the comments that were deleted in the cloud; clearPending also
	 * drops them from the items waiting to be published.
	 */
	final void removeAnnotsByCachedList(boolean clearPending, ArrayList<ReviewItem> removed) {
		for (ReviewItem item : removed) {
			// The page comes from entry 2 of the server-time list, so a comment without a recorded
			// entry stays in the document.
			List<String> times = annotServerTimeMap.get(item.annotName);
			if (times != null && times.size() > 2) {
				removeDocAnnot(times.get(2), item.annotName);
			}
			if (clearPending) {
				synchronized (this) {
					pendingAnnots.remove(item.annotName);
				}
			}
		}
	}

	private void removeDocAnnot(String pageIndex, String name) {
		// A page index that is not a number throws NumberFormatException from Integer.parseInt; a
		// null document, index or name returns without change.
		com.ralderia.doc.model.DM_Document doc = docContext.getDocView().getDocument();
		if (doc == null || pageIndex == null || name == null) {
			return;
		}
		com.ralderia.doc.model.DM_Page page = doc.getPage(Integer.parseInt(pageIndex));
		DM_Annot annot = page == null ? null : page.getAnnot(name);
		if (annot != null) {
			page.removeAnnot(annot, false, true, null, new AppParams());
		}
	}

	/** Releases the screen lock (the progress dialog) that a request of the given kind took. */
	final void unLockUITouchEvent(int kind) {
		// kind is only logged; every request kind closes the same progress display.
		AppLogger.debug("devuser", "unlock UI after request " + kind);
		AppContext.getInstance().getEventManager().showProgress(null, false);
	}

	/** The message service reports a connected review session started on the open document. */
	public void startReview(String sid, String cUserId, boolean anonymous) {
		AppLogger.debug("devuser", "review start " + sid + (anonymous ? " (anonymous)" : ""));
		// The session id and user id are stored on the account before the event manager starts the
		// session.
		AppContext.getInstance().getAccount().setSessionId(sid);
		AppContext.getInstance().getAccount().setAccountId(cUserId);
		AppContext.getInstance().getEventManager().beginSession(anonymous);
	}

	/** The message service reports the session ended. */
	public void endReview(String sid) {
		AppContext.getInstance().getAccount().setSessionId(sid);
		AppContext.getInstance().getEventManager().endSession();
	}

	/** Unread review messages: shown as the count badge of the review toolbar. */
	public void setNoticeCount(int count) {
		// Only the first count is passed; the other two values are always 0.
		ReviewNotifier.getInstance().notifyCountChanged(count, 0, 0);
	}

	/** Set once joining the connected session succeeded; publishing needs it in Connect PDF mode. */
	private boolean joinConfirmed;

	public boolean isSessionJoined(String sid) {
		// Only a stored value of 1 counts as joined; 0 and -1 (no row) do not.
		return getJoinedStatus(sid) == 1;
	}

	public void setJoinConfirmed(boolean confirmed) {
		joinConfirmed = confirmed;
	}

	/** A join failed: nothing counts as joined for this session any more. */
	public void clearJoinState() {
		joinConfirmed = false;
		if (sessionId != null) {
			clearJoinedStatus(sessionId);
		}
	}

	/** Connect PDF mode publishes once joined; file mode when local changes wait to be sent. */
	public boolean canPublish() {
		if (connectPdfMode) {
			return joinConfirmed;
		}
		return shareDocId != null && requestHelper.countItems(shareDocId, this) > 0;
	}

	/** The session's owner ended it: queued work is dropped and the session is forgotten. */
	public void stopSession() {
		joinConfirmed = false;
		cancelPendingTasks();
		clearSessionId();
	}

	/** A new main document opened: what was queued for the previous one is dropped. */
	public void resetSession() {
		joinConfirmed = false;
		synchronized (this) {
			pendingAnnots.clear();
		}
		annotItems.clear();
		annotsToPush.clear();
		publishedAnnots.clear();
		lastDeleteDate = null;
		ready = true;
		requestHelper.resetSyncCounts();
	}

	/** Stops the work queued on the worker thread and marks every pass as finished. */
	public void stopSync() {
		cancelPendingTasks();
		syncComplete = true;
		updateFinished = true;
	}

	/** The document closed: its review data and paths are forgotten. */
	public void clearReviewData() {
		annotUidMap.clear();
		annotServerTimeMap.clear();
		reviewers.clear();
		cloudAnnots.clear();
		shareDocId = null;
		clearPaths();
	}

	/**
	 * Copies the server time kept for the annotation into it before it is synced: which 0 is the
	 * server update time, 1 the server modified time.
	 */
	final void setServerTime(DM_Annot annot, int which) {
		List<String> times = annotServerTimeMap.get(annot.getNM());
		// Example: times [s, m, p] with which 1 copies m. Any which up to size minus one is
		// accepted, so 2 would copy the page index, and 5 is ignored.
		if (times != null && which < times.size()) {
			annot.setServerTime(times.get(which));
		}
	}

	//////////////////////////////
	interface ShareReviewListener {
		void onReviewersUpdated();
		void onItemCountChanged(int count);
		void onRangeChanged(int start, int end);
		void onPositionChanged(int position, int x, int y);
		void onBoundsChanged(int minX, int maxX, int minY, int maxY);
		void onItemUpdated(int index, String annotName);
		void onStateChanged(boolean enabled);
		void onReviewerStateChanged(boolean reviewerListEmpty, String reviewToSelect,
				boolean reviewFinished);
		void onSyncStarted();
		void onStatusChanged(int status);
		void setSyncEnabled(boolean enabled);
		void onRequestFailed();
		void onDocStatusChanged(boolean active);
		void onAnnotsPulled();
		void onUpdateComplete();
	}
	
}
