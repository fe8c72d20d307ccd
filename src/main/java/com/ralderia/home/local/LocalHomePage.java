/*
 * Runs the local documents page of the home screen. It builds the top and bottom toolbars, a file
 * browser with a path bar, a floating create button and bottom-sheet menus, then shows either a
 * list filled by a background loader or the contents of one folder. The numbered states handled by
 * changeState decide which toolbar is shown, which loader runs and which state is saved: 0 normal,
 * 1 home, 3 search and 4 edit. refreshFileList rebuilds the shared fileItems list straight from
 * disk when browsing a folder. A background task also copies a quick-start guide into the app
 * folder and records it in history.
 */
package com.ralderia.home.local;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.view.CloudDocView;
import com.calrilin.config.ConvertUrlProvider;
import com.calrilin.sidebar.module.SidebarModule;
import com.calrilin.userinfo.manager.UserInfoManager;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.FileEventListener;
import com.ralderia.app.common.HistoryManager;
import com.ralderia.app.common.PrefKeys;
import com.ralderia.app.db.AppDatabase.ColumnValue;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.listener.StorageListener;
import com.ralderia.app.task.BaseAsyncTask;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.ToolbarTags;
import com.ralderia.doc.DocView;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.HomePage;
import com.ralderia.home.HomePrefs;
import com.ralderia.home.cloud.CloudUtil;
import com.ralderia.home.view.HeaderView;
import com.ralderia.home.view.PathBar;
import com.ralderia.home.view.widget.SearchView;
import com.ralderia.home.view.widget.SelectAllView;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.convert.ConvertCreateModule;
import com.ralderia.module.splash.SplashModule;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.slider.SliderLayout;
import com.ralderia.view.tip.TipManager;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constants.CommonKeys;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.DateUtils;
import com.ralderia.security.md5.Md5Util;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalHomePage implements AppModule, HomePage {

    /*******************
     * toolbar and tool items
     ******************/
    private TitleView documentItem;// local toolbar item
    /**
     * Left-most item in the home and normal toolbars. Its icon variant depends on the
     * "isFirstMember" preference, which is read again each time the page is created or shown.
     */
    private TitleView memberItem;// toggle item
    /**
     * Takes memberItem's place as the left item while in edit state.
     */
    private TitleView editFinishItem;//finish edit item
    /**
     * Shows the selected count as text plus a formatted subtitle. showEditToolbar resets both to
     * zero on every entry into edit state.
     */
    TitleView editCounterItem;//selected item count
    /**
     * Added to the toolbar in edit state only when edit was not entered from home state, that is
     * when previousState is not 1.
     */
    private TitleView sortItem; //sort item
    private TitleView searchItem; // search item
    /**
     * Enabled or disabled from the size of fileItems in showNormalToolbar and refreshFileList.
     * showHomeToolbar enables it whatever the list holds.
     */
    TitleView editItem; // edit item
    TitleView deleteItem; // delete item
    private TitleView moreItem; // title's more item
    TitleView renameItem; // rename item
    TitleView copyItem; // copy item
    TitleView moveItem; // move item
    TitleView shareItem; //share item
    TitleView uploadItem; //upload item
    TitleView bottomMoreItem;
    /**
     * Rebuilt on every showFileMenu call and wraps the reused popupView.
     */
    private SliderLayout popupWindow;// type is bottom popup
    /**
     * Created in showFileMenu; dismissPopups closes it only when it is showing.
     */
    PopupDialogFragment popupDialog;// type is bottom popup
    /**
     * Inflated once in initBottomPopup and reused by every file menu. It is therefore detached
     * from its old parent before each reuse.
     */
    private View popupView;// popup view
    private View addHomeView;// add home
    private View shareView;// share
    private View editLabelView;// edit label
    private View deleteView;// delete
    private View fileToPdfView;// file to pdf
    private View webToPdfView;// web to pdf
    private View tranWordView;//tran word
    private View mergePdfView;//merge pdf
    private View uploadView;// upload
    private View tranDocView;//tran doc
    private TextView fileNameText; // file name
    private View takeScanView;// take scan
    private View imageToTextView;// image to text
    /**
     * Shared by both forms of the create menu in showConvertMenu: a floating dialog when logged
     * in, a bottom slider otherwise.
     */
    private View createPopupView;// create popup
    private View createPdfView;// create pdf
    private View renameView;// rename
    /**
     * Bottom slider used only by the logged-out form of the create menu.
     */
    private SliderLayout createWindow;
    PopupDialogFragment moreDialog;// more dialog
    PopupDialogFragment createDialog;// create dialog
    PopupDialogFragment createPopupDialog;// create popup dialog
    /**
     * Content view returned by getContentView. It holds the browser view, the path bar with its
     * header, and the bottom edit bar.
     */
    HomeView homeView;// home view
    private HeaderView headerView;// header view
    PathBar pathBar;// path bar
    SearchView searchView;// search view
    SelectAllView selectAllItem;// select all
    /**
     * Floating create button pinned to the bottom-right of the home root view and created once. It
     * is hidden in edit and search states and while the page is hidden, and shown otherwise.
     */
    ImageView convertButton;// convert button
    private BaseToolBar toolbar;// toolbar
    /**
     * Created with browserCallback as its constructor callback and with fileChangeListener set as
     * its listener. Both are separate FileListListener instances bound to this page.
     */
    FileBrowser fileBrowser;// file browser
    /**
     * The three per-activity listeners are kept in fields so that onActivityDestroyed unregisters
     * the same objects that onActivityCreated registered.
     */
    private StorageListener storageListener;// storage state listener
    private AppLifecycleListener activityListener = null;// activity state listener
    private LifecycleListener lifecycleListener = null;// lifecycle listener

    /**************
     * multiple state
     ***************/
    int state = 1;// home state
    /**
     * State left by the last changeState, or -1 when there is none. onActivityCreated resets it to
     * -1. Edit, normal and home entry read it to skip reloads or the sort item when coming from
     * home or edit.
     */
    int previousState = -1;// home previous state

    /***********
     * file list
     ***********/
    final List<FileItem> fileItems = new ArrayList<>();// file list
    /**
     * Folder listed by refreshFileList while browsing. It is seeded in onActivityCreated from the
     * saved last path and replaced by setCurrentPath.
     */
    String currentPath;// current path
    /**
     * One of 0, 1 or 2. Together with sortAscending it picks one of six comparator sort types in
     * applySortMode.
     */
    int sortMode;// sort mode
    boolean sortAscending;// sort ascending or not

    /***********
     * file change listener
     **********/
    private FileBrowserListener fileChangeListener;

    /***********
     * file list listener
     **********/
    private FileBrowserListener browserCallback;

    /**
     * A ModeAwareFileFilter bound to this page. refreshFileList uses it to list the current
     * folder.
     */
    FileFilter fileFilter;
    /**
     * Search loader: started on entering state 3 and cancelled on leaving it.
     */
    final SearchLoader loader = new SearchLoader();
    /**
     * Passed to both loaders. refreshFileList also asks it whether each file path is in the
     * library, which sets FileItem.inLibrary.
     */
    final StarredFolderStore fileTypeResolver = new StarredFolderStore();

    /**
     * Bound to the main looper, so the messages it receives from the loaders are handled on the UI
     * thread. Queued 11002 messages are removed before each home-list reload.
     */
    final Handler handler = new FileOperationHandler(this,
            Looper.getMainLooper());

    /**
     * One LocalToolbarClickListener shared by every toolbar item, the create button and the
     * select-all checkbox.
     */
    private View.OnClickListener clickListener;

    /**
     * Registered in loadModule and unregistered in unloadModule. Unlike the per-activity
     * listeners, it lives as long as the module does.
     */
    private DocEventListener accountListener;

    /**
     * Registers the page with the home controller, then registers the account and file event
     * listeners. Finally it makes sure the opened-files table exists.
     */
    @Override
    public boolean loadModule() {
        AppContext.getInstance().getHomeController().addPage(this);
        AppContext.getInstance().getEventManager().registerListener(accountListener);
        AppContext.getInstance().getEventManager().registerListener(userListener);
        ensureOpenedFilesTable();// open file table
        return true;
    }

    /**
     * Reverses the three registrations made by loadModule. The opened-files table is left in
     * place.
     */
    @Override
    public boolean unloadModule() {
        AppContext.getInstance().getHomeController().removePage(this);
        AppContext.getInstance().getEventManager().unregisterListener(accountListener);
        AppContext.getInstance().getEventManager()
                .unregisterListener(userListener);
        return true;
    }


    /**
     * Builds every callback object with a reference to this page. This means accountListener and
     * userListener already exist when loadModule registers them.
     */
    public LocalHomePage() {
        fileFilter = new ModeAwareFileFilter(this);

        fileChangeListener = new FileListListener(this);

        browserCallback = new FileListListener(this);

        clickListener = new LocalToolbarClickListener(this);

        accountListener = new AccountListener(this);

        userListener = new LocalFileEventListener(this);
    }

    /**
     * Creates the one-column table of opened file paths the first time it is needed; later calls
     * find the table and do nothing. recordOpenedFile and replaceOpenedFile call it first, so they
     * never work on a missing table.
     */
    public static void ensureOpenedFilesTable() {

        if (!AppContext.getInstance().getDatabase().isTableExist(
                "Table_opend_files_path")) {
            ArrayList<ColumnValue> cols = new ArrayList<ColumnValue>();
            cols.add(new ColumnValue("field_opend_files_path", "VARCHAR"));

            AppContext.getInstance().getDatabase()
                    .createTable("Table_opend_files_path", cols);
        }
    }

    /**
     * Inserts the path only when no row already holds it, so opening the same file twice keeps a
     * single row.
     */
    public static void recordOpenedFile(String path) {
        ensureOpenedFilesTable();

        if (!AppContext.getInstance().getDatabase()
                .recordExists("Table_opend_files_path",
                        "field_opend_files_path", new String[] {path})) {
            ContentValues values = new ContentValues();
            values.put("field_opend_files_path", path);
            AppContext.getInstance().getDatabase()
                    .insert("Table_opend_files_path", values);
        }
    }

    /**
     * Acts only when sourcePath is already recorded. It then calls updateRecord with the source
     * path value and inserts a new row for newPath. A source path that was never recorded leaves
     * the table unchanged.
     */
    public static void replaceOpenedFile(String newPath, String sourcePath) {
        ensureOpenedFilesTable();

        // replace old record with new file path
        if (AppContext.getInstance().getDatabase()
                .recordExists("Table_opend_files_path",
                        "field_opend_files_path", new String[] {sourcePath})) {

            ContentValues values = new ContentValues();
            values.put("field_opend_files_path", sourcePath);
            AppContext.getInstance().getDatabase()
                    .updateRecord("Table_opend_files_path", values);

            values = new ContentValues();
            values.put("field_opend_files_path", newPath);
            AppContext.getInstance().getDatabase()
                    .insert("Table_opend_files_path", values);
        }
    }

    /**
     * Created in the constructor and registered in loadModule together with accountListener.
     */
    private FileEventListener userListener;

    private final String blueButtonTheme = "foxit_bluebutton";
    private final String newVersionTheme = "foxit_new_version";



    /**
     * Runs on every activity creation. Toolbar items, views and popups are built only once,
     * guarded by null checks, while path restore, icon choice, state restore and listener
     * registration repeat each time. The order matters: createToolbarItems must run before the
     * bottom bar is filled, and the path bar and browser must exist before the restored path is
     * set on them.
     */
    @Override
    public void onActivityCreated() {
        UmengAnalytics.getInstance().onEvent("New_Home_Show");

        if (AppContext.getInstance().getAccount().isLoggedIn()) {
            UmengAnalytics.getInstance().onEvent("New_login_paduserstart");
        } else {
            UmengAnalytics.getInstance().onEvent("New_Login_Mobileuseractivation");
        }
        // The splash is shown only when the first-open preference is already false and the channel
        // id equals "301".
        boolean p = AppContext.getInstance().getPreferences().getBoolean(
                PrefKeys.PREF_NAME,"app_first_open_starting",true);
       String channelId = AppContext.getInstance().getChannel(AppContext.getInstance().getApplicationContext());
        if(!p&&channelId.equals("301")) {
            ((SplashModule) AppContext.getInstance().getModuleByName("SplashScreen")).showSplash();
        }
        // Items are created on the first activity creation; later creations reuse them.
        if (documentItem == null) {
            createToolbarItems(AppContext.getInstance().getApplicationContext());
        }

        if (toolbar == null) {
            toolbar = new TopBar(AppContext.getInstance().getApplicationContext());
        }

        /********* 创建HomeView，并设置PathBar和FileBrowser ****************/
        if (homeView == null) {
            // Builds the content view once: the file browser inside HomeView, the path bar with
            // its header, and a bottom bar holding the six edit-mode actions.
            homeView = new HomeView(AppContext.getInstance().getApplicationContext());

            pathBar = new PathBar(AppContext.getInstance().getApplicationContext());
            selectAllItem = new SelectAllView(AppContext.getInstance().getApplicationContext());
            headerView = new HeaderView(AppContext.getInstance().getApplicationContext());
            fileBrowser = new FileBrowser(browserCallback);
            fileBrowser.setListener(fileChangeListener);
            fileBrowser.setEventHandler(new RowActionHandler(this));
            homeView.setContentView(fileBrowser.getView());
            homeView.setPathBar(pathBar.getContentView(), headerView);
            pathBar.setOnPathClickListener(new PathListener(this));// path bar listener
            headerView.setListener(new HeaderClickListener(this));// header view listener
            // The header sort index packs mode and direction as mode*2, plus 1 when descending.
            // For example, mode 1 descending gives 3 and mode 2 ascending gives 4.
            headerView.setSortIndex(sortMode * 2 + (sortAscending ? 0 : 1));
            BottomToolBar bottomBar = new BottomToolBar(
                    AppContext.getInstance().getApplicationContext(),
                    AppResource.getDimensionPixelSize("",R.dimen.ui_bottombar_height_home));
            bottomBar.addItem(renameItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(copyItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(moveItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(uploadItem, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(shareItem, ITB_BaseBar.TB_Position.Position_CENTER);

            bottomBar.addItem(deleteItem, ITB_BaseBar.TB_Position.Position_CENTER);
            // The button spacing is chosen from the login state when the bar is built. Since the
            // bar is built once, later logins do not change it.
            if(AppContext.getInstance().getAccount().isLoggedIn()){
                bottomBar.setSpacing(AppResource.getDimensionPixelSize("",R.dimen.ui_bottombar_button_space_pad));
            }else{
                bottomBar.setSpacing(AppResource.getDimensionPixelSize("",R.dimen.ui_bottombar_button_space_phone_22dp));
            }

            bottomBar.setHeight(AppResource.getDimensionPixelSize("",R.dimen.ui_topbar_height));
            bottomBar.setAutoSpacing(true);
            homeView.setToolbarView(bottomBar.getView());
        }

        // show local toolbar item
        AppContext.getInstance().getHomeController().getView().getToolbar().addItem(documentItem, ITB_BaseBar.TB_Position.Position_LT);

        // Path restore needs storage. Without it, currentPath keeps whatever value it had and the
        // guide copy is skipped.
        if (FileUtils.isStorageAvailable()) {
            File homeDir = new File(FileUtils.getRootPath()
                    + File.separator + "Foxit");
            // mkdirs may fail; the exists checks below handle a missing home folder.
            if (!homeDir.exists())
                homeDir.mkdirs();

            // The saved last path defaults to the app home folder. For example, if the saved
            // folder was deleted, currentPath becomes the home folder, or the storage root when
            // the home folder could not be created.
            File lastPathFile = new File(AppContext.getInstance()
                    .getPreferences().getString(PrefKeys.PREF_NAME,
                            "local_last_path", homeDir.getPath()));
            if (!lastPathFile.exists()) {
                if (!homeDir.exists())
                    currentPath = FileUtils.getRootPath();
                else
                    currentPath = homeDir.getPath();
            } else {
                currentPath = lastPathFile.getPath();
            }
            // A saved path inside the cloud root is never reopened here; browsing starts from the
            // app directory instead.
            if (currentPath.startsWith(CloudUtil.getRootPath())) {
                currentPath = FileUtils.getAppDirectory();
            }

            pathBar.setPath(currentPath);
            fileBrowser.setPath(currentPath);

            // The guide copy runs only while the shared flag is set. The task clears the flag
            // after a successful copy, so later creations skip it.
            if (AppContext.getInstance().hasFlag(
                    AppContext.getInstance().getSharedKey())) {
                GuideCopyTask task = new GuideCopyTask();
                AppContext.getInstance().getThreadManager()
                        .execute(task, homeDir.getPath());
            }
        }

        // The button is created once per page, and the create popup and the file popup are
        // inflated in the same branch.
        if (convertButton == null) {
            convertButton = new ImageView(AppContext.getInstance().getApplicationContext());
            convertButton
                    .setId(R.id.fb_local_item_convert);
            convertButton
                    .setContentDescription(AppResource.getString(
                            "atb_hm_create_pdf_button",
                            R.string.atb_hm_create_pdf_button));
            // Pins the button to the bottom-right corner of the root with 20dp right and bottom
            // margins.
            RelativeLayout.LayoutParams newBtnParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            newBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            newBtnParams.setMargins(0, 0, DensityUtil.dp2px(20),
                    DensityUtil.dp2px(20));
            AppContext.getInstance().getHomeController().getView()
                    .getRootView()
                    .addView(convertButton, newBtnParams);

            convertButton.setOnClickListener(clickListener);

            initCreatePopup();

            initBottomPopup();
        }

        // The "isFirstButton" preference picks the new-badge icon; it defaults to true. onShown
        // repeats the same choice.
        if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstButton",true)){
            convertButton
                    .setImageResource(R.drawable._60000_convert_add_phone_new);
        }else{
            convertButton
                    .setImageResource(R.drawable._60000_convert_add_phone);
        }

        if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember",true)){
            memberItem
                    .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_selector",R.drawable._30500_hm_navigation_selector_new));
        }else {
            memberItem
                    .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_selector",R.drawable._30500_hm_navigation_selector));
        }

        // This local variable shadows the field. changeState compares against the field, so a
        // saved 1 is applied directly, and any other value goes through changeState after the sort
        // preferences are loaded.
        int state = AppContext
                .getInstance()
                .getPreferences()
                .getInt(HomePrefs.getPrefName(), "StateType", 1);

        if (state == 1) {
            this.state = 1;
            showHomeToolbar();// show home toolbar
        } else {
            // Sort preferences are loaded before the state change, so the comparator is already
            // set when the list is rebuilt.
            loadSortPrefs();
            changeState(state);
        }

        // show/hide create button
        if (AppContext.getInstance().getHomeController().getCurrentPage() instanceof LocalHomePage) {
            convertButton.setVisibility(View.VISIBLE);
        } else {
            convertButton.setVisibility(View.GONE);
        }

        // Drops any state recorded while restoring, so the next changeState starts with no
        // previous state.
        previousState = -1;

        // Each listener is created fresh and stored before registration, and onActivityDestroyed
        // unregisters it later.
        AppContext.getInstance().getEventManager()
                .registerListener(activityListener = new ActivityStateListener(this));
        AppContext.getInstance().getEventManager()
                .registerListener(storageListener = new StorageStateListener(this));
        AppContext.getInstance().getEventManager()
                .registerListener(lifecycleListener = new LifecycleListener(this));

        // Sends a request only when account info exists; see checkAuthority.
        checkAuthority();

        // When a LocalHomePage is the current page, the module registered as "local" reloads its
        // file browser.
        if(AppContext.getInstance().getHomeController().getCurrentPage() != null && AppContext.getInstance().getHomeController().getCurrentPage() instanceof  LocalHomePage) {
            AppModule module = AppContext.getInstance().getModuleByName("local");
            if (module != null) {
                ((LocalHomePage) module).refreshFiles();
            }
        }
    }
    /**
     * Does nothing until onActivityCreated has built the file browser.
     */
    public void refreshFiles() {
        if(fileBrowser!=null){
            fileBrowser.reload();
        }
    }

    /**
     * Stores the first-open time once, for a logged-out user whose stored time is still 0. It then
     * requests user info while KEY_NEED_USER_INFO is true, which is the default. When DateUtils
     * reports no request today, the request uses a UserInfoCallback bound to this page; otherwise
     * it passes the main activity.
     */
    public void syncUserInfo() {
        if(!AccountManager.getInstance().isLoggedIn()
                && PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getLong(CommonKeys.KEY_FIRST_OPEN_TIME,0L) == 0L){
            PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).putLong2(CommonKeys.KEY_FIRST_OPEN_TIME, System.currentTimeMillis());
        }
        if (!DateUtils.isFlagRequestedToday(AppContext.getInstance().getApplicationContext())) {
            Logger.log("flagRequest");
            if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean(CommonKeys.KEY_NEED_USER_INFO,true)) {
                UserInfoManager.getInstance().requestUserInfo(new UserInfoCallback(this));
            }
        } else {
            if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean(CommonKeys.KEY_NEED_USER_INFO,true)) {
                UserInfoManager.getInstance().requestUserInfo(AppContext.getInstance().getMainActivity());
            }
        }
    }

    /**
     * Posts an authority check only when account info is present. The sign is the MD5 of userId,
     * device id and a fixed suffix string, concatenated in that order. The same userId and device
     * id are sent beside it, and the reply goes to an AuthorityCallback bound to this page.
     */
    public void checkAuthority() {
            Map<String, Object> maps = AccountParams.buildBaseParams();

            String deviceUniqueId = AccountConfig.getInstance().getDeviceId();

            if (AccountManager.getInstance().getAccountInfo() != null) {
                String sign = Md5Util.md5(AccountManager.getInstance().getAccountInfo().userInfoEntity.userId
                        + deviceUniqueId + "56aP5piV56e75Yqo56uv6ZiF6K+75Zmo-20180331");

                maps.put("userId", AccountManager.getInstance().getAccountInfo().userInfoEntity.userId);
                maps.put("sign", sign);
                maps.put("deviceUniqueId", deviceUniqueId);
                HttpManager.getInstance().post("https://wap.service.example/api/checkAuthority", maps, new AuthorityCallback(this,200));
            }
    }

    /**
     * Tells the account view, the sidebar module and the cloud module that the account changed.
     * Each one is skipped when it is not present.
     */
    final void clearSidePanels() {
        if (AppFoxitAccount.getInstance() != null)
            AppFoxitAccount.getInstance().updateAccountView();

        AppModule sidebarModule = AppContext.getInstance().getModuleByName(
                "foxitsidebar");
        if (sidebarModule != null)
            ((SidebarModule) sidebarModule).onAccountChanged();

        AppModule cloudPanel = AppContext.getInstance().getModuleByName(
                "foxitCloud");
        if (cloudPanel != null)
            ((CloudDocView) cloudPanel).onAccountChanged();
    }

    /**
     * Undoes only the per-activity work of onActivityCreated: it removes the document item from
     * the shared toolbar and unregisters the three listeners. Views, items and the listeners
     * registered in loadModule stay.
     */
    @Override
    public void onActivityDestroyed() {
        // hide local toolbar
        AppContext.getInstance().getHomeController().getView().getToolbar()
                .removeItem(documentItem);

        // remove listeners
        AppContext.getInstance().getEventManager()
                .unregisterListener(this.activityListener);
        AppContext.getInstance().getEventManager()
                .unregisterListener(this.storageListener);
        AppContext.getInstance().getEventManager()
                .unregisterListener(this.lifecycleListener);
    }

    @Override
    public String getName() {
        return "local";
    }

    @Override
    public String getTag() {
        return "HM_LOCAL";
    }

    /**
     * Requires onActivityCreated to have created the toolbar first.
     */
    @Override
    public View getToolbarView() {
        return toolbar.getView();
    }

    @Override
    public View getContentView() {
        return homeView;
    }

    /**
     * The edit item is disabled while the list is empty. The cast is valid because fileBrowser is
     * always created as a FileBrowser in refresh.
     */
    private void showNormalToolbar() {
        // Normal toolbar: member item on the left, and edit, search and more items on the right.
        toolbar.clearItems();
        toolbar.addItem(memberItem, ITB_BaseBar.TB_Position.Position_LT);
        String title = AppResource.getString("",R.string.hm_document);
        AppContext.getInstance().getAccount();
        toolbar.setTitle(
                title,DensityUtil.px2sp(AppResource.getDimension("",R.dimen.ui_text_height_bar_title)),AppResource.getColor("",R.color.ui_color_grey_ff3f3f3f));
        homeView.clearContent();
        homeView.showPathBar(!StringUtil2.isEmpty(fileBrowser
                .getCurrentPath()));
        homeView.showPathBar(pathBar.isRoot());

        // judge file list,if have no file,disabled editItem
        toolbar.addItem(editItem, ITB_BaseBar.TB_Position.Position_RB);
        // An empty folder has nothing to select, so edit is disabled. refreshFileList applies the
        // same rule.
        if (fileItems.size() == 0) {
            editItem.setEnabled(false);
        } else {
            editItem.setEnabled(true);
        }
        toolbar.addItem(searchItem, ITB_BaseBar.TB_Position.Position_RB);
        toolbar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_RB);

        homeView.setHeaderVisible(false);

        convertButton.setVisibility(View.VISIBLE);
        // Uses a small top padding in normal state; edit state uses a larger dimension under the
        // select-all header.
        fileBrowser.setTopPadding(DensityUtil.dp2px(8));
    }

    /**
     * Edit toolbar: finish item and counter on the left, and sort on the right unless edit came
     * from home state. The counter starts at 0, and browserCallback is told that nothing is
     * selected, so listeners start from an empty selection.
     */
    private void showEditToolbar() {
        toolbar.clearItems();
        toolbar.addItem(editFinishItem, ITB_BaseBar.TB_Position.Position_LT);
        String title = AppResource.getString("",R.string.hm_document);
        AppContext.getInstance().getAccount();
        toolbar.setTitle(
                title,DensityUtil.px2sp(AppResource.getDimension("",R.dimen.ui_text_height_bar_title)),AppResource.getColor("",R.color.ui_color_grey_ff3f3f3f));

        toolbar.addItem(editCounterItem, ITB_BaseBar.TB_Position.Position_LT);

        if(previousState!=1){
            toolbar.addItem(sortItem, ITB_BaseBar.TB_Position.Position_RB);
        }

        editCounterItem.setText("0");// init 0 item
        String countText = String.format(AppResource.getString("atb_filecount_tips",R.string.atb_filecount_tips), 0);
        editCounterItem.setSubText(countText);

        homeView.clearContent();
        homeView.showPathBar(true);
        // The select-all checkbox shares the toolbar click listener and is unchecked on every
        // entry into edit state.
        selectAllItem.getCheckBox().setOnClickListener(clickListener);
        selectAllItem.getCheckBox().setChecked(false);
        homeView.setHeaderView(selectAllItem);

        homeView.setHeaderVisible(true);

        browserCallback.onSelectionChanged(false, 0, 0, false);

        convertButton.setVisibility(View.GONE);
        fileBrowser.setTopPadding(AppResource.getDimensionPixelSize("",R.dimen.ui_screen_margin_icon));
    }

    /**
     * Search layout: the toolbar holds only the search view. initSearchView must have built
     * searchView before this runs.
     */
    private void hideToolbar() {
        toolbar.clearItems();
        toolbar.setTitle("", 0.0F, 0);
        toolbar.setCustomView(searchView);

        homeView.showPathBar(false);
        homeView.setHeaderVisible(false);
        convertButton.setVisibility(View.GONE);
    }

    /**
     * Home toolbar: editing is enabled whatever the list holds, the path bar is hidden and the
     * create button is shown.
     */
    private void showHomeToolbar() {
        toolbar.clearItems();
        toolbar.addItem(memberItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbar.setTitle(
                AppResource.getString("",R.string.hm_document),DensityUtil.px2sp(AppResource.getDimension("",R.dimen.ui_text_height_bar_title)),AppResource.getColor("",R.color.ui_color_grey_ff3f3f3f));
        toolbar.setTitle(
                AppResource.getString("",R.string.hm_document),DensityUtil.px2sp(AppResource.getDimension("",R.dimen.ui_text_height_bar_title)),AppResource.getColor("",R.color.ui_color_grey_ff3f3f3f));
        toolbar.addItem(editItem, ITB_BaseBar.TB_Position.Position_RB);
        editItem.setEnabled(true);
        toolbar.addItem(searchItem, ITB_BaseBar.TB_Position.Position_RB);
        homeView.clearContent();

        toolbar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_RB);

        homeView.showPathBar(false);

        homeView.setHeaderVisible(false);
        convertButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called each time the page becomes visible. It reloads the browser, restarts the home-list
     * load when in home state, sets icons from preferences and sets the create button's visibility
     * from the state.
     */
    @Override
    public void onShown() {

        Logger.log("onActivated00");

        documentItem
                .setImageRes(R.drawable._30500_hm_document_selected);// change to selected icon
        UmengAnalytics.getInstance().onEvent("New_Home_Sidebar_Click_Documentation");
        fileBrowser.reload();

        // create button icon
        if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstButton",true)){
            convertButton
                    .setImageResource(R.drawable._60000_convert_add_phone_new);
        }else{
            convertButton
                    .setImageResource(R.drawable._60000_convert_add_phone);
        }
        AppContext.getInstance().getHomeController().getView()
                .getToolbar().select(documentItem);

        // Home state: cancel any running load, then clear the list and any pending 11002 messages
        // before starting a fresh load. This keeps results from the earlier load out of the new
        // list.
        if (state == 1) {
            showHomeToolbar();// show home toolbar
            FileLoaders.FileListLoader.cancelLoading();
            fileItems.clear();
            handler.removeMessages(11002);
            FileLoaders.FileListLoader.startLoading(handler, fileTypeResolver);
            fileBrowser.refresh(true);
        }

        if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember",true)){
            memberItem
                    .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_selector",R.drawable._30500_hm_navigation_selector_new));
        }else {
            memberItem
                    .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_selector",R.drawable._30500_hm_navigation_selector));
        }

        // hide create button in edit and search state
        if (state != 4 && state != 3) {
            convertButton.setVisibility(View.VISIBLE);
        } else {
            convertButton.setVisibility(View.GONE);
        }

        // The tip appears only after the root view has been laid out, meaning its height is above
        // 0, and while no splash is showing.
        TipManager tipManager = TipManager.getInstance();
        if (AppContext.getInstance().getHomeController().getView()
                .getRootView().getHeight() > 0
                && !SplashModule.isSplashShowing()) {
            tipManager.showTip(1, null);
        }
        fileBrowser.refresh(false);
    }

    /**
     * Restores the normal document icon, hides the create button and hides any tip.
     */
    @Override
    public void onHidden() {
        documentItem
                .setImageRes(R.drawable._30500_hm_document_normal);// change to normal icon when hidden
        convertButton.setVisibility(View.GONE);
        TipManager.getInstance().hideTip();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Leaves the old state, then enters the new one; a call with the current state returns at
     * once. Leaving home cancels the list loader. Leaving edit or search re-enables the drawer,
     * and leaving search also hides the keyboard, cancels the search loader and clears the query.
     * This method saves only states 0 and 1 under "StateType".
     */
    final void changeState(int newState) {
        if (state == newState)
            return;

        if (state == 1) {
            FileLoaders.FileListLoader.cancelLoading();
        } else if (state == 4) {// leave edit state, enable bottom bar
            AppContext.getInstance().getHomeController().getView()
                    .setDrawerEnabled(true);
            fileBrowser.setCheckable(false);
        } else if (state == 3) {// leave search state
            AppContext.getInstance().getHomeController().getView()
                    .setDrawerEnabled(true);
            searchView.setInputSoftwareVisible(false);
            loader.cancelLoading();
            searchView.clearSearch();
        }

        // Entering normal state hides the bottom panel. It updates previousState and state before
        // calling showNormalToolbar, which reads them.
        if (newState == 0) {
            AppContext
                    .getInstance()
                    .getPreferences()
                    .putInt(HomePrefs.getPrefName(), "StateType",
                            newState);

            homeView.getBottomPanel().setVisibility(View.GONE);

            previousState = state;
            state = newState;

            showNormalToolbar();

            // Coming back from edit keeps the list as shown. Any other entry sets the browser's
            // current path on it again.
            if(previousState != 4){
                fileBrowser.setPath(fileBrowser.getCurrentPath());
            }
        } else if (newState == 4) {
            // Edit: the drawer is disabled and items become checkable. The list is not reloaded,
            // so the selection applies to what is already shown.
            previousState = state;
            state = newState;
            AppContext.getInstance().getHomeController().getView()
                    .setDrawerEnabled(false);

            showEditToolbar();// show edit toolbar

            fileBrowser.setCheckable(true);
        } else if (newState == 3) {
            // Search: the bottom panel is hidden, the list is cleared, and the search loader is
            // started with the handler and fileTypeResolver.
            homeView.getBottomPanel().setVisibility(View.GONE);
            previousState = state;
            state = newState;
            AppContext.getInstance().getHomeController().getView()
                    .setDrawerEnabled(false);
            hideToolbar();
            searchView.setInputSoftwareVisible(true);// show keyboard
            fileItems.clear();

            loader.startLoading(handler, fileTypeResolver);
            fileBrowser.refresh(true);

        } else if (newState == 1) {
            // Home: the state is saved, and the list is reloaded unless coming back from edit,
            // where the list on screen is kept.
            AppContext
                    .getInstance()
                    .getPreferences()
                    .putInt(HomePrefs.getPrefName(), "StateType",
                            newState);

            previousState = state;
            state = newState;
            showHomeToolbar();// show home toolbar

            if (previousState != 4) {
                fileItems.clear();// remove all
                handler.removeMessages(11002);// remove pending update message
                FileLoaders.FileListLoader.startLoading(handler, fileTypeResolver);
            }

            fileBrowser.refresh(true);
        }
    }

    /**
     * The popup mode follows the current state, a new-folder entry is added, and the menu drops
     * down from the more item.
     */
    final void showTopMoreMenu(Context context) {
        PopupMenus.TopMoreMenu popup = new PopupMenus.TopMoreMenu((context));
        popup.setListener(new TopMoreItemClickListener(this, popup, context));
        popup.setMode(state);
        popup.addItem(R.string.fm_new_folder, R.id.hm_more_new_folder);
        popup.showAsDropDown(moreItem.getView());
    }

    /**
     * Opens the selection menu at the bottom of the screen, anchored to the bottom more item.
     */
    final void showBottomMoreMenu(Context context) {
        PopupMenus.SelectionMenu morePopup = new PopupMenus.SelectionMenu(context);
        morePopup.setListener(new SelectionMenuItemClickListener(this, morePopup));
        morePopup.showAtLocation(bottomMoreItem.getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps sortMode and sortAscending to the comparator's sort type: mode 0 gives 2 or 3, mode 1
     * gives 0 or 1, and mode 2 gives 4 or 5, with the ascending value first. A mode outside 0 to 2
     * leaves the comparator unchanged. The list is resorted and redrawn only when it holds items.
     */
    final void applySortMode() {
        if (sortMode == 0) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(2);
            } else {
                fileBrowser.getComparator().setSortType(3);
            }
        } else if (sortMode == 1) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(0);
            } else {
                fileBrowser.getComparator().setSortType(1);
            }
        } else if (sortMode == 2) {
            if (sortAscending) {
                fileBrowser.getComparator().setSortType(4);
            } else {
                fileBrowser.getComparator().setSortType(5);
            }
        }

        if (!fileItems.isEmpty()) {
            Collections.sort(fileItems, fileBrowser.getComparator());
            fileBrowser.refresh(true);
        }
    }

    /**
     * In edit state the menu anchors to the sort item, because showEditToolbar does not add the
     * more item.
     */
    final void showSortMenu(Context context) {
        PopupMenus.SortMenu sortPopup = new PopupMenus.SortMenu(context);
        sortPopup.setAscending(sortAscending);
        sortPopup.setListener(new SortItemClickListener(this, sortPopup));
        sortPopup.setSortIcon(sortMode,
                sortAscending ? R.drawable._30500_sortbtn_up
                        : R.drawable._30500_sortbtn_down);

        if (state == 4) {
            sortPopup.showAsDropDown(sortItem.getView());
        } else {
            sortPopup.showAsDropDown(moreItem.getView());
        }
    }

    /**
     * Persists mode and direction under the keys that loadSortPrefs reads.
     */
    final void saveSortPrefs() {
        AppContext
                .getInstance()
                .getPreferences()
                .putInt(PrefKeys.PREF_NAME,
                        "file_sort_mode", sortMode);
        AppContext
                .getInstance()
                .getPreferences()
                .putBoolean(PrefKeys.PREF_NAME,
                        "file_sort_up", sortAscending);
    }

    /**
     * Defaults are mode 1, ascending, which applySortMode turns into comparator type 0.
     */
    private void loadSortPrefs() {
        sortMode = AppContext
                .getInstance()
                .getPreferences()
                .getInt(PrefKeys.PREF_NAME,
                        "file_sort_mode",
                        1);
        sortAscending = AppContext
                .getInstance()
                .getPreferences()
                .getBoolean(PrefKeys.PREF_NAME,
                        "file_sort_up", true);
        applySortMode();
    }

    /**
     * Rebuilds the list. It first clears the browser, the list and any pending 11002 messages,
     * then fills the list either from the background loader or by scanning currentPath directly.
     */
    final void refreshFileList() {
        fileBrowser.clearItems();
        fileItems.clear();
        handler.removeMessages(11002);
        // Home state, or edit entered from home: the list comes from the background loader, not
        // from currentPath.
        if ((previousState == 1 && state == 4)
                || state == 1) {
            FileLoaders.FileListLoader.startLoading(handler, fileTypeResolver);
            fileBrowser.refresh(true);
            return;
        }

        File file = new File(currentPath);
        // A missing folder or a failed listing returns with the list already cleared, without
        // redrawing the browser or changing editItem.
        if (!file.exists()) {
            return;
        }

        File[] files = file.listFiles(fileFilter);
        if (files == null) {
            return;
        }


        for (int i = 0; i < files.length; i++) {
            File file2 = files[i];

            FileItem fileItem = new FileItem();
            fileItem.parentPath = currentPath;
            fileItem.path = file2.getPath();
            fileItem.name = file2.getName();
            fileItem.date = StringUtil2.formatDate(file2
                    .lastModified());
            fileItem.lastModified = file2.lastModified();

            // Folders get type 16 and a child count taken with a ReadableFileFilter; a folder that
            // cannot be listed counts 0. Files get type 1, size text, byte length and library
            // status.
            if (file2.isDirectory()) {
                fileItem.type = 16;// folder
                File[] children = file2.listFiles(new ReadableFileFilter(this));
                fileItem.childCount = children == null ? 0 : children.length;
                fileItems.add(fileItem);
            } else {
                fileItem.inLibrary = fileTypeResolver.isInLibrary(file2.getPath());
                fileItem.type = 1;// file
                fileItem.size = FileUtils.formatFileSize(file2.length());
                fileItem.length = file2.length();
                fileItems.add(fileItem);
            }
        }

        // if have no file
        if (fileItems.size() == 0) {
            editItem.setEnabled(false);
        } else {
            editItem.setEnabled(true);
        }

        // Sorted with the browser's comparator, so the order follows the last applySortMode call.
        Collections.sort(fileItems, fileBrowser.getComparator());
        fileBrowser.refresh(true);
    }

    /**
     * Creates every toolbar item with its id, icon and accessibility text, each wired to
     * clickListener. It must run before the bottom bar is filled in onActivityCreated. Bottom-bar
     * items also get visible text labels.
     */
    private void createToolbarItems(Context context) {
        documentItem = new TitleView(context);
        documentItem
                .setId(R.id.fb_local_item_navigate);
        documentItem.setImageRes(R.drawable._30500_hm_document_normal);
        documentItem.setTitleRes(R.string.hm_document);
        documentItem.setTag(ToolbarTags.HOME_ITEM);
        documentItem.setOnClickListener(clickListener);

        memberItem = new TitleView(context);
        memberItem
                .setId(R.id.fb_local_item_toggle);
        if(PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember",true)){
            memberItem
                    .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_normal",R.drawable._30500_hm_navigation_normal_new));
        }else {
            memberItem
                .setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,"_30500_hm_navigation_normal",R.drawable._30500_hm_navigation_normal));
        }
        memberItem.setContentDescription(AppResource.getString("atb_hm_toolbar_button",R.string.atb_hm_toolbar_button));
        memberItem.setOnClickListener(clickListener);

        editItem = new TitleView(context);
        editItem
                .setId(R.id.fb_local_item_edit);
        editItem.setImageRes(R.drawable._30500_hm_edit_selector);
        editItem.setContentDescription(AppResource.getString("atb_hm_manage_files_button",R.string.atb_hm_manage_files_button));
        editItem.setOnClickListener(clickListener);

        editFinishItem = new TitleView(context);
        editFinishItem
                .setId(R.id.fb_local_item_edit_finish);
        editFinishItem.setImageRes(R.drawable._70000_rd_back_normal);
        // The accessibility text is the item's name followed by the shared "space and button"
        // string; the other items below use the same pattern.
        editFinishItem.setContentDescription(AppResource.getString("atb_hm_back_button",R.string.atb_hm_back_button)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        editFinishItem.setOnClickListener(clickListener);

        editCounterItem = new TitleView(context);
        editCounterItem
                .setId(R.id.fb_local_item_edit_counter);
        editCounterItem.setColors(context.getResources().getColor(
                R.color.ui_color_grey_ff3f3f3f));
        AppContext.getInstance().getAccount();
        editCounterItem.setTextSize(DensityUtil.px2sp(AppContext.getInstance()
                .getApplicationContext().getResources().getDimensionPixelOffset(
                        AppResource.getIdentifier(
                                AppResource.R2.dimen,
                                "ui_text_height_body_15",
                                R.dimen.ui_text_height_body_15))
        ));

        sortItem = new TitleView(context);
        sortItem.setId(R.id.fb_local_item_edit_sort);
        sortItem.setImageRes(R.drawable._30500_fb_sort_selector);
        sortItem.setContentDescription(AppResource.getString("fm_menu_sort",R.string.fm_menu_sort)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        sortItem.setOnClickListener(clickListener);

        searchItem = new TitleView(context);
        searchItem
                .setId(R.id.fb_local_item_search);
        searchItem.setImageRes(R.drawable._30500_hm_search_normal);
        searchItem.setContentDescription(AppResource.getString("atb_hm_find_button",R.string.atb_hm_find_button));
        searchItem.setOnClickListener(clickListener);

        moreItem = new TitleView(context);
        moreItem.setId(R.id.fb_local_item_more);
        moreItem.setImageRes(R.drawable._30500_hm_more_normal);
        moreItem.setContentDescription(AppResource.getString("atb_hm_more_button",R.string.atb_hm_more_button));
        moreItem.setOnClickListener(clickListener);

        /********** add bottom bar toolbar ****************/
        renameItem = new TitleView(context);
        renameItem.setPosition(13);
        renameItem
                .setId(R.id.fb_local_item_rename);
        renameItem.setImageRes(R.drawable._30500_fb_rename_normal);
        renameItem.setText(AppResource.getString("fm_rename",R.string.fm_rename));
        renameItem.setContentDescription(AppResource.getString("fm_rename",R.string.fm_rename)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        renameItem.setOnClickListener(clickListener);

        copyItem = new TitleView(context);
        copyItem.setPosition(13);
        copyItem
                .setId(R.id.fb_local_item_copy);
        copyItem.setImageRes(R.drawable._30500_fb_copy_normal);
        copyItem.setText(AppResource.getString("fm_copy",R.string.fm_copy));
        copyItem.setContentDescription(AppResource.getString("fm_copy",R.string.fm_copy)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        copyItem.setOnClickListener(clickListener);

        moveItem = new TitleView(context);
        moveItem.setPosition(13);
        moveItem
                .setId(R.id.fb_local_item_move);
        moveItem.setImageRes(R.drawable._30500_fb_move_normal);
        moveItem.setText(AppResource.getString("fm_move",R.string.fm_move));
        moveItem.setContentDescription(AppResource.getString("fm_move",R.string.fm_move)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        moveItem.setOnClickListener(clickListener);

        deleteItem = new TitleView(context);
        deleteItem.setPosition(13);
        deleteItem
                .setId(R.id.fb_local_item_delete);
        deleteItem.setImageRes(R.drawable._70000_fb_delete_normal);
        deleteItem.setText(AppResource.getString("cloud_delete_tv",R.string.cloud_delete_tv));
        deleteItem.setContentDescription(AppResource.getString("cloud_delete_tv",R.string.cloud_delete_tv)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        deleteItem.setOnClickListener(clickListener);

        shareItem = new TitleView(context);
        shareItem.setPosition(13);
        shareItem
                .setId(R.id.fb_local_item_share);
        shareItem.setImageRes(R.drawable._70000_rd_share_normal);
        shareItem.setText(AppResource.getString("fx_string_share",R.string.fx_string_share));
        shareItem.setContentDescription(AppResource.getString("fx_string_share",R.string.fx_string_share)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        shareItem.setOnClickListener(clickListener);

        uploadItem = new TitleView(context);
        uploadItem.setPosition(13);
        uploadItem
                .setId(R.id.fb_local_item_upload);
        uploadItem.setImageRes(R.drawable._50300_hm_upload_normal_old);
        uploadItem.setText(AppResource.getString("cloud_toolbar_more_upload",R.string.cloud_toolbar_more_upload));
        uploadItem.setContentDescription(AppResource.getString("cloud_toolbar_more_upload",R.string.cloud_toolbar_more_upload)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        uploadItem.setOnClickListener(clickListener);

        bottomMoreItem = new TitleView(context);
        bottomMoreItem
                .setId(R.id.fb_local_item_bottommore);
        bottomMoreItem.setImageRes(R.drawable._30500_hm_more_normal);
        bottomMoreItem.setContentDescription(AppResource.getString("action_more",R.string.action_more)+AppResource.getString("atb_space_and_button",R.string.atb_space_and_button));
        bottomMoreItem.setOnClickListener(clickListener);
    }

    /**
     * Builds the search view on the host activity with close and query listeners. It must run
     * before changeState(3) or hideToolbar, both of which use searchView.
     */
    final void initSearchView() {
        searchView = new SearchView(AppContext.getInstance().getHomeController().getView().getHostActivity());
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    boolean loaded = false;

    /**
     * Concatenates the named assets, in array order, into one output file through an 8 KB buffer.
     * For example, parts {a, b} produce a file holding a's bytes followed by b's. Any IOException,
     * including one on flush or close, makes it return false. The output file is opened, which
     * creates or empties it, before the first asset is read.
     */
    private boolean copyAssetsToFile(File newPath, String[] namePath) {
        boolean bsuccess = true;
        InputStream ins = null;
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(newPath);
            byte[] buffer = new byte[8192];
            int count = 0;
            for (String aNamePath : namePath) {
                ins = AppContext.getInstance().getApplicationContext().getAssets().open(aNamePath);
                while ((count = ins.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                ins.close();
            }

        } catch (IOException e) {
            bsuccess = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    bsuccess = false;
                }
            }
        }

        return bsuccess;
    }

    /**
     * Asset parts that copyAssetsToFile joins to form the guide; each language's array has one
     * part.
     */
    public String[] getCnGuideAssets() {
        return new String[] {
                "quickguide/guide_cn_part_a"
        };
    }

    public String[] getEnGuideAssets() {
        return new String[] {
                "quickguide/guide_en_part_a"
        };
    }

    /**
     * Rebuilt on every showVisitorDialog call.
     */
    VisitorDialog visitorDialog;
    boolean visitorFlag;// visitor flag

    /**
     * Creates a new dialog on each call, passing 2 and the current visitorFlag, and attaches a
     * listener bound to this page.
     */
    final void showVisitorDialog() {
        visitorDialog = new VisitorDialog(AppContext.getInstance()
                .getMainActivity(), 2, visitorFlag);

        visitorDialog
                .setListener(new VisitorDialogListener(this));
        visitorDialog.show();
    }

    /**
     * Always stores the path. When the path bar and browser exist, it also switches to normal
     * state and points both at the path. A path stored before onActivityCreated may be replaced
     * there by path restore.
     */
    public void setCurrentPath(String path) {
        currentPath = path;
        if (pathBar != null && fileBrowser != null) {
            changeState(0);// show normal state
            pathBar.setPath(path);
            fileBrowser.setPath(path);// file browser refresh view
        }
    }

    /**
     * Does nothing when no document is open or it is closed. Otherwise it sets inLibrary on the
     * first list item whose path equals the open document's file path.
     */
    public void setCurrentFileSelected(boolean selected) {
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (document == null || document.isClosed()) {
            return;
        }

        String cacheKey = document.getDocumentInfo().filePath;
        for (FileItem item : fileItems) {
            if (item.path.equals(cacheKey)) {
                item.inLibrary = selected;
                break;
            }
        }
    }

    // -------------------bottom popup
    private void initBottomPopup() {

        // Inflates the file menu layout and caches its action views. The guard tests popupDialog,
        // which stays null until the first showFileMenu.
        if (null == popupDialog) {
            popupView = View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout.popup_local_bottom_view, null);
            addHomeView = popupView.findViewById(R.id.ll_add_home);
            renameView = popupView.findViewById(R.id.ll_rename);
            shareView = popupView.findViewById(R.id.ll_share);
            editLabelView = popupView.findViewById(R.id.ll_edit_label);
            deleteView = popupView.findViewById(R.id.ll_delete);
            uploadView = popupView.findViewById(R.id.ll_upload);
            tranWordView = popupView.findViewById(R.id.ll_pdf_tran_word);
            fileNameText = (TextView) popupView.findViewById(R.id.tv_file_name);
            tranDocView = popupView.findViewById(R.id.ll_tran_doc);
        }
    }

    /**
     * Closes whichever of the file menu and the more dialog is showing.
     */
    final void dismissPopups() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();

        }

        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
    }

    /**
     * Opens the bottom file menu for one item. It wraps the shared popupView in a new slider
     * inside a new dialog, then binds every action to that item.
     */
    private void showFileMenu(final FileItem item) {
        // Measuring with UNSPECIFIED gives the layout's natural height, which is used below for
        // the dialog height.
        popupView.measure(android.view.View.MeasureSpec.UNSPECIFIED,
                android.view.View.MeasureSpec.UNSPECIFIED);
        UmengAnalytics.getInstance().onEvent("New_Home_Click_DocumentationMore");
        popupWindow = new SliderLayout(AppContext.getInstance()
                .getApplicationContext(), null, false, true, true);
        popupWindow.init();
        popupWindow.setDraggable(false);
        // A view can have only one parent, so the shared popupView is detached before it goes into
        // the new slider.
        StringUtil2.removeFromParent(popupView);
        popupWindow.setContentView(popupView);
        popupWindow.setOnTouchOutsideListener(new PopupOutsideTouchListener(this));// outside touch listener

        // create popup dialog and set content popup window
        popupDialog = PopupDialogFragment.newInstance(
                AppContext.getInstance().getMainActivity(), popupWindow,
                "UI_POPUP_ITEM_ADD", true, false);
        popupDialog.setAnimationStyle(R.style.View_Animation_BtoT);// show up in bottom

        int width = AppContext.getInstance().getHomeController().getView()
                .getRootView().getWidth();
        // The height is the content's natural height plus the slider's own height; the width is
        // the full root width.
        int height = popupView.getMeasuredHeight()
                + popupWindow.getSliderHeight();

        popupDialog.setWidth(width);
        popupDialog.setHeight(height);
        popupDialog.showAtLocation(AppContext.getInstance().getHomeController()
                .getView().getRootView(), Gravity.BOTTOM
                | Gravity.LEFT, 0, 0);// align bottom

        fileNameText.setText(item.name);// show file name

        // Listeners are rebound on every show, so each action works on the item passed in, not on
        // an earlier one.
        uploadView.setOnClickListener(new UploadClickListener(this, item));
        tranWordView.setOnClickListener(new TranWordClickListener(this, item));
        tranDocView.setOnClickListener(new TranDocClickListener(this));

        addHomeView.setOnClickListener(new AddHomeClickListener(this, item));

        renameView.setOnClickListener(new RenameClickListener(this, item));

        shareView.setOnClickListener(new ShareClickListener(this, item));
        editLabelView.setOnClickListener(new EditLabelClickListener(this, item));
        deleteView.setOnClickListener(new DeleteClickListener(this, item));
    }



    // -------create popup view-----------------------------------
    private void initCreatePopup() {

        // The views are inflated and wired once; the guard tests createPopupDialog, which stays
        // null until the logged-out menu is first shown.
        if (null == createPopupDialog) {
            createPopupView = View.inflate(AppContext.getInstance()
                            .getApplicationContext(),
                    R.layout._70100_create_add_view, null);
            createPdfView = createPopupView
                    .findViewById(R.id.convert_create_pop_createpdf);
            mergePdfView = createPopupView
                    .findViewById(R.id.convert_create_pop_mergepdf);
            fileToPdfView = createPopupView
                    .findViewById(R.id.convert_create_pop_filetopdf);
            webToPdfView = createPopupView
                    .findViewById(R.id.convert_create_pop_webtopdf);
            takeScanView = createPopupView.findViewById(R.id.ll_take_scan);
            imageToTextView = createPopupView.findViewById(R.id.ll_image_tran_text);

            // Hides the scan entry on devices whose model string contains the checked name.
            if (Build.MODEL.contains("IdeaHub")) {// no take scan button
                takeScanView.setVisibility(View.GONE);
            }

            takeScanView.setOnClickListener(new TakeScanClickListener(this));
            imageToTextView.setOnClickListener(new ImageToTextClickListener(this));


            // create pdf
            createPdfView.setOnClickListener(new CreatePdfClickListener(this));

            //merge pdf
            mergePdfView.setOnClickListener(new MergePdfClickListener(this));

            // file to pdf
            fileToPdfView.setOnClickListener(new FileToPdfClickListener(this));

            // web to pdf
            webToPdfView.setOnClickListener(new WebToPdfClickListener(this));
        }
    }

    /**
     * Logged-in users open the create-PDF module in the app directory. Others are sent to the
     * membership page with a title, a URL from ConvertUrlProvider and request code 62004.
     */
    public void openCreatePdf() {
        boolean isLogin = AccountManager.getInstance().isLoggedIn();
        if(isLogin) {
            ((ConvertCreateModule) AppContext.getInstance().getModuleByName("ConvertCreatePDFModule"))
                    .openDocument(FileUtils.getAppDirectory(), 0);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString(CommonKeys.KEY_TITLE, "开通会员");
            bundle.putString(CommonKeys.KEY_URL, ConvertUrlProvider.getUrl("adnavnew"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62004, "/accountmodule/vipactivity", bundle);
        }
    }

    /**
     * Launches the scanner package when it is installed. Otherwise it shows a PermissionDialog
     * used as a download prompt, with its text input hidden and download and cancel buttons bound
     * to this page.
     */
    public void openScannerApp() {

        boolean isInstall = AppUtils.isAppInstalled(
                AppContext.getInstance().getMainActivity(),
                "com.foxit.mobile.scannedking");

        if (isInstall) {
            Intent launchIntent = AppContext.getInstance().getMainActivity().getPackageManager()
                    .getLaunchIntentForPackage("com.foxit.mobile.scannedking");
            AppContext.getInstance().getMainActivity().startActivity(launchIntent);
        } else {
            final PermissionDialog permissionDialog = new PermissionDialog(
                    AppContext.getInstance().getMainActivity());
            permissionDialog.getOkButton().setText("下载安装");
            permissionDialog.getOkButton().setOnClickListener(
                    new DownloadClickListener(this, permissionDialog));
            permissionDialog.getCancelButton().setOnClickListener(
                    new CancelClickListener(this, permissionDialog));
            permissionDialog.getPromptView().setText(
                    "使用拍照扫描功能，请先安装“示例应用”,仅需数秒");
            permissionDialog.setTitle("拍照扫描");
            permissionDialog.getInputEditText().setVisibility(View.GONE);
            permissionDialog.show();
        }
    }

    /**
     * Closes whichever of the two create dialogs is showing.
     */
    final void dismissCreatePopups() {
        if (createPopupDialog != null && createPopupDialog.isShowing()) {
            createPopupDialog.dismiss();

        }
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();

        }
    }

    /**
     * Shows the create menu in one of two forms chosen by login state. Both forms reuse
     * createPopupView, measured first for its natural height.
     */
    final void showConvertMenu(View anchor) {
        createPopupView.measure(android.view.View.MeasureSpec.UNSPECIFIED,
                android.view.View.MeasureSpec.UNSPECIFIED);
        if (AppContext.getInstance().getAccount().isLoggedIn()) {
            StringUtil2.removeFromParent(createPopupView);
            createDialog = PopupDialogFragment.newInstance(AppContext
                            .getInstance().getMainActivity(), createPopupView,
                    "UI_POPUP_CREATE_ADD_Window", false, true);

            AppContext.getInstance().getHomeController()
                    .getView().getRootView().getWidth();
            AppContext.getInstance().getAccount();

            // Logged-in form: fixed 260dp wide and tall enough for the content plus a shadow on
            // top and bottom. It is placed at the bottom-right, raised by the anchor's height.
            createDialog.setWidth(DensityUtil.dp2px(260));
            createDialog.setHeight(createPopupView.getMeasuredHeight()
                    + createDialog.getShadowSize() * 2);
            createDialog
                    .showAtLocation(
                            AppContext.getInstance().getHomeController().getView()
                                    .getRootView(), Gravity.BOTTOM
                                    | Gravity.RIGHT, 0,
                            anchor.getHeight());// align bottom
        } else {

            // Logged-out form: a full-width bottom slider sized the same way as the file menu.
            createWindow = new SliderLayout(AppContext
                    .getInstance().getApplicationContext(), null, false, true, true);
            createWindow.init();
            StringUtil2.removeFromParent(createPopupView);
            createWindow.setContentView(createPopupView);
            createWindow
                    .setOnTouchOutsideListener(new CreatePopupOutsideTouchListener(this));// outside touch listener
            // create popup dialog and set content popup window
            createPopupDialog = PopupDialogFragment.newInstance(AppContext
                            .getInstance().getMainActivity(), createWindow,
                    "UI_POPUP_CREATE_ADD", true, false);
            createPopupDialog
                    .setAnimationStyle(R.style.View_Animation_BtoT);// show up in bottom

            int width = AppContext.getInstance().getHomeController()
                    .getView().getRootView().getWidth();
            int height = createPopupView.getMeasuredHeight()
                    + createWindow.getSliderHeight();


            createPopupDialog.setWidth(width);
            createPopupDialog.setHeight(height);
            createPopupDialog
                    .showAtLocation(
                            AppContext.getInstance().getHomeController().getView()
                                    .getRootView(), Gravity.BOTTOM
                                    | Gravity.LEFT, 0, 0);// align bottom
        }
    }


    /**
     * Follows the same reload sequence as onShown in home state: cancel, clear the list and
     * pending 11002 messages, restart the loader and redraw.
     */
    public void refreshAfterAdClose(){
         Logger.log("===============doAfterCloseAdRefresh");
        Log.e("fx_removead","fx_removead");
       FileLoaders.FileListLoader.cancelLoading();
        fileItems.clear();
        handler.removeMessages(11002);
        FileLoaders.FileListLoader.startLoading(handler, fileTypeResolver);
        fileBrowser.refresh(true);
    }

    /**
     * Copies the quick-start guide in the background into the folder passed as params[0].
     * onPostExecute then adds it to history and refreshes the page if it is current.
     */
    class GuideCopyTask extends BaseAsyncTask {
        /**
         * Set when the target already exists. The copy still runs and overwrites the file.
         */
        boolean guideExists = false;

        @Override
        public Object doInBackground(Object[] params) {
            return copyGuideFile(params);
        }

        /**
         * Returns the target path on success, or null when external storage is not mounted or the
         * copy fails.
         */
        public String copyGuideFile(Object... params) {
            String path = null;
            // check sd card
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                String language = AppContext.getInstance().getApplicationContext()
                        .getResources().getConfiguration().locale.getLanguage();
                String country = AppContext.getInstance().getApplicationContext()
                        .getResources().getConfiguration().locale.getCountry();

                String target = params[0] + File.separator
                        + "Get Started.pdf";
                String[] source = getEnGuideAssets();
                // Only the zh language with the CN country picks the Chinese guide and file name.
                // Every other locale, including zh with another country, gets the English one.
                if (!StringUtil2.isEmpty(language)
                        && language.equals("zh")
                        && country.equals("CN")) {

                    target = params[0] + File.separator + "快速指南.pdf";
                    source = getCnGuideAssets();
                }

                try {
                    File guideFile = new File(target);
                    if (guideFile.exists()) {
                        guideExists = true;
                    }
                } catch (Exception e) {
                }
                // After the guide, the icudtl.dat asset is copied into the work directory. Its
                // result and any exception are ignored, and the flag is cleared either way.
                if (copyAssetsToFile(new File(target), source)) {// copy ok
                    try {
                        String[] icuSource = {"icudtl.dat"};
                        String icuTarget = AppContext.getInstance().getStorageManager().getWorkDir()
                                .toString()
                                + "/icudtl.dat";
                        copyAssetsToFile(new File(icuTarget), icuSource);
                    } catch (Exception e) {
                    }

                    // clear flag so the guide is not copied next time
                    AppContext.getInstance().setFlag(
                            AppContext.getInstance().getSharedKey(),
                            false);
                    return target;
                }
            }
            return path;
        }

        @Override
        public void onPostExecute(Object result) {
            // Default open time, used when parsing fails or when the computed time falls before
            // it.
            String lastOpenTime = "1970-01-01 00:00:00";

            // if the guide file was copied, add it to history
            if (result != null) {
                // Whether the copied path is writable decides readOnly.
                boolean isEdit = FileUtils.isWritablePath(result.toString());
                Document document = new Document();
                document.uid = AnnotUtil.getUuid("");
                document.filePath = result.toString();
                document.readOnly = !isEdit;
                document.displayName = FileUtils.getFileName(result.toString());

                com.ralderia.doc.state.DocViewState state = new com.ralderia.doc.state.DocViewState();

                // The saved page index is copied into the view state only when it is above 0.
                int index = AppContext.getInstance().getSettings()
                        .getSavedPageIndex();
                if (index > 0)
                    state.pageIndex = index;

                String lastAccessTime = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date(new File(result.toString())
                                .lastModified()));
                HistoryManager.HistoryItem item = new HistoryManager.HistoryItem(
                        result.toString(), "", "", "", lastAccessTime,
                        state);
                item.setDocument(document);

                List<HistoryManager.HistoryItem> items = AppContext
                        .getInstance().getHistoryManager().getItems();

                try {
                    // Finds the oldest lastOpenTime in history and gives the guide a time one day
                    // (86,400,000 ms) earlier, which places it before every existing item. For
                    // example, items at T and T minus 3 days give the guide T minus 4 days. An
                    // empty history uses the current time instead.
                    if (items.size() > 0) {
                        String historyOpenTime = items.get(0)
                                .getLastOpenTime();
                        Date minDate = StringUtil2.getDateFormat().parse(
                                historyOpenTime);
                        for (int i = 0; i < items.size(); i++) {
                            String openTime = items.get(i).getLastOpenTime();
                            Date openDate = StringUtil2.getDateFormat().parse(
                                    openTime);
                            if (minDate.compareTo(openDate) > 0) {
                                minDate = openDate;
                            }
                        }

                        // one day before the oldest history item
                        long lastOpenTow = minDate.getTime() - 86400000L;
                        if (lastOpenTow >= StringUtil2.getDateFormat().parse(
                                "1970-01-01 00:00:00").getTime()) {
                            lastOpenTime = StringUtil2.getDateFormat().format(
                                    new Date(lastOpenTow));
                        }
                    } else {
                        lastOpenTime = StringUtil2.getDateFormat().format(
                                new Date());
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                item.setLastOpenTime(lastOpenTime);

                // The item is appended at the end of the history list.
                index = AppContext.getInstance().getHistoryManager().getItems()
                        .size();
                AppContext.getInstance().getHistoryManager()
                        .insertItem(index, item);

                HomePage currentModule = AppContext.getInstance()
                        .getHomeController().getCurrentPage();
                // Refreshes only when this page is the current one.
                if (currentModule == LocalHomePage.this) {
                    onShown();// refresh current module
                }
            }

        }
    }

    /**
     * Paste target source. It reports the browser's current folder. When a target is chosen, it
     * drops items that cannot go there and then hands off to performPaste, asking about name
     * clashes one at a time through confirmReplace first.
     */
    abstract class PasteTargetCallback implements HM_LocalDialog.TargetModel.TargetSource {

        @Override
        public String getPath() {
            return fileBrowser.getCurrentPath();
        }

        @Override
        public void setPath(String gotoPath) {
            // The list from getItems is edited in place while scanning. The index steps back after
            // each removal, so the next item is not skipped.
            List<FileItem> items = fileBrowser.getItems();

            List<FileItem> dups = null;
            for (int i = 0; i < items.size(); i++) {
                FileItem item = items.get(i);
                // copy folder into itself or its child, skip it
                if ((item.type & 0x10) != 0) {
                    // Bit 0x10 marks folders, which refreshFileList gives type 16; files have type
                    // 1 and skip both checks. A folder whose own path is the target is dropped
                    // with a toast.
                    if (item.path.equals(gotoPath)) {
                        String fixed = AppContext.getInstance().getApplicationContext()
                                .getString(R.string.fm_copy_self_error);
                        AppContext
                                .getInstance()
                                .getToastManager()
                                .show(String.format(fixed, item.name),
                                        1);

                        items.remove(i);
                        i--;
                        continue;
                    } else if (StringUtil2.ensureSuffix(gotoPath,
                            File.separator).startsWith(StringUtil2.ensureSuffix(item.path,
                            File.separator))) {
                        // Both paths end in a separator before the prefix test. So folder /a/b
                        // rejects target /a/b/c, because "/a/b/c/" starts with "/a/b/", but
                        // accepts /a/bc.
                        String fixed = AppContext.getInstance().getApplicationContext()
                                .getString(R.string.fm_copy_child_error);
                        AppContext
                                .getInstance()
                                .getToastManager()
                                .show(String.format(fixed, item.name),
                                        1);

                        items.remove(i);
                        i--;
                        continue;
                    }
                }

                // A clash is a same-named entry already in the target. Pasting into the item's own
                // folder, compared ignoring case, is not counted.
                if (new File(gotoPath + File.separator + item.name).exists()
                        && !item.parentPath.equalsIgnoreCase(gotoPath)) {
                    if (dups == null)
                        dups = new ArrayList<FileItem>();
                    dups.add(item);
                }
            }

            // items are empty
            if (items.isEmpty()) {
                // When every item was dropped, nothing is pasted and the list is rebuilt from
                // disk.
                refreshFileList();
                return;
            }

            if (dups != null) {
                confirmReplace(dups, gotoPath);
            } else {
                performPaste(gotoPath);
            }
        }

        /**
         * Does the actual paste into targetPath once clashes have been handled.
         */
        abstract void performPaste(String targetPath);

        /**
         * Takes the first clash off the list and shows a replace dialog naming it. The remaining
         * list, the apply-all checkbox, the dialog, the target and the current clash go to
         * ReplaceChoiceListener. An empty list goes straight to performPaste.
         */
        final void confirmReplace(List<FileItem> dups, final String gotoPath) {
            if (dups.isEmpty()) {
                performPaste(gotoPath);
                return;
            }

            final FileItem curDup = dups.remove(0);

            View content = View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._30500_fm_dialog_paste_exist,
                    null);
            TextView dupText = (TextView) content
                    .findViewById(R.id.lfm_paste_dialogtext);
            dupText.setText(String.format(
                    AppContext
                            .getInstance()
                            .getApplicationContext()
                            .getString(R.string.fm_paste_is_replace),
                    curDup.name));

            final CheckBox applyAll = (CheckBox) content
                    .findViewById(R.id.fm_paste_apply_all);

            final UIMatchDialog dlg = new UIMatchDialog(AppContext
                    .getInstance().getHomeController().getView().getHostActivity(),
                    0, true);
            dlg.setContentView(content);
            dlg.setTitle(AppContext.getInstance().getApplicationContext().getResources()
                    .getString(R.string.fm_file_exist));
            dlg.setButtonFlags(-2);
            dlg.setContentGravity(8);
            dlg.setOnCancelListener(new ReplaceCancelListener(this));

            dlg.setAnimationDuration(19L);
            dlg.setConfirmCallback(new ReplaceChoiceListener(this, applyAll, dups, dlg, gotoPath, curDup));
            dlg.show();
        }
    }
}
