/*
 * Drives the shared-review toolbars. loadModule looks up the reader and review manager, builds two
 * toolbars and a reusable custom toast, makes sure two database tables and their key columns
 * exist, and registers listeners, which unloadModule removes again. The click listeners and
 * runnables in this package read and change the module's package-private fields, so the module is
 * their shared state. showJoinDialog puts toolbar2 into the share bar and either resumes a joined
 * session through joinOrLeave or asks the user to join, while showStopDialog ends the session and
 * hides the bar. setOnlineState and setOfflineState keep the icons, the offline flag and the
 * refreshTask timer in step.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.db.AppDatabase;
import com.ralderia.app.event.AccountEventListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.SessionEventListener;
import com.ralderia.app.event.SettingsEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;

public class ShareReviewModule implements AppModule {
	/**
	 * Last value passed to updateBadge; setExclamationShown uses it to decide whether the count
	 * label comes back when the exclamation icon is hidden.
	 */
	static int badgeCount = 0;
	/**
	 * Milliseconds between StatusRefresher runs, and the delay before its first run after going
	 * online; 300000 ms is five minutes.
	 */
	static long refreshInterval = 300000;
	static long shortInterval = 10000;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the module; it
	 * runs refreshTask and statusTask.
	 */
	Handler handler = new Handler();
	ShareReviewManager sessionManager;
	RelativeLayout statusLayout;
	private ImageView onlineIcon;
	ImageView checkIcon;
	ImageView joinIcon;
	ImageView publishIcon;
	ImageView attendeesIcon;
	UIMatchDialog joinDialog;
	UIMatchDialog stopDialog;
	/**
	 * Reposts itself on every run; setOfflineState and unloadModule remove it, and setOnlineState
	 * restarts it.
	 */
	Runnable refreshTask = new StatusRefresher(this);
	ReaderContext reader;
	View toolbar;
	View toolbar2;
	ViewGroup container;
	Toast toast;
	ImageView toastIcon;
	TextView toastTitle;
	TextView toastContent;
	Runnable statusTask = new StatusTask(this);
	private LinearLayout toastLayout;
	/**
	 * Selects the branch joinOrLeave takes and which instruction layout updateInstructions shows;
	 * showJoinDialog sets it when reviewKey is already joined.
	 */
	boolean joined;
	private final int joiningState = 1, joinedState = 2;
	private final int idleState = 0;
	int pendingState;
	private SessionEventListener sessionListener = new ShareReviewSessionListener(this);

	private ShareReviewManager.ShareReviewListener reviewListener = new SharedReviewPanelListener(this);

	/**
	 * These are static so that the static updateBadge can reach them. showJoinDialog assigns them
	 * from toolbar2, so they are null before it runs and must not be used earlier.
	 */
	static TextView countText;
	static ImageView exclamationIcon;
	private DocumentChangeListener pageListener = new ReaderViewListener(this);
	/**
	 * When true, StatusRefresher keeps rescheduling itself but skips requestPeriodicSync.
	 */
	boolean suppressRefresh = false;

	private DocEventListener docListener = new DocumentStateListener(this);

	private ReviewNotifier.Listener eventListener = new CounterListener(this);
	/**
	 * Set by setOnlineState and setOfflineState; OnlineClickListener also toggles it directly
	 * before picking one of them.
	 */
	boolean offline;

	/**
	 * userEmail holds the label from updateReviewerLabel; reviewKey is the key that showJoinDialog
	 * and showStopDialog pass to isSessionJoined.
	 */
	String userEmail = "", reviewKey="";
	/**
	 * setOnlineState schedules refreshTask only while this is true.
	 */
	boolean autoRefresh;
	private AccountEventListener accountListener = new ShareReviewSessionListener(this);
	SettingsEventListener settingsListener = new ReaderModeListener(this);
	int requestCount = 0;
	boolean requesting = false;
	/**
	 * Must be set through setListener before updateBadge hides a visible exclamation icon or
	 * setExclamationShown(false) runs, because both call it directly.
	 */
	static ShareReviewCallback listener;
	/**
	 * Hides a visible exclamation icon and reports onOnlineChanged(false), then shows the count
	 * capped at "99+". For example, 7 shows "7", 150 shows "99+", and 0 or a negative number hides
	 * the label.
	 */
	static void updateBadge(int count) {
		badgeCount = count;
		if(ShareReviewModule.exclamationIcon != null && ShareReviewModule.exclamationIcon.isShown()) {
			ShareReviewModule.exclamationIcon.setVisibility(View.GONE);
			listener.onOnlineChanged(false);
		}
		if (count <= 0) {
			countText.setVisibility(View.GONE);
		} else {
			if (count > 99)
				countText.setText("99+");
			else
				countText.setText(String.valueOf(count));
			countText.setVisibility(View.VISIBLE);
		}
	}

	/** Joins that succeeded since the document opened; a failed leave is reported only after one. */
	int attempts;
	/** A dialog still open while the join state is being fetched; the join dialog replaces it. */
	android.app.Dialog pendingDialog;

	/**
	 * Static entry point that forwards to the private setExclamationShown of the given module.
	 */
	static void updateToolbarVisibility(ShareReviewModule module, boolean shown) {
		module.setExclamationShown(shown);
	}

	/** Shows the reviewer's "name(email)" label as the toolbar's tooltip and content description. */
	final void updateReviewerLabel(String label) {
		// A null label becomes an empty string, so both toolbars always receive a non-null content
		// description.
		userEmail = label == null ? "" : label;
		toolbar.setContentDescription(userEmail);
		toolbar2.setContentDescription(userEmail);
	}

	public static void setListener(ShareReviewCallback callback) {
		listener = callback;
	}
	
	/**
	 * The reader and manager are resolved first because initToolbar reads the reader's main frame.
	 * Any exception during table setup is caught and ignored, so the listener registrations still
	 * happen and the method still returns true.
	 */
	@Override
	public boolean loadModule() {
		reader = AppContext.getInstance().getReaderContext();

		sessionManager = AppContext.getInstance().getShareReviewManager();

		initToolbar();
		initToast();
		try {
			AppDatabase database = AppContext.getInstance().getDatabase();
			// On first run this creates the table with seven VARCHAR columns; an existing table
			// without reviewID gets that column added as varchar(36).
			if(!database.isTableExist("ShareReviewModule")) {
				ArrayList<AppDatabase.ColumnValue> sr = new ArrayList<AppDatabase.ColumnValue>();
				sr.add(new AppDatabase.ColumnValue("docName", "VARCHAR")); 
				sr.add(new AppDatabase.ColumnValue("email", "VARCHAR"));
				sr.add(new AppDatabase.ColumnValue("reviewID", "VARCHAR"));
				sr.add(new AppDatabase.ColumnValue("name", "VARCHAR")); 
				sr.add(new AppDatabase.ColumnValue("jobTitle", "VARCHAR"));
				sr.add(new AppDatabase.ColumnValue("type", "VARCHAR"));
				sr.add(new AppDatabase.ColumnValue("count", "VARCHAR"));
				database.createTable("ShareReviewModule", sr);
			} else if(!database.isColumnExist("ShareReviewModule", "reviewID")) {
				database.getSQLiteDatabase().execSQL("alter table ShareReviewModule add reviewID varchar(36)");
			}
			// CPDFSRModule follows the same pattern: sessionID and joined columns are created, and
			// an older table gets sessionID added as varchar(32).
			if(!database.isTableExist("CPDFSRModule")) {
				ArrayList<AppDatabase.ColumnValue> sr = new ArrayList<AppDatabase.ColumnValue>();
				sr.add(new AppDatabase.ColumnValue("sessionID", "VARCHAR"));
				sr.add(new AppDatabase.ColumnValue("joined", "INTEGER"));
				database.createTable("CPDFSRModule", sr);
			} else if(!database.isColumnExist("CPDFSRModule", "sessionID")) {
				database.getSQLiteDatabase().execSQL("alter table CPDFSRModule add sessionID varchar(32)");
			}
		} catch (Exception e) {

		}
		// Every registration below except setCallback is reversed in unloadModule.
		sessionManager.setCallback(reviewListener);
		reader.registerDocumentChangeListener(pageListener);
		AppContext.getInstance().getEventManager().registerListener(sessionListener);
		ReviewNotifier.getInstance().addListener(eventListener);
		AppContext.getInstance().getEventManager().registerListener(docListener);
		reader.getToolManager().addTool(sessionManager);
		AppContext.getInstance().getEventManager().registerListener(settingsListener);
		return true;
	}

	/**
	 * Builds a single custom toast, centered on screen, that setOfflineState refills and shows
	 * each time.
	 */
	private void initToast() {
		toastLayout = (LinearLayout) View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "", R.layout._30500_rv_sharereview_toast), null);

		toastIcon = (ImageView) toastLayout.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_toast_icon", R.id.rv_sharereview_toast_icon));
		toastTitle = (TextView) toastLayout.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_toast_title", R.id.rv_sharereview_toast_title));
		toastContent = (TextView) toastLayout.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_toast_contents", R.id.rv_sharereview_toast_contents));
		toast = new Toast(AppContext.getInstance().getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The content width is two thirds of the shorter screen side. On a 1080×1920 screen, 1080
		// * 4 / 6 = 720 px, whatever the orientation.
		int toastLayoutViewWidth = AppContext.getInstance().getAppDisplay().getScreenWidth() > AppContext.getInstance().getAppDisplay().getScreenHeight() ? AppContext.getInstance().getAppDisplay().getScreenHeight() : AppContext.getInstance().getAppDisplay().getScreenWidth();
		LayoutParams params = new LayoutParams(toastLayoutViewWidth * 4 / 6, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(AppContext.getInstance().getApplicationContext());
		// Wrapping the inflated layout in a new LinearLayout lets the fixed width LayoutParams
		// take effect.
		layout.addView(toastLayout, params);
		toast.setView(layout);
	}

	/**
	 * Hides the share bar until showJoinDialog fills it. It inflates toolbar with the publish,
	 * check and online icons and toolbar2 with the join and attendees icons, and attaches the
	 * click listener for each icon.
	 */
	private void initToolbar() {
		container = reader.getMainFrame().getShareBar();
		container.setVisibility(View.GONE);
		toolbar = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "sharereview_srtoolbar", R.layout._30500_sharereview_srtoolbar), null);
		// tool1
		publishIcon = (ImageView) toolbar.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool_publish_iv", R.id.rv_sr_tool_publish_iv));
		checkIcon = (ImageView) toolbar.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool_check_iv", R.id.rv_sr_tool_check_iv));
		onlineIcon = (ImageView) toolbar.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool_online_iv", R.id.rv_sr_tool_online_iv));
		checkIcon.setOnClickListener(new JoinClickListener(this));
		onlineIcon.setOnClickListener(new OnlineClickListener(this));
		publishIcon.setOnClickListener(new PublishClickListener(this));

		// tool2
		toolbar2 = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "_50000_sharereview_srtoolbar2", R.layout._50000_sharereview_srtoolbar2), null);
		joinIcon = (ImageView) toolbar2.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_join_iv", R.id.rv_sr_tool2_join_iv));
		attendeesIcon = (ImageView) toolbar2.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_attendees_iv", R.id.rv_sr_tool2_attendees_iv));
		joinIcon.setOnClickListener(new JoinIconClickListener(this));
		
		attendeesIcon.setOnClickListener(new AttendeesClickListener(this));
	}
	
	/**
	 * The exclamation icon and the count label never show together. Showing the icon hides the
	 * count. Hiding it shows the count again only when badgeCount > 0, and reports
	 * onOnlineChanged(false), since shown is false in that branch.
	 */
	private void setExclamationShown(boolean shown) {
		if(shown) {
			exclamationIcon.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
		} else{
			exclamationIcon.setVisibility(View.GONE);
			if(badgeCount > 0)
				countText.setVisibility(View.VISIBLE);
			listener.onOnlineChanged(shown);
		}
	}

	/**
	 * Without a network it only shows a toast. When joined is true it needs a login, begins an
	 * event session, starts the fetch task, sets reader state 4 unless the state is 6, and shows
	 * the leave icon. When joined is false it ends the session, starts the upload task, sets state
	 * 1 unless the state is 6, cancels statusTask and shows the join icon.
	 */
	final void joinOrLeave() {
		if(!StringUtil2.isNetworkAvailable()) {
			AppContext.getInstance().getToastManager().show(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_toast_neterror",
					R.string.rv_sharereview_toast_neterror), Toast.LENGTH_SHORT);
			return;
		}
		if (joined) {
			// True means a login was just launched, so this call stops here and the joined path is
			// not run.
			if(ensureLoggedIn())
				return;
			AppContext.getInstance().getEventManager().beginSession();
			sessionManager.startFetchTask();
			if (reader.getState() != 6) {
				reader.setState(4);
			}
			joinIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "_50000_sharereview_toolbar_leave",
					R.drawable._50000_sharereview_toolbar_leave));
		} else {
			AppContext.getInstance().getEventManager().endSession();
			sessionManager.startUploadTask();
			if (reader.getState() != 6) {
				reader.setState(1);
			}
			handler.removeCallbacks(statusTask);
			joinIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "_50000_sharereview_toolbar_join",
					R.drawable._50000_sharereview_toolbar_join));
		}
		refreshToolbar();
	}

	/**
	 * statusLayout is assigned only in showJoinDialog, which calls this right after assigning it.
	 */
	final void bindStatusClick() {
		statusLayout.setOnClickListener(new StatusClickListener(this));
	}

	final void setOnlineState() {
		offline = false;

		if(autoRefresh) {
			// Removing before posting leaves a single pending run, delayed by a full
			// refreshInterval.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, refreshInterval);
		}

		onlineIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rv_sharereview_online",
				R.drawable._30500_rv_sharereview_online));
		// This is overridden just below: the check icon ends up enabled only when isSyncFinished
		// returns true.
		checkIcon.setEnabled(true);
		if(sessionManager.canPublish()) {
			publishIcon.setEnabled(true);
		} else {
			publishIcon.setEnabled(false);
		}
		if(sessionManager.isSyncFinished()) {
			checkIcon.setEnabled(true);
		} else {
			checkIcon.setEnabled(false);
		}		
	}

	/**
	 * Always stops the refresh timer and disables the check and publish icons. When the document
	 * is over, only the icons change. Otherwise the shared toast is filled with the offline icon,
	 * title and text and shown briefly.
	 */
	final void setOfflineState() {
		offline = true;

		handler.removeCallbacks(refreshTask);

		onlineIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rv_sharereview_offline",
				R.drawable._30500_rv_sharereview_offline));
		checkIcon.setEnabled(false);
		publishIcon.setEnabled(false);
		if (sessionManager.isDocOver()) {
			return;
		}

		toastIcon.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rv_sharereview_offline",
				R.drawable._30500_rv_sharereview_offline));
		toastTitle.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_offlinepopup",
				R.string.rv_sharereview_offlinepopup));
		toastContent.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_offlinepopup_content",
				R.string.rv_sharereview_offlinepopup_content));
		toastContent.setVisibility(View.VISIBLE);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	@Override
	public boolean unloadModule() {
		// Pending runs of both tasks are dropped first, so neither fires after the listeners are
		// removed.
		handler.removeCallbacks(refreshTask);
		handler.removeCallbacks(statusTask);
		reader.unregisterDocumentChangeListener(pageListener);
		ReviewNotifier.getInstance().removeListener(eventListener);
		AppContext.getInstance().getEventManager().unregisterListener(sessionListener);

		AppContext.getInstance().getEventManager().unregisterListener(docListener);

		reader.getToolManager().removeTool(sessionManager);
		AppContext.getInstance().getEventManager().unregisterListener(settingsListener);
		return true;
	}

	/**
	 * Passes the name to showDocInfo; the module does not keep it.
	 */
	public void setDocName (String docName) {
		sessionManager.showDocInfo(docName);
	}

	/**
	 * Returns the manager's document status text.
	 */
	public String getSessionId () {
		return sessionManager.getDocStatusText();
	}

	/**
	 * Replaces the share bar's content with toolbar2, binds the badge views and the status click,
	 * and resets the count label to hidden. If reviewKey is already joined, it sets joined and
	 * goes straight to joinOrLeave without a dialog. Otherwise it opens a dialog whose message has
	 * reviewID formatted into it, and JoinDialogListener handles the answer.
	 */
	final void showJoinDialog(String reviewID) {
		com.ralderia.app.logger.AppLogger.debug("jdoe", "CPdf_ShareReview_Start--");
		// Clearing first removes any earlier toolbar2, so adding it again below does not fail
		// because the view already has a parent.
		container.removeAllViews();
		countText = (TextView) toolbar2.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_count_tv", R.id.rv_sr_tool2_count_tv));
		statusLayout = (RelativeLayout) toolbar2.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_status_ly", R.id.rv_sr_tool2_status_ly));
		countText.setText("");
		countText.setVisibility(View.GONE);
		exclamationIcon = (ImageView) toolbar2.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sr_tool2_exclamation_iv", R.id.rv_sr_tool2_exclamation_iv));
		exclamationIcon.setVisibility(View.GONE);
		container.addView(toolbar2);
		container.setVisibility(View.VISIBLE);
		bindStatusClick();
		if(sessionManager.isSessionJoined(reviewKey)) {
			joined = true;
			joinOrLeave();
			return;
		}
		View dialogView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "_50000_sharereview_cpdfdialog_message",
				R.layout._50000_sharereview_cpdfdialog_message), null);
		TextView contentView = (TextView) dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_cpdfdialog_content_tv",
				R.id.rv_sharereview_cpdfdialog_content_tv));
		contentView.setText(String.format(AppResource.getString("rv_sharereview_dialog_join_message", R.string.rv_sharereview_dialog_join_message), reviewID));
		LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_cpdfdialog_content_ly",
				R.id.rv_sharereview_cpdfdialog_content_ly));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; only the horizontal margins differ between
		// pad and phone.
		LayoutParams params = new LayoutParams(-1, -2);
		if (AppContext.getInstance().getAppDisplay().isPad()) {
			params.setMargins(
					AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad",
							R.dimen.ux_left_margin_pad)), 0,
							AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad",
									R.dimen.ux_right_margin_pad)),
									0);
		} else {
			params.setMargins(
					AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone",
							R.dimen.ux_left_margin_phone)), 0,
							AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone",
									R.dimen.ux_right_margin_phone)),
									0);
		}
		contentLayout.setLayoutParams(params);
		joinDialog = new UIMatchDialog(reader.getMainFrame().getActivity(), 0);
		joinDialog.setContentView(dialogView);
		joinDialog.setHeight(-2);
		joinDialog.setTitle(AppResource.getString("rv_sharereview_dialog_title", R.string.rv_sharereview_dialog_title));
		joinDialog.setBackButtonVisibility(View.GONE);
		joinDialog.setButtonFlags(257L);
		// Neither the back key nor an outside touch dismisses the dialog, so it closes only
		// through its buttons and listener.
		joinDialog.setCancelable(false);
		joinDialog.setCanceledOnTouchOutside(false);
		joinDialog.setListener(new JoinDialogListener(this));
		joinDialog.show();
	}

	/**
	 * Stops the session, hides the share bar and clears the joined record for sessionKey before
	 * anything else. The dialog appears only if reviewKey is no longer joined after that. It has a
	 * single OK button, handled by StopDialogListener.
	 */
	final void showStopDialog(String sessionKey) {
		sessionManager.stopSession();
		container.setVisibility(View.GONE);
		sessionManager.clearJoinedStatus(sessionKey);
		if(sessionManager.isSessionJoined(reviewKey)) {
			return;
		}
		View dialogView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "_50000_sharereview_cpdfdialog_message",
				R.layout._50000_sharereview_cpdfdialog_message), null);
		TextView contentView = (TextView) dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_cpdfdialog_content_tv",
				R.id.rv_sharereview_cpdfdialog_content_tv));
		contentView.setText(AppResource.getIdentifier(AppResource.R2.string, "rv_sharereview_dialog_stop_message", R.string.rv_sharereview_dialog_stop_message));
		LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rv_sharereview_cpdfdialog_content_ly",
				R.id.rv_sharereview_cpdfdialog_content_ly));
		LayoutParams params = new LayoutParams(-1, -2);
		if (AppContext.getInstance().getAppDisplay().isPad()) {
			params.setMargins(
					AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad",
							R.dimen.ux_left_margin_pad)), 0,
							AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_pad",
									R.dimen.ux_right_margin_pad)),
									0);
		} else {
			params.setMargins(
					AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_phone",
							R.dimen.ux_left_margin_phone)), 0,
							AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_right_margin_phone",
									R.dimen.ux_right_margin_phone)),
									0);
		}
		contentLayout.setLayoutParams(params);
		stopDialog = new UIMatchDialog(reader.getMainFrame().getActivity(), 0);
		stopDialog.setContentView(dialogView);
		stopDialog.setHeight(-2);
		stopDialog.setTitle(AppResource.getString("rv_sharereview_dialog_title", R.string.rv_sharereview_dialog_title));
		stopDialog.setBackButtonVisibility(View.GONE);
		stopDialog.setButtonFlags(MatchDialog.DIALOG_OK);
		stopDialog.setCancelable(false);
		stopDialog.setCanceledOnTouchOutside(false);
		stopDialog.setListener(new StopDialogListener(this));
		stopDialog.show();
	}

	/**
	 * Delegates to getAnnotServerTime with the same key.
	 */
	public String getUserField(String k) {
		return sessionManager.getAnnotServerTime(k);	
	}

	/**
	 * Delegates to getAnnotUid with the same key.
	 */
	public String getDocField(String k) {
		return sessionManager.getAnnotUid(k);	
	}

	/**
	 * Posts the refresh to the thread manager's main handler instead of running it now, so it
	 * happens after the caller returns. The local handler hides the module's handler field.
	 */
	final void refreshToolbar() {
		Runnable runnable = new ToolbarRefreshTask(this);

		Handler handler =AppContext.getInstance().getThreadManager().getMainHandler();
		handler.post(runnable);
	}

	/**
	 * Does nothing when there is no overlay view. Otherwise it shows the leave or join
	 * instruction, depending on joined, padded to sit near the join icon. Left padding is
	 * joinIcon.getLeft() + container.getLeft() + joinIcon.getWidth() and top padding is
	 * joinIcon.getTop() + container.getTop(). For example, a container at (0, 100) and an icon at
	 * left 20, top 8 and width 48 give padding 68 and 108.
	 */
	final void updateInstructions() {
		View view = reader.getMainFrame().getOverlayView();
		if (view == null) {
			return;
		}
		LinearLayout joinInstructionLayout = (LinearLayout) view.findViewById(R.id.rv_sharereview_instruction_join_ly);
		LinearLayout leaveInstructionLayout = (LinearLayout) view.findViewById(R.id.rv_sharereview_instruction_leave_ly);
		int w = container.getLeft() + joinIcon.getWidth();
		int h = container.getTop();
		if (joined) {
			joinInstructionLayout.setVisibility(View.GONE);
			leaveInstructionLayout.setPadding(joinIcon.getLeft() + w, joinIcon.getTop() + h, 0, 0);
			leaveInstructionLayout.setVisibility(View.VISIBLE);
		} else {
			leaveInstructionLayout.setVisibility(View.GONE);
			joinInstructionLayout.setPadding(joinIcon.getLeft() + w, joinIcon.getTop() + h, 0, 0);
			joinInstructionLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns false when the access token is not empty. Otherwise it starts the account login with
	 * a LoginCallback and returns true, which tells the caller to stop.
	 */
	public boolean ensureLoggedIn() {
		if(!StringUtil2.isEmpty((CharSequence) AppFoxitAccount.getInstance().waitForAccessToken()))
			return false;
		((AppFoxitAccount)AppContext.getInstance().getModuleByName("foxitaccount")).login(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), new LoginCallback(this));
		return true;
	}

	@Override
	public String getName() {
		return "ShareReviewModule";
	}
	
	/**
	 * Within this class only onOnlineChanged is called, and always with false.
	 */
	public interface ShareReviewCallback {
		void onOnlineChanged(boolean online);
		void onStart();
		void onDocChanged(String newDoc);
		void onUserChanged(String newUser);
		void onRefresh();
		void onError(String msg);
		void onStop();
		void onItemAdded(String annotName);
		void onItemModified(String annotName);
		void onItemDeleted(String annotName);
		void onCleared();
	}
}
