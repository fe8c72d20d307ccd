/*
 * Runs the cloud storage page of the home screen. The user picks a stored cloud account, browses
 * its folders, manages remote files, and queues uploads and downloads as transfer tasks. Accounts
 * are rows of the "cloudserver" table and tasks are rows of "cloudtask". The static taskList holds
 * the loaded account's tasks and is written back by saveTaskList and read again by loadTaskList.
 * setViewState drives the screen through four states, and selectUploadTarget and showCloudDialog
 * can move the same top bar and content view into a modal dialog. Network calls run on the thread
 * manager inside the inner Runnable tasks, which post their results to Handlers; transfer tasks
 * run one at a time, and documents opened from the hidden temp folder are checked against the
 * server copy before use.
 */
package com.ralderia.home.cloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.PrefKeys;
import com.ralderia.app.db.AppDatabase;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.NetworkUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ThemeConfig;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.HomeConfig;
import com.ralderia.home.HomePage;
import com.ralderia.home.cloud.drive.CloudDriveFileAccess;
import com.ralderia.home.local.PopupMenus;
import com.ralderia.home.view.PathBar;
import com.ralderia.home.view.widget.SelectAllView;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.lantelix.commonlibrary.utils.PreferenceHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CloudModule implements AppModule, CloudPage, CloudData, HomePage {

    /**
     * Local mirror folders under external storage, one per provider, built once when the class
     * loads. Each value ends with a slash, so callers can append relative names to it directly.
     */
    public static final String kuaiPanPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/KuaiPan/";
    public static final String boxPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/Box/";
    public static final String dropboxPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/Dropbox/";
    public static final String oneDrivePath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/OneDrive/";

    public static final String googleDrivePath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/Google Drive/";

    /**
     * Root of the cloud temp area. getTempPath, isCloudTempFile, getServerName, getUserId and
     * findRemoteFile all parse paths relative to this root plus ".Tmp", laid out as
     * ".Tmp/<server>/<userId>/<remote path>".
     */
    public static final String foxitCloudPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Foxit cloud/";
    public static final String oneDriveBusinessPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/OneDrive Business/";
    public static final String baiduPath = Environment.getExternalStorageDirectory() + File.separator
            + "Foxit/Public Cloud/BaiduYun/";
    /**
     * Index of the task being run. It is -1 until a queue starts, and addUploadTasks and
     * addSaveBackTask set it to 0 when they start the queue from its front.
     */
    public static int currentTaskIndex = -1;
    /**
     * Static, so every instance shares one queue. It holds the stored tasks of the account loaded
     * by loadTaskList plus any added this session. showTaskList builds progressBars and sizeViews
     * in this list's order, and onProgress depends on that order matching.
     */
    static ArrayList<TransferTask> taskList = new ArrayList<TransferTask>(0);
    /** The account whose stored tasks taskList was last loaded with; null when none was. */
    static CloudUser taskListUser;
    /**
     * Next viewId to hand out. Each new task takes the current value and increments it, and
     * loadTaskList resets it to the largest stored ViewID plus one, so ids stay unique across
     * restarts. For example, stored ids 3 and 7 give a counter of 8.
     */
    static int taskIdCounter = 1;
    /**
     * Key in the cloud prefs that onActivityCreated reads. When it is true, the drive module is
     * registered if no module of that name exists yet.
     */
    static public String stateKey = "foxitcloudstate";
    public static String unusedText = "";
    /**
     * Flag in the task prefs. It is set when tasks are queued, which switches the task icon to its
     * "new" variant, and cleared when showTaskList opens. initToolbarItems reads it to pick the
     * first icon.
     */
    public static String taskKey = "havenewtask";
    private TitleView syncItem;
    private TitleView sortItem;
    TitleView uploadItem;
    private TitleView searchItem;
    TitleView downloadItem;
    private TitleView moreItem;
    PopupMenus.CloudMoreMenu moreMenu;
    View uploadButton;
    BaseToolBar topBar;
    BaseToolBar bottomBar;
    private RelativeLayout contentView;
    private RelativeLayout selectAllView;
    SelectAllView selectAllCheckView;
    RelativeLayout contentContainer;
    private RelativeLayout bottomBarContainer;
    private RelativeLayout addViewLayout;
    private RelativeLayout addServerLayout;
    private RelativeLayout fileListLayout;
    PathBar pathBar;
    FileBrowser fileBrowser;
    private RelativeLayout pathContainer;
    private ListView addList;
    private AddAdapter addAdapter;
    /**
     * When set, updateDoc skips the account lookup and remote listing and reuses remoteFile from
     * the previous check; updateDoc clears it on use.
     */
    boolean fromBackKey;
    /**
     * onShown reads this to decide whether to show or hide the progress dialog when the page
     * returns.
     */
    boolean processing;
    boolean pendingLoad;
    boolean wasShowing;
    private boolean needsSync;
    /**
     * remoteFile, localTarget and foundUser are shared by updateDoc, findRemoteFile, needsUpdate,
     * downloadDoc and addSaveBackTask. findRemoteFile and findUser fill them, and LoadTask writes
     * them from a worker thread.
     */
    CloudFile remoteFile;
    CloudFile localTarget;
    CloudUser foundUser;
    PermissionDialog permissionDialog;
    LinearLayout uploadList;
    LinearLayout downloadList;
    TextView downloadEmpty;
    TextView uploadEmpty;
    ScrollView uploadScroll;
    ScrollView downloadScroll;
    /**
     * Accounts in cloudserver row order. It is refilled by getUserList and loadTaskList, and
     * removeUserAt and checkFoxitDriveUser index into it, so it must be loaded before either runs.
     */
    List<CloudUser> userList;
    ProgressDialog progressDialog;
    /**
     * Account being browsed, set by openUser. loadUsers swaps it for the freshly read row with the
     * same uniqueId, so tokens written back to the table since the last read are picked up.
     */
    CloudUser currentUser;
    /**
     * Folder whose children fileList holds. Folder refresh, new folders and uploads that have no
     * explicit path all target it.
     */
    CloudFile currentFolder;
    UIMatchDialog taskDialog;
    private DocEventListener docListener;
    private DocEventListener docListener2;
    boolean dialogShown;
    FrameLayout decorView;
    ResultCallback resultCallback;
    /**
     * Set to taskList's size after tasks are queued, and reset to 0 when a new upload batch
     * starts.
     */
    int taskCount;
    /**
     * While this dialog is non-null and showing, the page is hosted modally. The title, OK-button
     * and upload-button code all branch on isShowing.
     */
    UIMatchDialog cloudDialog;
    Activity activity;
    int fileIndex;
    /**
     * sortMode and sortAscending are persisted by saveSortMode and read back by loadSortMode,
     * which defaults to mode 1 ascending. applySort turns the pair into a comparator sort type.
     */
    int sortMode;
    boolean sortAscending;
    private TitleView titleItem;
    private TitleView backItem;
    TitleView selectCountItem;
    private TitleView addBackItem;
    private TitleView navItem;
    TitleView taskItem;
    TitleView shareItem;
    TitleView deleteItem;
    private TitleView editItem;
    TitleView newFolderItem;
    public final int requestA = 100;
    public final int requestB = 101;
    List<CloudProvider> providers = new ArrayList<CloudProvider>();
    /**
     * Children of currentFolder. ListTask has the provider fill this list directly on a worker
     * thread. getUniqueFolderName checks names against it and applySort sorts it in place.
     */
    ArrayList<CloudFile> fileList = new ArrayList<CloudFile>();
    /**
     * Scratch list for findRemoteFile, kept apart from fileList so a document check does not
     * overwrite the listing on screen.
     */
    private ArrayList<CloudFile> tempFileList = new ArrayList<CloudFile>();
    /**
     * Task now running, or null when the queue is idle. Only when it is null do addUploadTasks and
     * addSaveBackTask start the next pending task.
     */
    TransferTask currentTask = null;
    /**
     * progressBars and sizeViews hold one view per taskList entry, rebuilt by showTaskList. They
     * stay empty until the task list is shown, and until then onProgress updates nothing.
     */
    ArrayList<ProgressBar> progressBars = new ArrayList<ProgressBar>(0);
    ArrayList<TextView> sizeViews = new ArrayList<TextView>(0);
    private ArrayList<ImageView> deleteButtons = new ArrayList<ImageView>();
    boolean loading = false;
    boolean ignoreBack = false;
    // 0-initial state, 1-add server state, 2-file list state, 3-select state
    int viewState = 0;
    private boolean titleReady = false;
    private boolean bottomReady = false;
    boolean firstAnim = true;
    boolean menuShown = false;
    /**
     * exitAllowed and exitPrompted drive onBackPressed. After the first press, exitAllowed stays
     * false unless the exit dialog's listeners change it.
     */
    boolean exitAllowed = true;
    private boolean exitPrompted = false;
    private String pendingFolder = "";
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, so these handlers
     * are tied to the thread that constructs the module. The worker Runnables below post their
     * results to them.
     */
    private Handler mainHandler = new ListResultHandler(this);
    /**
     * Each OperationResultHandler gets its own string id, so create-folder, rename and delete
     * results are handled under separate labels.
     */
    private Handler refreshHandler = new OperationResultHandler(this, R.string.cloud_createfolder_tv);
    private Handler cacheHandler = new Handler();
    /**
     * Extension split off by createRenameDialog so the user edits only the base name; it is null
     * when the name is edited whole.
     */
    String renameSuffix = null;
    private Handler renameHandler = new OperationResultHandler(this, R.string.fx_string_rename);
    private Handler listHandler = new Handler();
    private Handler syncHandler = new SyncHandler(this);
    private Handler deleteHandler = new OperationResultHandler(this, R.string.cloud_deletefailed);
    private Handler urlHandler = new ShareLinkHandler(this);
    /**
     * Set when showUploadDialog opens the file chooser, so a second request is ignored while it is
     * up.
     */
    boolean fileSelectShown = false;
    Handler taskHandler = new TaskHandler(this);
    private Handler progressHandler = new ProgressHandler(this);
    Handler uiHandler = new Handler();
    /**
     * Progress callback passed to every provider call, both for transfers and for listings and
     * downloads in the document check.
     */
    CloudProvider.Callback taskCallback = new TaskProgressCallback(this);
    /**
     * Overlay image added to the window's decor view by startFlyAnimation; its tag holds the
     * running AnimationSet.
     */
    public ImageView flyImage = null;
    /**
     * Local files chosen for upload. addUploadTasks turns each non-null entry into one task.
     */
    ArrayList<FileItem> selectedItems = new ArrayList<FileItem>();

    /**
     * Registers the module for events and adds the page to the home controller.
     */
    @Override
    public boolean loadModule() {
        AppContext.getInstance().getEventManager().registerListener(this);
        AppContext.getInstance().getHomeController().addPage(this);
        // A visible "Tmp" folder under the cloud root is renamed to the hidden ".Tmp" that
        // getTempPath and isCloudTempFile use, so earlier temp files stay reachable. The rename's
        // boolean result is ignored.
        String path = foxitCloudPath + "Tmp/";
        String path1 = foxitCloudPath + ".Tmp/";
        File file = new File(path);
        File file1 = new File(path1);
        if (file.exists())
            file.renameTo(file1);
        return true;
    }

    /**
     * Removes the page, then unregisters the listener; only the unregister result is returned.
     */
    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getHomeController().removePage(this);
        return AppContext.getInstance().getEventManager().unregisterListener(this);
    }

    /**
     * Creates the top bar lazily and re-applies the current viewState on every request, so its
     * items match the state. setViewState reaches the toolbar items and, in states 2 and 3, the
     * file list views, so those must already exist.
     */
    @Override
    public View getToolbarView() {
        if (topBar == null) {
            topBar = new TopBar(AppContext.getInstance().getApplicationContext());
        }
        setViewState(viewState);

        return topBar.getContentView();
    }

    /**
     * Inflated once. bottomBar must already exist (from initToolbarItems or ensureToolbars),
     * because its view is added here. The bottom bar height is forced from a dimension resource,
     * and the add view is shown as the first content.
     */
    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._30500_cloud_contentview, null);
            contentContainer = (RelativeLayout) contentView.findViewById(R.id.filebrowser);
            bottomBarContainer = (RelativeLayout) contentView.findViewById(R.id.bottom_toolbar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBarContainer.getLayoutParams();
            params.height = (int) AppContext.getInstance().getApplicationContext()
                    .getResources().getDimension(R.dimen.ui_bottombar_height);
            bottomBarContainer.setLayoutParams(params);
            bottomBarContainer.addView(bottomBar.getContentView());
            showAddView();
        }
        return contentView;
    }

    /**
     * Order matters here. Toolbar items are built before anything can use them, the database is
     * opened before createTables, and the sort settings are loaded last so applySort can use them
     * later.
     */
    @Override
    public void onActivityCreated() {
        activity = AppContext.getInstance().getReaderContext().getMainFrame().getActivity();
        if (titleItem == null) {
            initToolbarItems();
        }
        if (!AppContext.getInstance().getDatabase().isOpen()) {
            AppContext.getInstance().getDatabase().open();
        }
        createTables();
        AppContext.getInstance().getStorageManager().clear();
        AppContext.getInstance().getReaderContext().registerLifecycleListener(docListener2 = new CloudLifecycleListener(this));
        AppContext.getInstance().getReaderContext().registerDocEventListener(docListener = new CloudDocEventListener(this));
        boolean keyValue = AppContext.getInstance().getSettings()
                .getBoolean(HomeConfig.getCloudPrefs(), stateKey, false);
        if (keyValue) {
            HomeConfig.cloudEnabled = keyValue;
            // The drive module is looked up by name first, so a repeated activity creation does
            // not register and load it twice.
            if (AppContext.getInstance().getModuleByName("Foxit Drive") == null) {
                AppModule foxitDrive = new CloudDriveFileAccess();
                AppContext.getInstance().registerModule(foxitDrive);
                foxitDrive.loadModule();
            }
        }
        AppContext.getInstance().getEventManager().registerListener(new NetworkChangeListener(this));
        loadSortMode();
    }

    /**
     * Undoes what onActivityCreated attached to the reader: the home-toolbar title item and both
     * listeners.
     */
    @Override
    public void onActivityDestroyed() {
        AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(titleItem);
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(docListener);
        AppContext.getInstance().getReaderContext().unregisterLifecycleListener(docListener2);
    }

    /**
     * Re-adds the title item to the home toolbar and re-reads the task queue for the current
     * account. The upload button is touched only in file-list state or on pads, and it is hidden
     * for the drive provider when isRegisterTypeOne is true. The progress dialog is then put back
     * to match processing.
     */
    @Override
    public void onShown() {
        if (titleItem != null) {
            AppContext.getInstance().getHomeController().getView().getToolbar().addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);
        }

        // The "isFirstMember" preference defaults to true, so the nav icon shows its "new" variant
        // until that preference is stored as false.
        if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
            navItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_selector_new));
        } else {
            navItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_selector));
        }
        navItem.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));

        loadTaskList();
        if (viewState == 2
                || AppContext.getInstance().getAppDisplay().isPad()) {
            if (currentUser != null) {
                if (currentUser.provider.getName().equals(
                        "Foxit Drive")
                        && AppFoxitAccount.getInstance().isRegisterTypeOne()) {
                    uploadButton.setVisibility(View.GONE);
                } else {
                    uploadButton.setVisibility(View.VISIBLE);
                }
            } else {
                uploadButton.setVisibility(View.VISIBLE);
            }
        }

        if (processing) {
            showProgress(R.string.fm_processing);
        } else {
            hideProgress();
        }
    }

    /**
     * Used by selectUploadTarget and showCloudDialog, which need bottomBar and the items before
     * they fetch the toolbar and content views. initToolbarItems builds its own bottomBar, so when
     * items were missing, the bar built here is replaced.
     */
    private void ensureToolbars() {
        if (bottomBar == null) {
            bottomBar = new BottomToolBar(AppContext.getInstance().getApplicationContext());
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad));
            } else {
                bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_phone));
            }
            bottomBar.setCentered(true);
            bottomBar.addItem(downloadItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(shareItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(deleteItem, ITB_BaseBar.TB_Position.Position_CENTER);
        }
        if (titleItem == null) {
            initToolbarItems();
        }
    }

    /**
     * While a task is running, the user is asked to confirm, and the dialog's listeners handle the
     * answer. With no running task, the queue is saved on every press and false is returned. For
     * example, on the first press exitAllowed is true and exitPrompted is false: the tasks are
     * saved, exitAllowed becomes false, and false is returned. Later presses take the same path
     * because exitAllowed stays false.
     */
    @Override
    public boolean onBackPressed() {
        if (currentTask != null) {
            PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
            dialog.setTitle(R.string.cloud_exit_title);
            dialog.getPromptView().setText(R.string.cloud_exit_tips);
            dialog.getInputEditText().setVisibility(View.GONE);
            dialog.getOkButton().setOnClickListener(new ExitConfirmListener(this, dialog));
            dialog.getCancelButton().setOnClickListener(new ExitCancelListener(this, dialog));
            dialog.show();
        } else {
            if (!exitAllowed || !exitPrompted) {
                saveTaskList();
            }
            exitAllowed = false;
        }
        exitPrompted = true;
        return exitAllowed;
    }

    /**
     * Builds each toolbar item once. Each click listener gets this module and forwards the click
     * to it. Icons go through AppResource.getIdentifier with a packaged drawable as fallback. The
     * method ends by building the bottom bar that holds the selection actions.
     */
    private void initToolbarItems() {
        titleItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        titleItem.setText(AppResource.getString(AppContext.getInstance().getApplicationContext(),
                "cloud_modeltitle", R.string.cloud_doc));
        titleItem.setColors(ThemeConfig.color);
        titleItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_navi_icon", R.drawable._30500_cloud_navi_icon));
        titleItem.setOnItemClickListener(new TitleClickListener(this));

        backItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        backItem.setImageRes(R.drawable._70000_rd_back_normal);
        backItem.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        backItem.setOnItemClickListener(new BackClickListener(this));

        selectCountItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        selectCountItem.setColors(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_grey_ff3f3f3f));
        selectCountItem.setTextSize(
                AppContext.getInstance()
                        .getAppDisplay()
                        .px2sp(
                                AppContext
                                        .getInstance()
                                        .getApplicationContext()
                                        .getResources()
                                        .getDimensionPixelOffset(
                                                AppResource.getIdentifier(AppResource.R2.dimen, "ui_text_height_body_15", R.dimen.ui_text_height_body_15))));

        addBackItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        addBackItem.setImageRes(R.drawable._70000_rd_back_normal);
        addBackItem.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        addBackItem.setOnItemClickListener(new AddBackClickListener(this));

        navItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
            navItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_normal", R.drawable._30500_hm_navigation_normal_new));
        } else {
            navItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_normal", R.drawable._30500_hm_navigation_normal));
        }
        navItem.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
        navItem.setOnItemClickListener(new NavigationClickListener(this));

        // The task icon starts as its "new" variant when queued tasks were flagged in an earlier
        // session.
        final boolean keyValue = AppContext.getInstance().getSettings()
                .getBoolean(HomeConfig.getTaskPrefs(), taskKey, false);
        taskItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        if (keyValue) {
            taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew_normal));
        } else {
            taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist_normal));
        }
        taskItem.setContentDescription(AppResource.getString("fm_menu_tasklist", R.string.fm_menu_tasklist) + AppResource.getString("atb_space_and_button", R.string.atb_space_and_button));
        taskItem.setOnItemClickListener(new TaskListClickListener(this));

        shareItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        shareItem.setImageRes(R.drawable._70000_rd_share_normal);
        // Share, delete and download start disabled; they sit in the bottom bar, which only select
        // state shows.
        shareItem.setEnabled(false);
        shareItem.setOnItemClickListener(new ShareClickListener(this));

        deleteItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        deleteItem.setImageRes(R.drawable._70000_fb_delete_selector);
        deleteItem.setEnabled(false);
        deleteItem.setOnItemClickListener(new DeleteClickListener(this));

        downloadItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        downloadItem.setImageRes(R.drawable._30500_cloud_download);
        downloadItem.setEnabled(false);
        downloadItem.setOnItemClickListener(new DownloadClickListener(this));

        editItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        editItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "hm_edit_selector", R.drawable._30500_hm_edit_selector));
        editItem.setContentDescription(AppResource.getString("atb_cloud_manage_files_button", R.string.atb_cloud_manage_files_button));
        editItem.setOnItemClickListener(new EditClickListener(this));

        newFolderItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        newFolderItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_newfloder", R.drawable._30500_cloud_newfloder_normal));
        newFolderItem.setOnItemClickListener(new NewFolderClickListener(this));

        syncItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        syncItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_sync", R.drawable._30500_cloud_sync_normal));
        syncItem.setOnItemClickListener(new SyncClickListener(this));

        sortItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        sortItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_fb_sort_selector", R.drawable._30500_fb_sort_selector));
        sortItem.setOnItemClickListener(new SortClickListener(this));

        uploadItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        uploadItem.setTitleRes(R.string.cloud_uploadfile_title);

        // A floating upload button pinned to the bottom-right corner with 16dp margins.
        // showFileList adds it to the content only on pads.
        uploadButton = new ImageView(AppContext.getInstance().getApplicationContext());
        uploadButton.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_upload_pad",
                R.drawable._30500_cloud_upload_pad));
        RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabParams.rightMargin = AppContext.getInstance().getAppDisplay().dp2px(16.0F);
        fabParams.bottomMargin = AppContext.getInstance().getAppDisplay().dp2px(16.0F);
        uploadButton.setLayoutParams(fabParams);
        uploadButton.setOnClickListener(new UploadClickListener(this));

        searchItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        searchItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "hm_search_selector", R.drawable._30500_hm_search_selector));
        searchItem.setOnItemClickListener(new SearchClickListener(this));

        moreItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        moreItem.setId(R.id.fb_local_item_more);
        moreItem.setImageRes(R.drawable._30500_hm_more_normal);
        moreItem.setContentDescription(AppResource.getString("atb_hm_more_button", R.string.atb_hm_more_button));
        moreItem.setOnItemClickListener(new MoreClickListener(this));
        // One more-menu instance is reused; showMoreMenu sets its provider type again each time it
        // opens.
        moreMenu = new PopupMenus.CloudMoreMenu(AppContext.getInstance().getApplicationContext());

        bottomBar = new BottomToolBar(
                AppContext.getInstance().getApplicationContext());
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("",
                    R.dimen.ui_bottombar_button_space_pad));
        } else {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("",
                    R.dimen.ui_bottombar_button_space_phone));
        }
        bottomBar.setCentered(true);
        bottomBar.addItem(downloadItem,
                ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(shareItem,
                ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(deleteItem,
                ITB_BaseBar.TB_Position.Position_CENTER);
    }

    /**
     * Needs currentUser to be set. The menu's type is set again on every open because the browsed
     * account can change between openings.
     */
    final void showMoreMenu() {
        moreMenu.setCloudType(currentUser.provider.getName(), AppFoxitAccount.getInstance().isRegisterTypeOne());
        moreMenu.setListener(new MoreMenuListener(this));
        moreMenu.showAsDropDown(moreItem.getContentView());
    }

    /**
     * Reads every row in cursor order. Index 0 is not read, and indices 1 to 7 follow the column
     * order of createTables. Rows whose provider name matches no registered provider are dropped,
     * so an account of a removed provider does not appear.
     */
    final List<CloudUser> loadUsers() {
        List<CloudUser> cloudUserList = new ArrayList<CloudUser>(0);

        Cursor cursor = AppContext.getInstance()
                .getDatabase().query("cloudserver", null, null, null, null, null,
                        null);
        for (int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToPosition(i);
            CloudUser cloudUser = new CloudUser();
            cloudUser.provider = getProvider(cursor.getString(1));
            cloudUser.accessToken = cursor.getString(2);
            cloudUser.accessSecret = cursor.getString(3);
            cloudUser.userId = cursor.getString(4);
            cloudUser.lastLog = cursor.getString(5);
            cloudUser.refreshToken = cursor.getString(6);
            cloudUser.uniqueId = cursor.getString(7);
            // Rows stored without a unique id fall back to the user id, so uniqueId is non-null
            // whenever userId is.
            if (cloudUser.uniqueId == null) {
                cloudUser.uniqueId = cloudUser.userId;
            }
            if (currentUser != null
                    && currentUser.uniqueId.equals(cloudUser.uniqueId)) {
                currentUser = cloudUser;
            }
            if (cloudUser.provider != null) {
                cloudUserList.add(cloudUser);
            }
        }
        cursor.close();
        return cloudUserList;
    }

    /**
     * The add view is inflated once. It is attached only when it has no parent, and other children
     * of the container are cleared first. If the content view was never built, contentContainer is
     * null and nothing is attached.
     */
    final void showAddView() {
        if (addViewLayout == null) {
            addViewLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._30500_cloud_add_view, null);
            addList = (ListView) addViewLayout
                    .findViewById(R.id.cloud_add_list);
            addList.setAdapter(addAdapter = new AddAdapter(AppContext
                    .getInstance().getApplicationContext(), this));
            addList.setCacheColorHint(AppContext
                    .getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getColor(
                            R.color.ui_color_translucent));
            addList.setDivider(new ColorDrawable(
                    AppContext
                            .getInstance()
                            .getApplicationContext()
                            .getResources()
                            .getColor(
                                    R.color.ui_color_list_divider)));
            addList.setDividerHeight(AppResource.getDimensionPixelSize("",
                    R.dimen.ui_list_item_divier_height));
            addList.setOnItemClickListener(new AddListItemClickListener(this));
        }

        if (addViewLayout != null && addViewLayout.getParent() == null) {
            if (contentContainer != null) {
                if (contentContainer.getChildCount() > 0) {
                    contentContainer.removeAllViews();
                }
                contentContainer.addView(addViewLayout);
            }
        }

        if (addAdapter != null) {
            // The drive entry is enabled only when pendingFolder is blank and checkFoxitDriveUser
            // finds no drive account it keeps. checkFoxitDriveUser reads userList, so userList
            // must be loaded first.
            if (StringUtil2.isBlank(pendingFolder) && !checkFoxitDriveUser()) {
                addAdapter.setFoxitDriveEnabled(true);
            } else {
                addAdapter.setFoxitDriveEnabled(false);
            }

            addAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans userList from the end. Each drive account that fails the inner check sets the result
     * to true. An account that meets the inner check has its row deleted from cloudserver and is
     * removed from userList, and the scan stops with the result found so far.
     */
    private boolean checkFoxitDriveUser() {
        int index = userList.size() - 1;
        boolean ret = false;
        for (; index >= 0; index--) {
            CloudUser user = userList.get(index);
            if (user.provider.getName().equals("Foxit Drive")) {
                if (AppFoxitAccount.getInstance().getEmail() == null
                        && !user.uniqueId.equals(AppFoxitAccount.getInstance().getEmail())) {
                    String serverName = user.provider.getName();
                    String uniqueId = user.uniqueId;
                    Cursor cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{serverName, uniqueId}, null, null, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
                        ContentValues values = new ContentValues();
                        values.put("", String.valueOf(id));
                        AppContext.getInstance().getDatabase().delete("cloudserver", values);
                    }
                    cursor.close();

                    userList.remove(user);
                    return ret;
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Reloads from the table on every call, replacing userList and refreshing currentUser.
     */
    @Override
    public List<CloudUser> getUserList() {
        userList = loadUsers();
        return userList;
    }

    /**
     * Does nothing while the modal picker is showing, so the list cannot change under it. The row
     * is matched on servername and the user_id column. For the two providers tested by name, the
     * stored userId is the key instead of uniqueId.
     */
    @Override
    public void removeUserAt(int favorite) {
        UIMatchDialog cloudDialog = this.cloudDialog;
        if (cloudDialog != null && cloudDialog.isShowing()) {
            return;
        }
        String serverName = userList.get(favorite).provider.getName();
        String uniqueId = userList.get(favorite).uniqueId;
        if (userList.get(favorite).provider.getName().equals(
                "OneDrive Business")
                || userList.get(favorite).provider.getName().equals(
                "Google Drive")) {
            uniqueId = userList.get(favorite).userId;
        }

        if (userList.get(favorite).provider.getName().equals("OneDrive")) {
            userList.get(favorite).provider.clearSession();
        }

        if (userList.get(favorite).provider.getName().equals("Foxit Drive")) {
            userList.get(favorite).provider.clearSession();
            ((AppFoxitAccount) AppContext.getInstance().getModuleByName("foxitaccount")).clearSession();
        }

        AppDatabase database = AppContext.getInstance().getDatabase();
        Cursor cursor = database.query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{serverName, uniqueId}, null, null, null);
        int count = cursor.getCount();
        if (count > 0) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
            ContentValues values = new ContentValues();
            values.put("", String.valueOf(id));
            AppContext.getInstance().getDatabase().delete("cloudserver", values);
        }
        cursor.close();
        if (count > 0) {
            // Drops the removed account's tasks of every type except 2, and removes the matching
            // progress views at the same index to keep the lists aligned. The n-- after each
            // removal re-checks the index that the next task moved into. For example, with tasks
            // [A, A, B] for account A, index 0 is removed and re-checked, index 0 is removed
            // again, and then B is kept.
            for (int n = 0; n < taskList.size(); n++) {
                if (taskList.get(n).type != 2 && taskList.get(n).userId.equals(uniqueId) && taskList.get(n).serverName.equals(serverName)) {
                    if (taskList.get(n).active) {
                        currentTaskIndex = 1;
                        if (progressBars.size() > 0) {
                            progressBars.remove(n);
                            sizeViews.remove(n);
                        }
                    }
                    taskList.remove(n);
                    n--;
                }
            }
            addAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDialogShowing() {
        UIMatchDialog cloudDialog = this.cloudDialog;
        return cloudDialog != null && cloudDialog.isShowing();
    }

    /**
     * Lists the root folder, path "/" with an empty parent path, on a worker thread. The result
     * reaches mainHandler. The account's row is then stamped with the current time in lastlog.
     */
    final void openUser(CloudUser user) {
        showProgress(R.string.fm_processing);
        currentUser = user;
        CloudFile folder = new CloudFile();
        folder.path = "/";
        folder.parentPath = "";
        AppContext.getInstance().getThreadManager().execute(new ListTask(currentUser, folder));

        // Reads the row without checking moveToFirst, so the account must have a cloudserver row
        // matching its provider name and userId.
        Cursor cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{currentUser.provider.getName(), currentUser.userId}, null, null, null);
        cursor.moveToFirst();
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date(System.currentTimeMillis()));
        ContentValues values = new ContentValues();
        values.put("lastlog", currentTime);
        String[] whereArgs = new String[]{String.valueOf(id)};
        AppContext.getInstance().getDatabase().update("cloudserver", values, "", whereArgs);
        cursor.close();
    }

    /**
     * Phone form of the provider picker. A new ListView and adapter are built on each call,
     * replacing the container's children.
     */
    private void showProviderList() {
        contentContainer.removeAllViews();
        ListView listView = new ListView(AppContext.getInstance().getApplicationContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setCacheColorHint(AppContext
                .getInstance()
                .getApplicationContext()
                .getResources()
                .getColor(R.color.ui_color_translucent));
        listView.setDivider(new ColorDrawable(AppContext
                .getInstance()
                .getApplicationContext()
                .getResources()
                .getColor(R.color.ui_color_list_divider)));
        listView.setDividerHeight(AppResource.getDimensionPixelSize("",
                R.dimen.ui_list_item_divier_height));
        listView.setOnItemClickListener(new ProviderItemClickListener(this));
        listView.setAdapter(new ProviderListAdapter(this));
        contentContainer.addView(listView);
    }

    /**
     * Pad form of the provider picker: a grid of eight cells, two rows of four. The grid is
     * inflated and filled only once, and later calls only recompute spacing.
     */
    private void showProviderGrid() {
        contentContainer.removeAllViews();
        int[] imageIds = new int[]{R.id.add_image_1_1, R.id.add_image_1_2,
                R.id.add_image_1_3, R.id.add_image_1_4,
                R.id.add_image_2_1, R.id.add_image_2_2,
                R.id.add_image_2_3, R.id.add_image_2_4};
        int[] textIds = new int[]{R.id.add_text_1_1, R.id.add_text_1_2,
                R.id.add_text_1_3, R.id.add_text_1_4,
                R.id.add_text_2_1, R.id.add_text_2_2,
                R.id.add_text_2_3, R.id.add_text_2_4};
        int[] layoutIds = new int[]{R.id.add_1_1, R.id.add_1_2,
                R.id.add_1_3, R.id.add_1_4,
                R.id.add_2_1, R.id.add_2_2,
                R.id.add_2_3, R.id.add_2_4};
        if (addServerLayout == null) {
            addServerLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_add_server_view, null);
            int index = 0;
            int n = 1;
            // The first provider is left out of the grid.
            while (index < providers.size() - 1) {
                ((ImageView) addServerLayout.findViewById(imageIds[index]))
                        .setImageResource(providers.get(n).getIconRes(true));
                ((TextView) addServerLayout.findViewById(textIds[index]))
                        .setText(providers.get(n).getName());
                ((RelativeLayout) addServerLayout.findViewById(layoutIds[index])).setOnClickListener(new ProviderClickListener(n));
                index++;
                n++;
            }
            for (; index < 8; index++) {
                ((RelativeLayout) addServerLayout.findViewById(layoutIds[index]))
                        .setVisibility(View.INVISIBLE);
            }
        }

        int margin = AppContext.getInstance().getAppDisplay().dp2px(80.0F);
        UIMatchDialog cloudDialog = this.cloudDialog;
        if (cloudDialog != null && cloudDialog.isShowing()) {
            margin = AppContext.getInstance().getAppDisplay().dp2px(45.0F);
        }
        // Every cell except 0 and 4, the first of each row, is placed to the right of the cell
        // before it with a left margin. The margin is 80dp normally and 45dp while the modal
        // picker is showing, so the params are rebuilt on each call.
        for (int n = 1; n < 8; n++) {
            if (n % 4 != 0) {
                RelativeLayout layout = (RelativeLayout) addServerLayout.findViewById(layoutIds[n]);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(
                        margin, 0, 0, 0);
                params.addRule(
                        RelativeLayout.RIGHT_OF,
                        layoutIds[n - 1]);
                layout.setLayoutParams(params);
            }
        }
        contentContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        contentContainer.addView(addServerLayout);
    }

    /**
     * Add-server title: a back item and a title only. Select-all and the bottom bar are hidden.
     */
    private void showAddServerTitle() {
        topBar.clearItems();
        topBar.addItem(addBackItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.setTitle(
                AppResource.getString("", R.string.cloud_add_server),
                AppContext.getInstance().getAppDisplay()
                        .px2sp(
                                AppResource.getDimension("",
                                        R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        if (selectAllView != null) {
            selectAllView.setVisibility(View.GONE);
        }
        bottomBarContainer.setVisibility(View.GONE);
    }

    /**
     * Linear search by exact name. It returns null when nothing matches, which is how loadUsers
     * and findUser end up with a null provider.
     */
    @Override
    public CloudProvider getProvider(String name) {
        for (CloudProvider item : providers) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Each add re-sorts the whole list, so callers always see the fixed order that sortProviders
     * builds.
     */
    @Override
    public boolean addProvider(CloudProvider provider) {
        boolean ret = providers.add(provider);
        sortProviders();
        return ret;
    }

    @Override
    public boolean removeProvider(CloudProvider provider) {
        return providers.remove(provider);
    }

    /**
     * Rebuilds providers in a fixed name order. Providers whose name is not in orderNames are
     * dropped, and "Box" is listed only on API 19 and above, so on older devices it is removed.
     * For example, [Dropbox, Unlisted, OneDrive] becomes [OneDrive, Dropbox].
     */
    private void sortProviders() {
        List<String> orderNames = new ArrayList<String>();
        orderNames.add("Foxit Drive");
        orderNames.add("Google Drive");
        orderNames.add("OneDrive");
        orderNames.add("OneDrive Business");
        orderNames.add("Dropbox");
        if (Build.VERSION.SDK_INT >= 19) {
            orderNames.add("Box");
        }
        orderNames.add("");
        orderNames.add("Baidu");

        List<CloudProvider> orderedProviders = new ArrayList<CloudProvider>();
        for (int j = 0; j < orderNames.size(); j++) {
            for (int i = 0; i < providers.size(); i++) {
                if (orderNames.get(j).equals(providers.get(i).getName())) {
                    orderedProviders.add(providers.get(i));
                }
            }
        }
        providers.clear();
        providers.addAll(orderedProviders);
    }

    /**
     * Defines both tables on every activity creation. loadUsers, findUser and loadTaskList read
     * columns by index, so this column order must not change without changing those readers.
     */
    private void createTables() {
        ArrayList<AppDatabase.ColumnValue> columns = new ArrayList<AppDatabase.ColumnValue>();
        columns.add(new AppDatabase.ColumnValue("servername", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("accesstoken", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("accesssecret", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("user_id", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("lastlog", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("refreshtoken", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("unique_id", "VARCHAR"));
        AppContext.getInstance().getDatabase().createTable("cloudserver", columns);
        columns.clear();

        columns.add(new AppDatabase.ColumnValue("isUpload", "INTEGER"));
        columns.add(new AppDatabase.ColumnValue("serverName", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("localPath", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("serverPath", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("modifyTime", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("extra", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("size", "INTEGER"));
        columns.add(new AppDatabase.ColumnValue("ViewID", "INTEGER"));
        columns.add(new AppDatabase.ColumnValue("accesstoken", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("accesssecret", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("user_id", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("refreshtoken", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("eTag", "VARCHAR"));
        columns.add(new AppDatabase.ColumnValue("isFinish", "INTEGER"));
        AppContext.getInstance().getDatabase().createTable("cloudtask", columns);
    }

    /**
     * The file-list layout, select-all box, path bar and browser are built once and reused. On
     * pads, the floating upload button is added unless the account is a drive account with
     * isRegisterTypeOne true, and it is hidden while the modal picker shows. applySort runs last
     * so the browser's comparator matches the stored sort.
     */
    private void showFileList() {
        contentContainer.removeAllViews();
        if (fileListLayout == null) {
            fileListLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_filelist, null);
            pathContainer = (RelativeLayout) fileListLayout
                    .findViewById(R.id.file_path);
            RelativeLayout fileListContainer = (RelativeLayout) fileListLayout
                    .findViewById(R.id.file_list);
            selectAllView = (RelativeLayout) fileListLayout
                    .findViewById(R.id.selecte_all_view);
            selectAllCheckView = new SelectAllView(
                    AppContext.getInstance().getApplicationContext());
            selectAllCheckView.getCheckBox().setOnClickListener(new SelectAllClickListener(this));
            selectAllView.addView(selectAllCheckView);
            pathBar = new PathBar(
                    AppContext.getInstance().getApplicationContext(), true);
            pathBar.setOnPathClickListener(new PathChangeListener(this));
            fileBrowser = new FileBrowser(new FileListFillListener(this));
            fileBrowser.setListener(new FileOperateListener(this));
            pathContainer.addView(pathBar.getContentView());
            fileListContainer.addView(fileBrowser.getView());
        }
        contentContainer.addView(fileListLayout);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            // On pads this needs currentUser to be set, since its provider name is read.
            if (uploadButton.getParent() == null
                    && (!currentUser.provider.getName().equals("Foxit Drive") || !AppFoxitAccount.getInstance().isRegisterTypeOne())) {
                contentContainer.addView(uploadButton);
            }

            UIMatchDialog cloudDialog = this.cloudDialog;
            if (cloudDialog != null && cloudDialog.isShowing()) {
                uploadButton.setVisibility(View.GONE);
            } else {
                uploadButton.setVisibility(View.VISIBLE);
            }
        }
        applySort();
    }

    /**
     * Posted to the UI thread, so the worker tasks can call it directly.
     */
    final void showProgress(int message) {
        AppContext.getInstance().getThreadManager().runOnUiThread(new ShowProgressTask(this, message));
    }

    final void hideProgress() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new HideProgressTask(this));
    }

    /**
     * Inside the modal picker, only the upload title is shown, with no nav or task items. The
     * bottom bar is hidden in both cases.
     */
    private void showInitialTitle() {
        topBar.clearItems();
        UIMatchDialog cloudDialog = this.cloudDialog;
        if (cloudDialog != null && cloudDialog.isShowing()) {
            topBar.setTitle(
                    AppResource.getString("", R.string.cloud_toolbar_more_upload),
                    AppContext.getInstance().getAppDisplay()
                            .px2sp(
                                    AppResource.getDimension("",
                                            R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        } else {
            topBar.setTitle(
                    AppResource.getString("", R.string.cloud_modeltitle),
                    AppContext.getInstance().getAppDisplay()
                            .px2sp(
                                    AppResource.getDimension("",
                                            R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("",
                            R.color.ui_color_grey_ff3f3f3f));
            topBar.addItem(navItem,
                    ITB_BaseBar.TB_Position.Position_LT);

            topBar.addItem(taskItem,
                    ITB_BaseBar.TB_Position.Position_RB);
            if (selectAllView != null) {
                selectAllView.setVisibility(View.GONE);
            }
        }
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Pads show new-folder, sync, task, edit and sort items, plus search for the drive provider.
     * Phones show edit, task and more, and the more menu carries the rest. selectAllView and
     * bottomBarContainer are used without null checks, so showFileList must run first, as
     * setViewState does.
     */
    private void showFileListTitle() {
        topBar.clearItems();
        UIMatchDialog cloudDialog = this.cloudDialog;
        if (cloudDialog != null && cloudDialog.isShowing()) {
            topBar.setTitle(
                    AppResource.getString("", R.string.cloud_toolbar_more_upload),
                    AppContext.getInstance().getAppDisplay()
                            .px2sp(
                                    AppResource.getDimension("",
                                            R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        } else {
            topBar.addItem(navItem,
                    ITB_BaseBar.TB_Position.Position_LT);
            topBar.setTitle(
                    AppResource.getString("", R.string.cloud_modeltitle),
                    AppContext.getInstance().getAppDisplay()
                            .px2sp(
                                    AppResource.getDimension("",
                                            R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                topBar.addItem(newFolderItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                topBar.addItem(syncItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                topBar.addItem(taskItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                if (currentUser.provider.getName().equals("Foxit Drive")) {
                    topBar.addItem(searchItem,
                            ITB_BaseBar.TB_Position.Position_RB);
                }
                topBar.addItem(editItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                topBar.addItem(sortItem,
                        ITB_BaseBar.TB_Position.Position_RB);
            } else {
                topBar.addItem(editItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                topBar.addItem(taskItem,
                        ITB_BaseBar.TB_Position.Position_RB);
                topBar.addItem(moreItem,
                        ITB_BaseBar.TB_Position.Position_RB);
            }
        }
        selectAllView.setVisibility(View.GONE);
        bottomBarContainer.setVisibility(View.GONE);
    }

    /**
     * The count always restarts at "0", with the matching accessibility text. On pads the floating
     * upload button is hidden during selection.
     */
    private void showSelectTitle() {
        selectAllView.setVisibility(View.VISIBLE);
        bottomBarContainer.setVisibility(View.VISIBLE);
        topBar.clearItems();
        topBar.addItem(backItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(selectCountItem,
                ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(taskItem,
                ITB_BaseBar.TB_Position.Position_RB);

        selectCountItem.setText("0");
        String countTips = String.format(AppResource.getString("atb_filecount_tips", R.string.atb_filecount_tips), 0);
        selectCountItem.setContentDescription(countTips);
        backItem.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            uploadButton.setVisibility(View.GONE);
        }
    }

    // Increments the number between the last "(" and ")" of the name.
    private String increaseSerial(String origin) {
        int leftBraceIndex = origin.lastIndexOf('(');
        int rightBraceIndex = origin.lastIndexOf(')');
        int start = leftBraceIndex + 1;
        int serialNumber;
        // For example, "Report(3)" gives start 7 and parses "3", so the result is "Report(4)". For
        // "a(b)" the text is not a number and the result is "a(b)(0)".
        try {
            serialNumber = Integer.parseInt(origin.substring(start, rightBraceIndex));
        } catch (NumberFormatException e) {
            return origin + "(0)";
        }
        return origin.substring(0, start) + (serialNumber + 1) + origin.substring(rightBraceIndex);
    }

    /**
     * Rescans fileList from the start after each change until no item of type 4112 or 69648 has
     * the same name. For example, with "New" and "New(0)" present, "New" becomes "New(0)" and then
     * "New(1)".
     */
    private String getUniqueFolderName(String origin) {
        boolean conflict;
        do {
            conflict = false;
            for (CloudFile item : fileList) {
                // By Java precedence the test reads as (type not 4112 and not 69648) or name
                // differs, so only same-named items of those two types count as conflicts.
                if (item.type != 4112 && item.type != 69648 || !item.name.equals(origin)) {
                    continue;
                }
                int leftBraceIndex = origin.lastIndexOf('(');
                int rightBraceIndex = origin.lastIndexOf(')');
                if (leftBraceIndex != -1 && rightBraceIndex != -1) {
                    origin = increaseSerial(origin);
                } else {
                    origin = origin + "(0)";
                }
                conflict = true;
                break;
            }
        } while (conflict);
        return origin;
    }

    /**
     * The OK button starts disabled. FolderNameWatcher receives the input and the dialog, so
     * enabling it is left to that watcher. Closing the dialog is handled by
     * CreateFolderDialogListener.
     */
    final PermissionDialog createFolderDialog() {
        PermissionDialog inputDialog = new PermissionDialog(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        inputDialog.setTitle(R.string.cloud_createfolder_tv);
        inputDialog.getPromptView().setVisibility(View.GONE);
        EditText editText = inputDialog.getInputEditText();
        KeyboardUtil.showKeyboard(editText);
        inputDialog.setOnDismissListener(new CreateFolderDialogListener(this));

        inputDialog.getOkButton().setEnabled(false);

        inputDialog.getOkButton().setOnClickListener(new CreateFolderOkListener(this, editText, inputDialog));

        inputDialog.getCancelButton().setOnClickListener(new CreateFolderCancelListener(this, inputDialog));

        editText.addTextChangedListener(new FolderNameWatcher(this, editText, inputDialog));
        return inputDialog;
    }

    /**
     * Relists currentFolder on a worker thread. Nothing happens without an activity or a current
     * account.
     */
    final void refreshFolder() {
        if (AppContext.getInstance().getReaderContext().getMainFrame()
                .getActivity() != null && currentUser != null) {
            showProgress(R.string.fm_processing);
            AppContext.getInstance().getThreadManager().execute(new ListTask(currentUser, currentFolder));
        }
    }

    /**
     * For type codes 4097 and 69633, a name with a dot loses its extension from the last dot into
     * renameSuffix. For example, "report.v2.pdf" gives the edit text "report.v2" and the suffix
     * ".pdf". Other names are edited whole with a null suffix.
     */
    final PermissionDialog createRenameDialog(CloudFile targetFile) {
        PermissionDialog inputDialog = new PermissionDialog(AppContext
                .getInstance()
                .getReaderContext()
                .getMainFrame()
                .getActivity());
        inputDialog.setTitle(R.string.fx_string_rename);
        inputDialog.getPromptView().setVisibility(View.GONE);
        EditText editText = inputDialog.getInputEditText();
        KeyboardUtil.showKeyboard(editText);
        String targetText = targetFile.name;
        if (targetFile.type != 4097 && targetFile.type != 69633) {
            renameSuffix = null;
        } else if (targetText.indexOf(".") != -1) {
            renameSuffix = targetText.substring(targetText.lastIndexOf("."), targetText.length());
            targetText = targetText.substring(0, targetText.lastIndexOf("."));
        } else {
            renameSuffix = null;
        }
        editText.setText(targetText);
        Editable editable = editText.getText();
        if (editable instanceof Spannable) {
            // The whole base name is selected so that typing replaces it. OK starts enabled
            // because the field is prefilled.
            Selection.setSelection((Spannable) editable, 0, targetText.length());
        }

        inputDialog.setOnDismissListener(new RenameDialogListener(this));

        inputDialog.getOkButton().setEnabled(true);

        inputDialog.getOkButton().setOnClickListener(new RenameOkListener(this, editText, inputDialog, targetFile));
        inputDialog.getCancelButton().setOnClickListener(new CreateFolderCancelListener(this, inputDialog));
        editText.addTextChangedListener(new FolderNameWatcher(this, editText, inputDialog));

        return inputDialog;
    }

    /**
     * Builds a confirm dialog with no input field. The files to delete are handed to
     * DeleteOkListener, and cancel reuses the folder dialog's cancel listener.
     */
    final PermissionDialog createDeleteDialog(List<CloudFile> cloudFiles) {
        PermissionDialog dialog = new PermissionDialog(
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
        dialog.setTitle(R.string.cloud_delete_tv);
        dialog.getPromptView().setText(R.string.cloud_delete_tips);
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.setOnDismissListener(new DeleteDialogListener(this));
        dialog.getOkButton().setOnClickListener(new DeleteOkListener(this, dialog, cloudFiles));
        dialog.getCancelButton().setOnClickListener(new CreateFolderCancelListener(this, dialog));
        return dialog;
    }

    private void checkCdrmFiles(List<FileItem> selectedFiles) {
        showProgress(-1);

        // Walks backwards so that remove(i) shifts only entries already visited. PDFs found
        // protected outside the folder with the fixed path prefix get a warning and are dropped
        // from the list. Inside that folder, a CdrmCheckTask per file checks the document id in
        // the background.
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            FileItem curItem = selectedFiles.get(i);
            boolean isProtectCPDF = false;
            // CDRM
            if (FileUtils.getExtension(curItem.path).equals("pdf")) {
                isProtectCPDF = AppNativeUtil.isCdrmProtected(curItem.path);
            }
            if (isProtectCPDF) {
                if (!currentFolder.path.startsWith("/ConnectedPDF/cDRM/")) {
                    showWarning(curItem.name,
                            AppResource.getString("foxitdrive_upload_cdrm_warning", R.string.foxitdrive_upload_cdrm_warning));
                    selectedFiles.remove(i);
                } else {
                    String docId = AppNativeUtil.GetCPDFDocID(curItem.path);
                    AppLogger.debug("", "" + docId);
                    AppContext.getInstance().getThreadManager()
                            .execute(new CdrmCheckTask(this, docId, curItem, selectedFiles, i));
                }
            }
        }

        // Progress hides as soon as the loop has dispatched the checks, not when the background
        // CdrmCheckTasks finish.
        hideProgress();
    }

    /**
     * Needs a logged-in account. Login type 1 never syncs, type 2 syncs only on Wi-Fi, type 3 only
     * on a mobile network, and any other type always syncs.
     */
    private boolean canSync() {
        if (AppContext.getInstance().getAccount().isLoggedIn()) {
            int loginType = AppContext.getInstance().getAccount().getLoginType();
            if (loginType == 1) {
                return false;
            }
            if (loginType == 2 && !NetworkUtil.isWifi()) {
                return false;
            }
            return loginType != 3 || NetworkUtil.isMobileNetwork();
        }
        return false;
    }

    /**
     * Queues an upload of a saved document back to its cloud folder. foundUser and localTarget
     * must come from a prior updateDoc or LoadTask check. localTarget.path is the parent folder,
     * so it becomes the task's server path.
     */
    final void addSaveBackTask(String path) {
        if (!canSync()) {
            return;
        }
        File saveBackFile = new File(path);
        needsSync = false;
        // needsSync is cleared before this check, so drive accounts clear it without queueing
        // anything.
        if (foundUser.provider.getName().equals("Foxit Drive")) {
            return;
        }
        String modifyTime = StringUtil2.formatTime(saveBackFile
                .lastModified());
        TransferTask task = new TransferTask(
                2,
                foundUser.provider.getName(),
                path,
                localTarget.path,
                modifyTime,
                localTarget.fileId,
                (int) saveBackFile.length() + 10,
                foundUser.accessToken,
                foundUser.accessSecret,
                foundUser.uniqueId,
                foundUser.refreshToken,
                foundUser.userId, 0);
        // Only one type-2 task per local path is kept. An unfinished one makes this call return
        // without adding anything; a finished one is removed and replaced. The walk goes backwards
        // so removal does not skip entries.
        for (int n = taskList.size() - 1; n >= 0; n--) {
            TransferTask cur = taskList.get(n);
            if (cur.type == task.type && cur.localPath.equals(task.localPath)) {
                AppLogger
                        .debug("",
                                String.format(
                                        "[213] saveback Task found same record %d",
                                        cur.finished));
                if (cur.finished != 1) {
                    return;
                }
                taskList.remove(cur);
            }
        }
        AppLogger.debug("", "[213] saveback add new task");
        task.viewId = taskIdCounter++;
        taskList.add(task);
        taskItem
                .setImageRes(AppResource
                        .getIdentifier(AppResource.R2.drawable,
                                "cloud_tasklist",
                                R.drawable._30500_cloud_tasklistnew));
        AppContext.getInstance().getSettings()
                .putBoolean(HomeConfig.getTaskPrefs(), taskKey, true);
        saveTaskList();
        taskCount = taskList.size();
        // Starts the queue only when idle. The first unfinished task becomes active and runs on
        // the thread manager. If every task is finished, the callback gets false with code 1.
        if (currentTask == null) {
            ArrayList<TransferTask> list = taskList;
            if (list != null && list.size() > 0) {
                currentTask = nextPendingTask(0);
                TransferTask task1 = currentTask;
                if (task1 == null) {
                    ResultCallback resultCallback = this.resultCallback;
                    if (resultCallback != null) {
                        resultCallback.onResult(false, 1, null);
                    }
                    return;
                }
                task1.active = true;
                task1.start(taskHandler, taskCallback);
                currentTaskIndex = 0;
                AppContext.getInstance().getThreadManager().execute(currentTask);
            }
        }
    }

    /**
     * Runs the provider calls in sequence and returns the first nonzero provider result, or -1
     * when canSync refuses. OneDrive accounts upload the file directly under its own name. Other
     * accounts upload under "<name>-update" and then move that file into the original's place.
     */
    public int saveToCloud(CloudUser user, CloudFile folder,
                           String localPath, int policy,
                           CloudProvider.Callback callback) {
        if (canSync()) {
            AppLogger.debug("", String.format("213[SaveToCloud] %s-- %s",
                    localPath, folder.path));
            String newName = FileUtils.getFileName(localPath) + "-update";
            String oldPathName = FileUtils.getFileName(localPath);
            ArrayList<CloudFile> children = new ArrayList<CloudFile>();
            if (user.provider.getName().equals("OneDrive")) {
                return user.provider.uploadFile(user, folder, localPath, null,
                        policy, null);
            }
            int result = user.provider.listChildren(activity, user, folder,
                    children, taskCallback);
            AppLogger.debug("",
                    String.format("213[SaveToCloud-checksameFile] %d", result));
            if (result != 0) {
                return result;
            }
            // Holds the leftover "-update" file first, later the original file.
            CloudFile itemNew = null;
            // A leftover "-update" file from an earlier attempt is deleted first, so the new
            // upload does not collide with it.
            for (CloudFile item : children) {
                if (!item.name.equals(newName)) {
                    continue;
                }
                itemNew = item;
                List<CloudFile> deleteFiles = new ArrayList<CloudFile>(0);
                deleteFiles.add(item);
                int deleteResult = user.provider.deleteItems(user, deleteFiles);
                AppLogger.debug("", String.format(
                        "213[SaveToCloud-deletesameFile] %d", deleteResult));
                if (deleteResult != 0) {
                    return deleteResult;
                }
                break;
            }
            int oldCount = children.size();
            result = user.provider.uploadFile(user, folder,
                    localPath, newName, policy, callback);
            AppLogger.debug("",
                    String.format("213[SaveToCloud-upload] %d", result));
            if (result != 0) {
                return result;
            }

            children.clear();
            // Lists again until the folder holds more entries than the first listing did, or five
            // listings have run: the break comes when refreshCount passes 4.
            int refreshCount = 1;
            while (true) {
                result = user.provider.listChildren(activity, user, folder,
                        children, taskCallback);
                if (result != 0) {
                    return result;
                }
                if (children.size() > oldCount || refreshCount > 4) {
                    break;
                }
                refreshCount++;
            }

            AppLogger.debug("", String.format("213[SaveToCloud-refresh] %d",
                    result));
            // itemOld ends up as the uploaded "-update" file and itemNew as the original. When
            // only the upload is found, it is renamed to the original name. When both are found,
            // the original is deleted first and the upload renamed.
            CloudFile itemOld = null;
            for (CloudFile item : children) {
                if (item.name.equals(newName)) {
                    itemOld = item;
                }
                if (item.name.equals(oldPathName)) {
                    itemNew = item;
                }
            }

            if (itemNew == null && itemOld != null) {
                result = user.provider.renameFile(user, itemOld,
                        oldPathName);
                AppLogger.debug("", String.format(
                        "213[SaveToCloud-only rename] %d", result));
                return result;
            }
            if (itemOld != null && itemNew != null) {
                List<CloudFile> deleteFiles = new ArrayList<CloudFile>(0);
                deleteFiles.add(itemNew);
                result = user.provider.deleteItems(user, deleteFiles);
                AppLogger
                        .debug("", String.format("213[SaveToCloud-delete] %d", result));
                if (result == 0) {
                    result = user.provider.renameFile(user, itemOld,
                            oldPathName);
                    AppLogger.debug("",
                            String.format("213[SaveToCloud-rename] %d", result));
                    return result;
                }
            }
            return result;
        }
        return -1;
    }

    // open File Chooser Dialog
    final void showUploadDialog() {
        if (fileSelectShown) {
            return;
        }
        UIFileSelectDialog fileSelectDialog = new UIFileSelectDialog(
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity(),
                FileUtils.getRootPath());
        if (currentUser.provider.getName().equals("Foxit Drive")) {
            fileSelectDialog.refresh(new FoxitDriveFileFilter(this), false);
        } else {
            fileSelectDialog.refresh(null, false);
        }
        fileSelectDialog.show();
        fileSelectShown = true;
        fileSelectDialog.setTitle(AppContext
                .getInstance()
                .getApplicationContext()
                .getResources()
                .getString(R.string.cloud_uploadfile_title));
        fileSelectDialog.setButtonFlags(129L);
        fileSelectDialog.setButtonEnabled(false, MatchDialog.DIALOG_UPLOAD);
        fileSelectDialog.setOnCancelListener(new FileSelectCancelListener(this));
        fileSelectDialog.setListener(new FileSelectOpenListener(this, fileSelectDialog));
    }

    /**
     * Types 1 and 2 both count as uploads, matching the list that showTaskList puts them in. Type
     * 0 counts as a download in the next method.
     */
    final boolean hasUploadTask() {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).type == 1 || taskList.get(i).type == 2) {
                return true;
            }
        }
        return false;
    }

    final boolean hasDownloadTask() {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).type == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks a task up by its viewId. showTaskList tags each row with viewId + 20000, its delete
     * button with viewId + 25000, and its start/stop button with viewId, so the three ranges stay
     * apart for ids below 5000.
     */
    final TransferTask findTask(int viewId) {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).viewId == viewId) {
                return taskList.get(i);
            }
        }
        return null;
    }

    /**
     * Opening the list clears the new-task flag and icon. progressBars and sizeViews are rebuilt
     * in taskList order, one per task, because onProgress uses the same index i in both.
     */
    final void showTaskList() {
        taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist_normal));
        AppContext.getInstance().getSettings().putBoolean(HomeConfig.getTaskPrefs(), taskKey, false);
        progressBars.clear();
        sizeViews.clear();
        RelativeLayout layout = (RelativeLayout) View.inflate(
                AppContext.getInstance().getApplicationContext(),
                R.layout._30500_cloud_task_list, null);
        RelativeLayout uploadCountClicLayout = (RelativeLayout) layout.findViewById(R.id.upload_rl);
        RelativeLayout downloadCountClicLayout = (RelativeLayout) layout.findViewById(R.id.download_rl);
        ImageView uploadCountClicIcon = (ImageView) layout.findViewById(R.id.tasklist_upload_btn);
        ImageView downloadCountClicIcon = (ImageView) layout.findViewById(R.id.tasklist_download_btn);
        ImageView uploadCountLineIcon = (ImageView) layout.findViewById(R.id.tasklist_upload_btn_line);
        ImageView downloadCountLineIcon = (ImageView) layout.findViewById(R.id.tasklist_download_btn_line);
        uploadCountClicLayout.setVisibility(View.GONE);
        uploadCountClicIcon.setOnClickListener(new UploadTabClickListener(this, uploadCountClicIcon, downloadCountClicIcon,
                uploadCountLineIcon, downloadCountLineIcon, uploadCountClicLayout, downloadCountClicLayout));
        downloadCountClicIcon.setOnClickListener(new UploadTabClickListener(this, uploadCountClicIcon, downloadCountClicIcon,
                uploadCountLineIcon, downloadCountLineIcon, downloadCountClicLayout, uploadCountClicLayout));

        uploadList = (LinearLayout) layout
                .findViewById(R.id.upload_list);
        downloadList = (LinearLayout) layout
                .findViewById(R.id.download_list);
        downloadEmpty = (TextView) layout
                .findViewById(R.id.download_notask);
        uploadEmpty = (TextView) layout
                .findViewById(R.id.upload_notask);
        downloadScroll = (ScrollView) layout
                .findViewById(R.id.download_sv);
        uploadScroll = (ScrollView) layout.findViewById(R.id.upload_sv);
        if (hasDownloadTask()) {
            downloadScroll.setVisibility(View.VISIBLE);
            downloadEmpty.setVisibility(View.GONE);
        } else {
            downloadScroll.setVisibility(View.GONE);
            downloadEmpty.setVisibility(View.VISIBLE);
        }
        if (hasUploadTask()) {
            uploadScroll.setVisibility(View.VISIBLE);
            uploadEmpty.setVisibility(View.GONE);
        } else {
            uploadScroll.setVisibility(View.GONE);
            uploadEmpty.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < taskList.size(); i++) {
            int layoutID = AppContext.getInstance().getAppDisplay()
                    .isPad() ? R.layout._30500_cloud_task_list_item_pad
                    : R.layout._30500_cloud_task_list_item_phone;
            View view = View.inflate(
                    AppContext.getInstance().getApplicationContext(),
                    layoutID, null);
            view.setOnClickListener(new TaskItemClickListener(this));
            view.setTag(taskList.get(i).viewId + 20000);
            ProgressBar progress = (ProgressBar) view
                    .findViewById(R.id.networkprogressbar);
            progressBars.add(progress);
            AppLogger.debug("Progress", "setProgress 0000");
            TextView sizeView = (TextView) view
                    .findViewById(R.id.networkfilesize);
            // Each row starts at "0/<size>"; onProgress and progressHandler move it forward.
            sizeView.setText("0/"
                    + CloudUtil.formatSize(String
                    .valueOf(taskList.get(i).size)));
            sizeViews.add(sizeView);
            TextView pathView = (TextView) view
                    .findViewById(R.id.networkpath);
            pathView.setText(taskList.get(i).serverName);
            TextView nameView = (TextView) view
                    .findViewById(R.id.networkusername);
            nameView.setText(taskList.get(i).userId);
            TextView fileView = (TextView) view
                    .findViewById(R.id.networkfilename);
            String fileName = taskList.get(i).localPath.substring(
                    taskList.get(i).localPath.lastIndexOf("/") + 1);
            fileView.setText(fileName);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.networkimg);

            // The icon is picked by a case-insensitive extension match, and anything unmatched
            // gets the generic file icon.
            if (FileUtils.getExtension(fileName).equalsIgnoreCase("")
                    || FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_xls);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "png")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_png);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "jpg")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_png);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")
                    || FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_ppt);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "txt")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_txt);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "doc")
                    || FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_doc);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "xml")) {
                imageView
                        .setImageResource(R.drawable._30500_fb_file_xml);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "pdf")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_pdf);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_ppdf);
            } else if (FileUtils.getExtension(fileName).equalsIgnoreCase(
                    "")) {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_ofd);
            } else {
                imageView
                        .setImageResource(R.drawable._70000_fb_file_other);
            }

            ImageView btn = (ImageView) view
                    .findViewById(R.id.networkdelete);
            btn.setTag(taskList.get(i).viewId + 25000);
            deleteButtons.add(btn);
            btn.setOnClickListener(new TaskDeleteClickListener(this));
            ImageView playPauseButton = (ImageView) view
                    .findViewById(R.id.networkstartstop);
            playPauseButton.setTag(taskList.get(i).viewId);
            ProgressBar progress1 = (ProgressBar) view
                    .findViewById(R.id.networkprogressbar);
            TextView sizeView1 = (TextView) view
                    .findViewById(R.id.networkfilesize);
            // Finished tasks hide their start/stop button, progress bar and size text. Unfinished
            // ones show the normal icon while active and the pressed icon otherwise.
            if (taskList.get(i).finished == 1) {
                playPauseButton.setVisibility(View.GONE);
                progress1.setVisibility(View.GONE);
                sizeView1.setVisibility(View.GONE);
            }
            if (taskList.get(i).active) {
                if (taskList.get(i).type == 1
                        || taskList.get(i).type == 2) {
                    playPauseButton
                            .setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
                } else {
                    playPauseButton
                            .setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
                }
            } else {
                if (taskList.get(i).type == 1
                        || taskList.get(i).type == 2) {
                    playPauseButton
                            .setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
                } else {
                    playPauseButton
                            .setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
                }

            }

            playPauseButton.setOnClickListener(new TaskStartStopClickListener(this));
            // Types 1 and 2 go to the upload tab and every other type to the download tab.
            if (taskList.get(i).type == 1
                    || taskList.get(i).type == 2) {
                uploadList.addView(view);
            } else {
                downloadList.addView(view);
            }
        }
        // The list opens as a full-screen dialog with its own back bar. TaskListBackListener and
        // TaskListDismissListener handle closing it.
        taskDialog = new UIMatchDialog(AppContext.getInstance().getReaderContext()
                .getMainFrame().getActivity(), R.style.rd_dialog_fullscreen_style, false);
        taskDialog.initLayout();
        ITB_BaseBar mTopToolbar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        ITB_BaseItem mTopItem0 = new TitleView(AppContext.getInstance().getApplicationContext());
        mTopItem0.setImageRes(R.drawable._70000_rd_back_normal);
        mTopToolbar.addItem(mTopItem0, ITB_BaseBar.TB_Position.Position_LT);
        mTopToolbar.setTitle(AppResource.getString("", R.string.fm_menu_tasklist),
                AppContext.getInstance().getAppDisplay().px2sp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        taskDialog.setTitleBar(mTopToolbar.getContentView());
        mTopItem0.setOnItemClickListener(new TaskListBackListener(this));
        taskDialog.setOnDismissListener(new TaskListDismissListener(this));
        taskDialog.setContentView(layout);
        taskDialog.show();
    }

    /**
     * Returns the first task at or after start whose finished flag is 0, or null. For example,
     * flags [1, 0, 0] with start 0 return the task at index 1.
     */
    final TransferTask nextPendingTask(int start) {
        if (taskList.size() > 0) {
            for (; start < taskList.size(); start++) {
                if (taskList.get(start).finished == 0) {
                    return taskList.get(start);
                }
            }
        }
        return null;
    }

    final void saveTaskList() {
        // Only the rows the list stands for are rewritten (the loaded account's, and each task's own):
        // other accounts' stored tasks stay.
        AppDatabase database = AppContext.getInstance().getDatabase();
        if (taskListUser != null) {
            database.delete("cloudtask", "serverName = ? AND user_id = ?",
                    new String[]{taskListUser.provider.getName(), taskListUser.uniqueId});
        }
        ContentValues values = new ContentValues();
        // Each task's own row, keyed by type, server, local path and user, is deleted before it is
        // inserted again, so repeated saves do not pile up copies. ViewID is stored so task ids
        // survive a reload.
        for (int i = 0; i < taskList.size(); i++) {
            database.delete("cloudtask", "isUpload = ? AND serverName = ? AND localPath = ? AND user_id = ?",
                    new String[]{String.valueOf(taskList.get(i).type), taskList.get(i).serverName,
                            taskList.get(i).localPath, taskList.get(i).userId});
            values.clear();
            values.put("isUpload", String.valueOf(taskList.get(i).type));
            values.put("serverName", taskList.get(i).serverName);
            values.put("localPath", taskList.get(i).localPath);
            values.put("serverPath", taskList.get(i).serverPath);
            values.put("modifyTime", taskList.get(i).modifyTime);
            values.put("extra", taskList.get(i).extra);
            values.put("size", String.valueOf(taskList.get(i).size));
            values.put("ViewID", String.valueOf(taskList.get(i).viewId));
            values.put("accesstoken", taskList.get(i).accessToken);
            values.put("accesssecret", taskList.get(i).accessSecret);
            values.put("user_id", taskList.get(i).userId);
            values.put("refreshtoken", taskList.get(i).refreshToken);
            values.put("eTag", taskList.get(i).eTag);
            values.put("isFinish", String.valueOf(taskList.get(i).finished));
            AppContext.getInstance().getDatabase().insert("cloudtask", values);
        }
    }

    final void loadTaskList() {
        // Synchronized on the module, so two callers cannot clear and refill the shared list at
        // once. Users are reloaded first, so currentUser is the fresh row before tasks are
        // matched.
        synchronized (this) {
            taskList.clear();
            userList = loadUsers();
            // Set even when currentUser is null, so a later saveTaskList skips the bulk delete and
            // leaves every stored row in place.
            taskListUser = currentUser;
            if (currentUser == null) {
                AppLogger.debug("", String
                        .format("--55-- getTaskListFromDataBase() mCurrentUser=null!"));
                return;
            }
            AppLogger
                    .debug("",
                            String.format(
                                    "--55-- getTaskListFromDataBase()  %s - %s",
                                    currentUser.provider.getName(),
                                    currentUser.uniqueId));
            Cursor cursor = AppContext.getInstance()
                    .getDatabase().query("cloudtask", null, null, null, null, null,
                            null);
            if (cursor.getCount() != 0) {
                int maxId = 0;
                for (int i = 0; i < cursor.getCount(); ++i) {
                    cursor.moveToPosition(i);
                    // Rows are matched on serverName (column 2) and user_id (column 11) against
                    // the current provider and uniqueId. Column indices follow createTables, with
                    // index 0 unread.
                    if (currentUser.provider.getName().equals(
                            cursor.getString(2))
                            && currentUser.uniqueId.equals(cursor
                            .getString(11))) {
                        boolean finished = cursor.getInt(14) == 1 ? true : false;
                        TransferTask task = new TransferTask(cursor.getInt(1),
                                cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getInt(7),
                                cursor.getString(9), cursor.getString(10),
                                cursor.getString(11), cursor.getString(12),
                                cursor.getString(13), cursor.getInt(14));
                        task.viewId = cursor.getInt(8);
                        if (task.viewId > maxId) {
                            maxId = task.viewId;
                        }
                        // Loaded tasks start inactive but are bound to taskHandler and
                        // taskCallback, so they can be started later without rebinding.
                        task.active = false;
                        task.start(taskHandler, taskCallback);
                        taskList.add(task);
                    }
                }
                // Only matched rows count toward the maximum. For example, ViewIDs 4 and 9 give a
                // counter of 10. A table with no rows leaves the counter unchanged.
                taskIdCounter = maxId;
                taskIdCounter++;
            }
            cursor.close();
        }
    }

    /**
     * Finds the row whose task viewId, as a string, equals taskId, then clamps transferred plus
     * offset to the task size. For example, size 1000, offset 200 and transferred 900 give 1100,
     * shown as 1000. The bar is set and a Point(size, done) with what = row index goes to
     * progressHandler. It always returns 0.
     */
    @Override
    public int onProgress(String taskId, double packetSize,
                          double offset, double percent, double transferred) {
        if (progressBars.size() > 0) {
            int i;
            for (i = 0; i < progressBars.size() && !taskId.equals(String.valueOf(taskList.get(i).viewId)); i++) {
            }
            if (i < progressBars.size()) {
                int packSize = taskList.get(i).size;
                int curPacketSize = (int) (transferred + offset);
                if (curPacketSize > packSize) {
                    curPacketSize = packSize;
                }
                progressBars.get(i).setMax(packSize);
                progressBars.get(i).setProgress(curPacketSize);
                Message msg = new Message();
                Point point = new Point();
                point.x = packSize;
                point.y = curPacketSize;
                msg.what = i;
                msg.obj = point;
                progressHandler.sendMessage(msg);
            }
        }
        return 0;
    }

    /**
     * State 0 disables the modal dialog's OK button because no folder is open, and state 2 enables
     * it. The browser's item margin is 8dp when browsing and 4dp in select mode. The home drawer
     * is disabled in states 1 and 3. The home view can be null while hosted in a dialog, hence the
     * checks.
     */
    final void setViewState(int viewState) {
        this.viewState = viewState;
        int state = this.viewState;
        if (state == 0) {
            UIMatchDialog cloudDialog = this.cloudDialog;
            if (cloudDialog != null && cloudDialog.isShowing()) {
                this.cloudDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
            }

            showAddView();
            showInitialTitle();
            if (AppContext.getInstance().getHomeController().getView() != null) {
                AppContext.getInstance().getHomeController().getView().setDrawerEnabled(true);
            }
            return;
        }
        if (state == 1) {
            showAddServerView();
            return;
        }
        if (state == 2) {
            UIMatchDialog cloudDialog = this.cloudDialog;
            if (cloudDialog != null && cloudDialog.isShowing()) {
                this.cloudDialog.setButtonEnabled(true, MatchDialog.DIALOG_OK);
            }

            showFileList();
            showFileListTitle();
            fileBrowser.setCheckable(false);
            fileBrowser.setItemMargin(AppContext.getInstance().getAppDisplay().dp2px(8.0F));
            pathContainer.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            if (AppContext.getInstance().getHomeController().getView() != null) {
                AppContext.getInstance().getHomeController().getView().setDrawerEnabled(true);
            }
            return;
        }
        if (state == 3) {
            fileBrowser.setCheckable(true);
            fileBrowser.setItemMargin(AppContext.getInstance().getAppDisplay().dp2px(4.0F));
            if (AppContext.getInstance().getHomeController().getView() != null) {
                AppContext.getInstance().getHomeController().getView().setDrawerEnabled(false);
            }
            showSelectTitle();
            pathContainer.setVisibility(View.GONE);
            selectAllView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the grid on pads and the list on phones, then the add-server title.
     */
    void showAddServerView() {
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            showProviderGrid();
        } else {
            showProviderList();
        }
        showAddServerTitle();
        if (AppContext.getInstance().getHomeController().getView() != null) {
            AppContext.getInstance().getHomeController().getView().setDrawerEnabled(false);
        }
    }

    public CloudUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Passes the open to the account's provider. OpenFileCallback gets the result and taskCallback
     * gets progress.
     */
    public void openFile(CloudFile dest) {
        currentUser.provider.openFile(dest, currentUser, new OpenFileCallback(this), taskCallback);
    }

    /**
     * Flies a copy of the source view's image to the task icon. Both positions are window
     * coordinates, and the copy is placed in the decor view at the source point. Over 600ms it
     * moves by the difference, shrinks to 10%, and turns 720 degrees about its centre, all under
     * one decelerating interpolator. Views that are not ImageViews fly the PDF icon.
     */
    private void startFlyAnimation(View flyView) {
        firstAnim = false;
        int[] stopLocation = new int[2];
        taskItem.getContentView().getLocationInWindow(stopLocation);
        decorView = (FrameLayout) AppContext.getInstance().getReaderContext().getMainFrame().getActivity().getWindow().getDecorView();
        if (decorView != null) {
            int[] startLocation = new int[2];
            flyView.getLocationInWindow(startLocation);
            int startX = startLocation[0];
            int startY = startLocation[1];
            int stopX = stopLocation[0];
            int stopY = stopLocation[1];
            flyImage = new ImageView(AppContext.getInstance().getReaderContext().getMainFrame().getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = startX;
            params.topMargin = startY;
            if (flyView instanceof ImageView) {
                flyImage.setImageDrawable(((ImageView) flyView).getDrawable());
            } else {
                flyImage.setImageDrawable(AppContext.getInstance()
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable._70000_fb_file_pdf));
            }
            decorView.addView(flyImage, params);

            Animation translateAnimation = new TranslateAnimation(0.0F, stopX
                    - startX, 0.0F, stopY - startY);

            translateAnimation.setDuration(600L);
            Animation shrinkAnimation = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            shrinkAnimation.setDuration(600L);
            Animation rotateAnimation = new RotateAnimation(0.0F, 720.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(600L);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new DecelerateInterpolator(2.0F));
            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(shrinkAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setAnimationListener(new FlyAnimationListener(this));
            flyImage.startAnimation(animationSet);
            flyImage.setTag(animationSet);
        }
    }

    /**
     * Hosts the page in a modal dialog to choose where the given local files go. Each view is
     * detached from any earlier parent first, because an Android view can have only one parent and
     * adding it elsewhere would throw. The dialog cannot be cancelled and starts in state 0.
     */
    public void selectUploadTarget(Activity activity, List<FileItem> items,
                                   ResultCallback callback) {
        this.resultCallback = callback;
        selectedItems.clear();
        selectedItems.addAll(items);
        taskCount = 0;
        this.activity = activity;
        cloudDialog = new UIMatchDialog(activity);
        ensureToolbars();
        View topView = getToolbarView();
        if (topView.getParent() != null) {
            ((ViewGroup) topView.getParent()).removeView(topView);
        }
        cloudDialog.setTitleBar(getToolbarView());
        View contentView = getContentView();
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        cloudDialog.setContentView(contentView);
        cloudDialog.setButtonFlags(5L);
        cloudDialog.setListener(new UploadDialogListener(this));
        cloudDialog.setOnDismissListener(new UploadDialogDismissListener(this));
        cloudDialog.setCancelable(false);
        cloudDialog.show();
        setViewState(0);
    }

    /**
     * Same dialog hosting as selectUploadTarget, but selectedItems is left alone and fileIndex is
     * reset. canShowDialog is passed on to SelectDialogListener.
     */
    public void showCloudDialog(Activity activity, boolean canShowDialog,
                                ResultCallback callback) {
        this.resultCallback = callback;
        this.activity = activity;
        fileIndex = 0;
        cloudDialog = new UIMatchDialog(activity);
        ensureToolbars();
        View topView = getToolbarView();
        if (topView.getParent() != null) {
            ((ViewGroup) topView.getParent()).removeView(topView);
        }
        cloudDialog.setTitleBar(getToolbarView());
        View contentView = getContentView();
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        cloudDialog.setContentView(contentView);
        cloudDialog.setButtonFlags(5L);
        cloudDialog.setListener(new SelectDialogListener(this, canShowDialog));
        cloudDialog.setOnDismissListener(new UploadDialogDismissListener(this));
        cloudDialog.setCancelable(false);
        cloudDialog.show();
        setViewState(0);
    }

    /**
     * Queues uploads without any dialog. A null path sends them to currentFolder, and currentUser
     * and currentFolder must be set.
     */
    public void uploadFiles(Activity activity, String path,
                            List<FileItem> items, ResultCallback callback) {
        this.resultCallback = callback;
        selectedItems.clear();
        selectedItems.addAll(items);
        taskCount = 0;
        addUploadTasks(path);
    }

    /**
     * A copy saved from a document read from the cloud: it is filed under the tags chosen when
     * saving (ids and names, as the library takes them) and, while a user is signed in, uploaded
     * into the folder being browsed.
     */
    public void uploadFile(List<String> tagIds, List<String> tagNames, String path) {
        LibraryModule library = (LibraryModule) AppContext.getInstance().getModuleByName("library");
        if (library != null) {
            library.addFile(tagIds, path, tagNames);
        }
        // Signed out, the saved copy stays local only.
        if (currentUser == null || currentFolder == null) {
            return;
        }
        // Builds a FileItem from the file on disk. The null activity and path mean the upload goes
        // into currentFolder, and the null callback means no result is reported.
        File file = new File(path);
        FileItem item = new FileItem();
        item.path = path;
        item.name = file.getName();
        item.parentPath = file.getParent();
        item.type = FileItem.TYPE_FILE;
        item.lastModified = file.lastModified();
        item.length = file.length();
        uploadFiles(null, null, Collections.singletonList(item), null);
    }

    /**
     * Each non-null selected item becomes one type-1 task for currentUser. The size is the file
     * length cast to int. An explicit path replaces the folder path, but the folder id still comes
     * from currentFolder.
     */
    final void addUploadTasks(String path) {
        for (int i = 0; i < selectedItems.size(); i++) {
            FileItem item = selectedItems.get(i);
            if (item != null) {
                String localPath = item.path;
                int localSize = (int) (new File(localPath).length());
                String modifyTime = StringUtil2
                        .formatTime(item.lastModified);
                TransferTask task;
                if (path == null) {
                    task = new TransferTask(
                            1,
                            currentUser.provider.getName(),
                            localPath,
                            currentFolder.path,
                            modifyTime,
                            currentFolder.fileId,
                            localSize,
                            currentUser.accessToken,
                            currentUser.accessSecret,
                            currentUser.uniqueId,
                            currentUser.refreshToken,
                            currentUser.userId, 0);
                } else {
                    task = new TransferTask(
                            1,
                            currentUser.provider.getName(),
                            localPath,
                            path,
                            modifyTime,
                            currentFolder.fileId,
                            localSize,
                            currentUser.accessToken,
                            currentUser.accessSecret,
                            currentUser.uniqueId,
                            currentUser.refreshToken,
                            currentUser.userId, 0);
                }
                task.viewId = taskIdCounter++;
                taskList.add(task);
            }
        }
        // The task icon and flag are raised when at least one item was selected, even if all were
        // null. The queue then starts the same way as in addSaveBackTask.
        if (selectedItems.size() > 0) {
            taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist",
                    R.drawable._30500_cloud_tasklistnew));
            AppContext.getInstance().getSettings().putBoolean(HomeConfig.getTaskPrefs(), taskKey, true);
        }
        saveTaskList();
        taskCount = taskList.size();
        if (currentTask == null) {
            ArrayList<TransferTask> list = taskList;
            if (list != null && list.size() > 0) {
                currentTask = nextPendingTask(0);
                TransferTask task1 = currentTask;
                if (task1 == null) {
                    ResultCallback resultCallback = this.resultCallback;
                    if (resultCallback != null) {
                        resultCallback.onResult(false, 1, null);
                    }
                    return;
                }
                task1.active = true;
                task1.start(taskHandler, taskCallback);
                currentTaskIndex = 0;
                AppContext.getInstance().getThreadManager().execute(currentTask);
            }
        }
    }

    /**
     * The menu opens under the whole top bar on pads and under the more item on phones, which is
     * where the sort item lives there.
     */
    final void showSortMenu(Context parent) {
        PopupMenus.SortMenu menu = new PopupMenus.SortMenu(parent);
        menu.setAscending(sortAscending);
        menu.setListener(new SortMenuListener(this, menu));
        menu.setSortIcon(sortMode, sortAscending ? R.drawable._30500_sortbtn_up
                : R.drawable._30500_sortbtn_down);

        if (AppContext.getInstance().getAppDisplay().isPad()) {
            menu.showAsDropDown(topBar.getContentView());
        } else {
            menu.showAsDropDown(moreItem.getContentView());
        }
    }

    final void saveSortMode() {
        AppContext.getInstance().getSettings().putInt(PrefKeys.PREF_NAME, "cloudfile_sort_mode", sortMode);
        AppContext.getInstance().getSettings().putBoolean(PrefKeys.PREF_NAME, "cloudfile_sort_up", sortAscending);
    }

    /**
     * The defaults, mode 1 ascending, map to comparator type 0 in applySort.
     */
    private void loadSortMode() {
        sortMode = AppContext.getInstance().getSettings().getInt(PrefKeys.PREF_NAME, "cloudfile_sort_mode", 1);
        sortAscending = AppContext.getInstance().getSettings().getBoolean(PrefKeys.PREF_NAME, "cloudfile_sort_up", true);
    }

    /**
     * Mode 0 maps to sort types 2 and 3, mode 1 to 0 and 1, and mode 2 to 4 and 5, with the even
     * type when ascending. Any other mode leaves the comparator as it was. fileList is sorted in
     * place and the browser refreshed only when the list is non-empty; fileBrowser must exist,
     * which showFileList ensures.
     */
    final void applySort() {
        int mode = sortMode;
        if (mode == 0) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(2);
            } else {
                fileBrowser.getComparator().setSortType(3);
            }
        } else if (mode == 1) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(0);
            } else {
                fileBrowser.getComparator().setSortType(1);
            }
        } else if (mode == 2) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(4);
            } else {
                fileBrowser.getComparator().setSortType(5);
            }
        }
        if (!fileList.isEmpty()) {
            Collections.sort(fileList, fileBrowser.getComparator());
            fileBrowser.refresh(true);
        }
    }

    /**
     * Removing the temp root leaves a leading slash, so index 0 is empty and index 1 is the
     * server. For example, ".../.Tmp/S/U/docs/a.pdf" becomes "/S/U/docs/a.pdf", which gives server
     * "S".
     */
    private String getServerName(String localPath) {
        return localPath.replace(foxitCloudPath + ".Tmp", "").split("/")[1];
    }

    /**
     * Index 2 of the same split; for "/S/U/docs/a.pdf" it gives "U". The method is static so it
     * can be called without an instance.
     */
    public static String getUserId(String localPath) {
        return localPath.replace(foxitCloudPath + ".Tmp", "").split("/")[2];
    }

    /**
     * Requires the temp prefix and at least server and user segments. ".Tmp/S" splits into 2 parts
     * and fails; ".Tmp/S/U" splits into 3 and passes.
     */
    final boolean isCloudTempFile(String localPath) {
        return localPath.startsWith(foxitCloudPath + ".Tmp")
                && localPath.replace(foxitCloudPath + ".Tmp", "")
                .split("/").length > 2;
    }

    public static String getTempPath() {
        return foxitCloudPath + ".Tmp/";
    }

    /**
     * Documents outside the temp area pass at once with true. For cloud copies, the check runs on
     * a worker when the account is online. Otherwise the same login-type and network rules as
     * canSync decide, and a refusal reports false.
     */
    public void checkDocUpdate(Document doc, DM_Event.EventListener handler) {
        if (!isCloudTempFile(doc.filePath)) {
            handler.onEvent(null, true, 0, null);
            return;
        }

        doc.cloudLoaded = true;
        if (AppContext.getInstance().getAccount().isOnline()) {
            AppContext.getInstance().getThreadManager().execute(new CloudDocUpdateTask(this, doc, handler));
            return;
        }
        if (AppContext.getInstance().getAccount().isLoggedIn()) {
            int loginType = AppContext.getInstance().getAccount().getLoginType();
            if (loginType == 1) {
                handler.onEvent(null, false, 0, null);
                return;
            }
            if (loginType == 2 && !NetworkUtil.isWifi()) {
                handler.onEvent(null, false, 0, null);
                return;
            }
            if (loginType == 3 && !NetworkUtil.isMobileNetwork()) {
                handler.onEvent(null, false, 0, null);
                return;
            }
            AppContext.getInstance().getThreadManager().execute(new CloudDocUpdateTask(this, doc, handler));
        } else {
            handler.onEvent(null, false, 0, null);
        }
    }

    /**
     * With fromBackKey set, remoteFile from the last check decides. Otherwise, a stored account
     * found by findUser goes straight to the remote lookup. With no stored account, syncHandler
     * gets a message with what 1, holding the matching provider and a ProviderLoadTask.
     */
    final void updateDoc(String path, DM_Event.EventListener l) {
        String server = getServerName(path);
        String userId = getUserId(path);
        if (fromBackKey) {
            fromBackKey = false;
            if (needsUpdate(path)) {
                downloadDoc(path, server, l);
            } else {
                l.onEvent(null, true, 0, null);
            }
            return;
        }

        foundUser = findUser(server, userId);
        if (foundUser != null) {
            if (findRemoteFile(path, userId, server) != 0) {
                l.onEvent(null, false, 0, null);
                return;
            }
            if (needsUpdate(path)) {
                downloadDoc(path, server, l);
            } else {
                l.onEvent(null, true, 0, null);
            }
        } else {
            Message msg = new Message();
            msg.what = 1;
            ArrayList<Object> params = new ArrayList<Object>();
            msg.obj = params;
            ProviderLoadTask task = new ProviderLoadTask(this, server, path, userId, l);
            for (CloudProvider provider : providers) {
                if (provider.getName().equals(server)) {
                    params.add(provider);
                    params.add(task);
                    syncHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * The first provider whose name matches downloads remoteFile over path with foundUser. The
     * listener gets true only when the result is 0; with no matching provider it is never called.
     */
    private void downloadDoc(String path, String server, DM_Event.EventListener l) {
        AppLogger.debug("", String.format("[213 neeaupdate-download]"));
        for (CloudProvider provider : providers) {
            if (!provider.getName().equals(server)) {
                continue;
            }
            int ret = provider.downloadFile(foundUser, remoteFile, path, 0, taskCallback);
            AppLogger.debug("", String.format(
                    "[213 neeaupdate-download return %d]", ret));
            if (ret == 0) {
                l.onEvent(null, true, 0, null);
            } else {
                l.onEvent(null, false, 0, null);
            }
            break;
        }
    }

    /**
     * An existing local copy is kept when its hash matches remoteFile's non-blank hash, or,
     * without a hash, when the lengths match. It is also kept when a saved copy is still queued
     * for upload. Otherwise it is deleted and true is returned; a missing file is always true.
     * remoteFile must be set.
     */
    private boolean needsUpdate(String path) {
        File dest = new File(path);
        if (dest.exists()) {
            if (!StringUtil2.isBlank(remoteFile.fileHash)) {
                if (CloudDriveFileAccess.computeFileHash(dest, "").equalsIgnoreCase(remoteFile.fileHash)) {
                    return false;
                }
            } else if (dest.length() == remoteFile.length) {
                return false;
            }
            if (hasPendingSync(path)) {
                return false;
            }
            dest.delete();
        }
        return true;
    }

    /**
     * Reloads taskList from the table first, so this replaces the in-memory queue with the current
     * account's stored tasks.
     */
    private boolean hasPendingSync(String localPath) {
        loadTaskList();
        for (TransferTask task : taskList) {
            if (task.type == 2 && task.localPath.equals(localPath) && task.finished != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips ".Tmp/<server>/<userId>" to get the remote path. localTarget's parentPath and path
     * are both set to the parent of that path plus a slash, since its children are listed with
     * foundUser. remoteFile becomes a copy of the child with the same file name. 8 is returned
     * when remoteFile ends up null; otherwise the listing result is returned.
     */
    private int findRemoteFile(String path, String userId, String server) {
        String relativePath = path.replace(foxitCloudPath + ".Tmp/"
                + server + "/" + userId, "");
        this.localTarget = new CloudFile();
        this.localTarget.parentPath = FileUtils.getParentPath(relativePath) + "/";
        CloudFile targetFolder = this.localTarget;
        targetFolder.path = targetFolder.parentPath;
        int ret = 0;
        for (CloudProvider provider : providers) {
            if (!provider.getName().equals(server)) {
                continue;
            }
            tempFileList.clear();
            ret = provider.listChildren(activity, foundUser, this.localTarget,
                    tempFileList, taskCallback);
            AppLogger.debug("", String
                    .format("[213 neeaupdate-update filelist : %d]", ret));
            if (ret == 0) {
                remoteFile = null;
                for (CloudFile item : tempFileList) {
                    if (item.name.equals(FileUtils.getFileName(path))) {
                        remoteFile = new CloudFile(item);
                        break;
                    }
                }
            }
            break;
        }
        if (remoteFile == null) {
            AppLogger.debug("", String.format("[213 server - file not foud!]"));
            ret = 8;
        }
        return ret;
    }

    /**
     * Google Drive accounts are matched on unique_id and others on user_id. Only the first row is
     * used. Columns are read in the same order as in loadUsers, with the same uniqueId fallback.
     * It returns null when no row matches.
     */
    final CloudUser findUser(String server, String userId) {
        Cursor cursor;
        if (server.equals("Google Drive")) {
            cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, "servername = ? AND unique_id = ?", new String[]{server, userId}, null, null, null);
        } else {
            cursor = AppContext.getInstance().getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{server, userId}, null, null, null);
        }
        CloudUser user;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            user = new CloudUser();
            user.provider = getProvider(cursor.getString(1));
            user.accessToken = cursor.getString(2);
            user.accessSecret = cursor.getString(3);
            user.userId = cursor.getString(4);
            user.lastLog = cursor.getString(5);
            user.refreshToken = cursor.getString(6);
            user.uniqueId = cursor.getString(7);
            if (user.uniqueId == null) {
                user.uniqueId = user.userId;
            }
        } else {
            user = null;
        }
        cursor.close();
        return user;
    }

    /**
     * Static so it can be called without an instance. It records a statistics event, then shows
     * title and message on two lines with only an OK button.
     */
    public static void showWarning(String title, String msg) {
        StatisticManager
                .getInstance()
                .onEvent(AppContext.getInstance()
                                .getApplicationContext(),
                        "EVENT_HOME_CLOUD_FoxitDrive_WrongFolder");

        PermissionDialog dialog = new PermissionDialog(
                AppContext.getInstance().getApplicationContext());
        dialog.setTitle(R.string.fx_string_warnning);
        dialog.getPromptView().setText(title + "\n" + msg);
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.getOkButton().setOnClickListener(new WarningOkListener(dialog));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public String getName() {
        return "cloud";
    }

    @Override
    public String getTag() {
        return "HM_CLOUD";
    }

    @Override
    public void onHidden() {
    }

    /**
     * Worker form of updateDoc's lookup path. A missing account or remote file reports false.
     * Otherwise the copy is downloaded or kept, just as needsUpdate decides. It writes foundUser
     * and the fields that findRemoteFile sets on the module.
     */
    class LoadTask implements Runnable {
        private String serverName;
        private String localPath;
        private String userId;
        private DM_Event.EventListener listener;

        public LoadTask(
                String server, String path, String userId,
                DM_Event.EventListener l) {
            serverName = server;
            localPath = path;
            this.userId = userId;
            listener = l;
        }

        @Override
        public void run() {
            CloudModule module = CloudModule.this;
            module.foundUser = module.findUser(serverName, userId);
            if (CloudModule.this.foundUser == null) {
                listener.onEvent(null, false, 0, null);
                return;
            }
            if (CloudModule.this.findRemoteFile(localPath, userId, serverName) != 0) {
                listener.onEvent(null, false, 0, null);
                return;
            }
            if (CloudModule.this.needsUpdate(localPath)) {
                CloudModule.this.downloadDoc(localPath, serverName, listener);
            } else {
                listener.onEvent(null, true, 0, null);
            }
        }
    }

    /**
     * Queue code calls it with false and code 1 when no unfinished task is left to start.
     */
    public interface ResultCallback {
        void onResult(boolean result, int code, String msg);
    }

    /**
     * Fetches a share link on a worker thread and posts it to urlHandler. The message carries the
     * given id as what, the file as obj, and the link under "url".
     */
    class UrlTask implements Runnable {
        private String url;
        private int what;
        private CloudFile item;

        public UrlTask(int taskId, CloudFile item) {
            what = taskId;
            this.item = item;
        }

        @Override
        public void run() {
            url = CloudModule.this.currentUser.provider.getShareLink(CloudModule.this.currentUser, item);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("url", url);
            msg.what = what;
            msg.obj = item;
            msg.setData(bundle);
            CloudModule.this.urlHandler.sendMessage(msg);
        }
    }

    /**
     * The provider's delete result becomes msg.what, so deleteHandler sees 0 or an error code.
     */
    class DeleteTask implements Runnable {
        private int result;
        private List<CloudFile> files;

        DeleteTask(List<CloudFile> fileList) {
            files = fileList;
        }

        @Override
        public void run() {
            result = CloudModule.this.currentUser.provider.deleteItems(CloudModule.this.currentUser, files);
            Message msg = new Message();
            msg.what = result;
            CloudModule.this.deleteHandler.sendMessage(msg);
        }
    }

    /**
     * The provider's rename result is posted to renameHandler as msg.what.
     */
    class RenameTask implements Runnable {
        private int result;
        private String newName;
        private CloudFile item;

        public RenameTask(String newName, CloudFile item) {
            this.newName = newName;
            this.item = item;
        }

        @Override
        public void run() {
            result = CloudModule.this.currentUser.provider.renameFile(CloudModule.this.currentUser, item,
                    newName);
            Message msg = new Message();
            msg.what = result;
            CloudModule.this.renameHandler.sendMessage(msg);
        }
    }

    /**
     * currentFolder is read when the task runs, not when it was created, so the folder open at
     * that moment gets the new folder.
     */
    class CreateFolderTask implements Runnable {
        private int result;
        private String name;

        public CreateFolderTask(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            result = CloudModule.this.currentUser.provider.createFolder(CloudModule.this.currentUser,
                    CloudModule.this.currentFolder, name);
            Message msg = new Message();
            msg.what = result;
            CloudModule.this.refreshHandler.sendMessage(msg);
        }
    }

    /**
     * Fills the module's fileList directly from the worker thread and posts the outcome to
     * mainHandler. Result 0 sends what 0 with the folder, result 13 is handled below, and any
     * other result sends what 8. With a null user or folder, nothing is posted.
     */
    class ListTask implements Runnable {
        CloudFile folder;
        CloudUser user;

        ListTask(CloudUser user, CloudFile folder) {
            this.folder = folder;
            this.user = user;
        }

        @Override
        public void run() {
            if (user != null && folder != null) {
                Message msg = new Message();
                int result = user.provider.listChildren(CloudModule.this.activity, user, folder,
                        CloudModule.this.fileList, CloudModule.this.taskCallback);
                // Result 13 shows a re-authorize toast and deletes the account's stored row. Drive
                // accounts instead store their user id under the relogin key, run ReloginRunnable
                // on the UI thread, and hide progress without posting a message.
                if (result == 13) {
                    AppContext.getInstance().getToastManager().show(AppContext
                            .getInstance().getApplicationContext()
                            .getString(R.string.cloud_reoath));
                    Cursor cursor = AppContext.getInstance()
                            .getDatabase().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{user.provider.getName(), user.uniqueId}, null,
                                    null, null);
                    cursor.moveToFirst();
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(""));
                    ContentValues values = new ContentValues();
                    values.put("", String.valueOf(id));
                    AppContext.getInstance().getDatabase().delete("cloudserver", values);
                    cursor.close();

                    msg.what = 13;
                    if (user.provider.getName()
                            .equals("Foxit Drive")) {
                        AppContext.getInstance().getSettings()
                                .putString(HomeConfig.getAccountPrefs(), HomeConfig.reloginUserKey, user.userId);
                        AppContext
                                .getInstance()
                                .getReaderContext()
                                .getMainFrame()
                                .getActivity()
                                .runOnUiThread(new ReloginRunnable(this));
                        CloudModule.this.hideProgress();
                        return;
                    }
                } else if (result == 0) {
                    msg.what = 0;
                    msg.obj = folder;
                } else {
                    msg.what = 8;
                }

                CloudModule.this.mainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * index is the provider position captured when the grid was built. The click starts that
     * provider's login inside the content container, with LoginCallback receiving the result.
     */
    class ProviderClickListener implements View.OnClickListener {
        private int index;

        ProviderClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            CloudModule.this.providers.get(index).login(CloudModule.this.activity, CloudModule.this.contentContainer,
                    new LoginCallback(this));
        }
    }
}
