/*
 * Runs the cloud-document page of the home screen: it signs in to a cloud store, lists its files
 * and folders, and handles upload, download, rename, delete and folder creation. The home
 * controller drives the lifecycle. loadModule registers the page, onActivityCreated caches the
 * host activity and builds the title items, getContentView and getToolbarView inflate their views
 * lazily, and onShown calls refresh. refresh chooses between a logged-out placeholder, connecting
 * the shared CloudSession, or listing the root folder, tracked by the loaded flag and currentDir.
 * The same views also serve a save-location picker shown in a dialog by showPage.
 */
package com.calrilin.cloud.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.cloud.CloudFileManager;
import com.calrilin.cloud.api.CloudApi;
import com.calrilin.cloud.entity.CloudFileBean;
import com.calrilin.cloud.session.CloudSession;
import com.calrilin.tools.dialog.CloudFileDeleteDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.config.ToolbarTags;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.HomePage;
import com.ralderia.home.cloud.MoreMenuHelper;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.view.dialog.fileselect.UIFileSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.ToolbarItem;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The page is both a loadable module and a home page, so the home controller calls its lifecycle
 * methods. onActivityCreated must run before getContentView and getToolbarView, because those use
 * the activity and the title items it creates.
 */
public class CloudDocView implements AppModule, HomePage {
    Drawable backIcon;
    Drawable destIcon;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    /**
     * Shown only in edit mode. updateSelectionState ticks it when the selected count equals the
     * adapter's file count.
     */
    private CheckBox selectAllBox;
    /**
     * Works as a button. updateSelectionState and exitEditMode swap its top drawable and text
     * colour between the enabled and disabled looks.
     */
    private TextView downloadText;
    private TextView deleteText;
    /**
     * The four drawables load once in onActivityCreated and are reused as enabled/disabled pairs
     * for the download and delete buttons.
     */
    private Drawable downloadIcon;
    private Drawable deleteIcon;
    private Drawable downloadDisabledIcon;
    private Drawable deleteDisabledIcon;
    /**
     * Full-screen transfer-list dialog, built anew on each showTaskList call.
     */
    UIMatchDialog taskDialog;
    /**
     * Caller's callback, stored by showPage each time the save-location picker opens.
     */
    ResultCallback saveListener;
    /**
     * Created on each showPage call. It hosts this page's own toolbar and content views.
     */
    UIMatchDialog chooseDialog;
    private Activity activity;
    /**
     * This page's entry in the home controller's shared toolbar. initToolbar adds it, onShown
     * selects it and onActivityDestroyed removes it.
     */
    ToolbarItem navBar;
    /**
     * The page's own title bar. getToolbarView creates it lazily and onActivityDestroyed nulls it
     * so it is rebuilt.
     */
    BaseToolBar toolBar;
    /**
     * Always placed at the left of the title bar, except while edit mode swaps it for backItem.
     */
    private TitleView homeItem;
    /**
     * Shown in edit mode in place of homeItem. Its text carries the current selection count.
     */
    private TitleView backItem;
    TitleView syncItem;
    TitleView taskItem;
    TitleView moreItem;
    private TitleView newFolderItem;
    private View rootView;
    TextView retryText;
    RelativeLayout listLayout;
    private RecyclerView recyclerView;
    private ImageView unloginIcon;
    LinearLayout cloudLayout;
    private TextView goUseText;
    TextView dirText;
    TextView lastDirText;
    /**
     * Built once in initToolbar and reconfigured on every showSortMenu call.
     */
    MoreMenuHelper.MorePopupWindow morePopup;
    /**
     * Created inside getContentView, so any method that touches the adapter needs the content view
     * inflated first.
     */
    CloudFileAdapter adapter;
    private DocEventListener listener;
    CloudApi cloudApi;
    /**
     * Cloud file that updateCurrentFile uploads a new version of. While it is null, that method
     * does nothing.
     */
    CloudFileBean currentFile;
    /**
     * Emptied by refresh when the user is logged out.
     */
    List<CloudFileBean> fileList = new ArrayList<>();
    /**
     * Together with a connected CloudSession, this lets refresh skip reloading. It is reset on
     * destroy, on logout, and on an account change while another page is current.
     */
    boolean loaded = false;
    /**
     * Holds either this initial constant, which refreshCurrentDir and uploadFiles treat as the
     * root listing, or a folder id that is passed to loadFolder or used as the upload target.
     */
    String currentDir = "\u5168\u90e8\u6587\u4ef6";
    /**
     * Reset to zero in onActivityDestroyed along with the other load state.
     */
    long lastRefreshTime = 0L;

    // Lets the listener classes open the private file menu.
    static void accessShowFileMenu(CloudDocView view, CloudFileBean bean) {
        view.showFileActionSheet(bean);
    }

    @Override
    public boolean loadModule() {
        // Reports whatever the home controller's addPage returns.
        return AppContext.getInstance().getHomeController().addPage(this);
    }

    @Override
    public void onActivityCreated() {
        // The cached host activity is needed by getContentView's inflate and by the drawable loads
        // just below.
        activity = AppContext.getInstance().getHomeController().getView().getHostActivity();
        cloudApi = new CloudApi();
        backIcon = activity.getResources().getDrawable(R.drawable._30500_pathctl_back_normal);
        destIcon = activity.getResources().getDrawable(R.drawable._30500_pathctl_dest_normal);
        downloadIcon = activity.getResources().getDrawable(R.drawable._30500_cloud_download_normal);
        downloadDisabledIcon = activity.getResources().getDrawable(R.drawable._30500_cloud_download_pressed);
        deleteIcon = activity.getResources().getDrawable(R.drawable._30500_fb_delete_normal);
        deleteDisabledIcon = activity.getResources().getDrawable(R.drawable._30500_fb_delete_pressed);
        // initToolbar must run here, before getToolbarView, because getToolbarView adds the
        // homeItem it creates.
        initToolbar();
        // The listener is kept in a field so onActivityDestroyed can unregister the same instance.
        AppContext.getInstance().getEventManager().registerListener(listener = new CloudDocListener(this));
        AppContext.getInstance().getHomeController().addDocEventListener(new CloudBackKeyHandler(this));
    }

    @Override
    public View getContentView() {
        // Inflated only once. Later calls return the same view, which is why showPage must detach
        // it from its old parent before reusing it.
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.page_foxit_cloud, null);
            // inflated without a parent, the page fills whatever container it is added to
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_list);
            dirText = (TextView) rootView.findViewById(R.id.tv_dir);
            lastDirText = (TextView) rootView.findViewById(R.id.tv_dir_last);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cloud_file);
            retryText = (TextView) rootView.findViewById(R.id.tv_retry);
            cloudLayout = (LinearLayout) rootView.findViewById(R.id.ll_cloud);
            goUseText = (TextView) rootView.findViewById(R.id.tv_go_use);
            unloginIcon = (ImageView) rootView.findViewById(R.id.iv_unlogin);
            bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fun);
            downloadText = (TextView) rootView.findViewById(R.id.tv_down);
            topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
            deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
            selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_all);
            // Each listener receives this page so it can call back into its methods.
            selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
            retryText.setOnClickListener(new RefreshClickListener(this));
            goUseText.setOnClickListener(new CloudAuthClickListener(this));
            dirText.setOnClickListener(new CloudBackClickListener(this));
            downloadText.setOnClickListener(new CloudDownloadClickListener(this));
            deleteText.setOnClickListener(new CloudBatchActionClickListener(this));
            // false means the list is not reversed.
            LinearLayoutManager manager = new LinearLayoutManager(AppContext.getInstance().getMainActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter is built with the main activity, while the root view is inflated with
            // the host activity.
            adapter = new CloudFileAdapter(AppContext.getInstance().getMainActivity());
            // VERTICAL matches the layout manager.
            DividerItemDecoration decoration = new DividerItemDecoration(AppContext.getInstance().getMainActivity(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(AppContext.getInstance().getMainActivity(),
                    R.drawable.shape_line)));
            recyclerView.addItemDecoration(decoration);
            // The adapter reports item clicks, "more" clicks and selection changes through these
            // three listeners.
            adapter.setItemClickListener(new CloudItemOpenListener(this));
            adapter.setMoreClickListener(new CloudItemLongClickListener(this));
            adapter.setSelectionListener(new CloudPullRefreshListener(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(manager);
        }
        return rootView;
    }

    @Override
    public View getToolbarView() {
        // Built on first use. homeItem must already exist, which onActivityCreated guarantees
        // through initToolbar.
        if (toolBar == null) {
            toolBar = new TopBar(AppContext.getInstance().getApplicationContext());
            toolBar.addItem(homeItem, ITB_BaseBar.TB_Position.Position_LT);
        }
        BaseToolBar bar = toolBar;
        // The title text is looked up through AppResource with the "cloud_modeltitle" key and the
        // cloud_doc string resource.
        String title = AppResource.getString(AppContext.getInstance().getApplicationContext(), "cloud_modeltitle", R.string.cloud_doc);
        AppContext.getInstance().getAppDisplay();
        // The title size is converted from pixels to dp. The title is set on every call, so any
        // title set by showSelectSavePath is replaced the next time this runs.
        bar.setTitle(title, DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        return toolBar.getContentView();
    }

    @Override
    public void onShown() {
        // navBar is null until initToolbar runs. Once it exists, the shared toolbar highlights
        // this page's entry and homeItem gets its selector icon and accessibility text.
        if (navBar != null) {
            AppContext.getInstance().getHomeController().getView().getToolbar().select(navBar);
            homeItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector",
                    R.drawable._30500_hm_navigation_selector));
            homeItem.setContentDescription(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
        }
        // Called on every show. refresh returns early when the page is already loaded and the
        // session is connected, so showing the page again does not fetch again.
        refresh();
    }

    @Override
    public void onActivityDestroyed() {
        // The nav entry and the event listener are removed here, the same ones registered in
        // onActivityCreated.
        AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(navBar);
        AppContext.getInstance().getEventManager().unregisterListener(listener);
        // toolBar is nulled so the next getToolbarView() builds a fresh bar. rootView is nulled for
        // the same reason with the content view.
        BaseToolBar bar = toolBar;
        if (bar != null) {
            bar.clearItems();
            toolBar = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        // Clearing loaded and the shared session means the next refresh, after the activity is
        // recreated, goes through connect or list again instead of returning early.
        loaded = false;
        lastRefreshTime = 0L;
        CloudSession.getInstance().clear();
    }

    @Override
    public boolean unloadModule() {
        return AppContext.getInstance().getHomeController().removePage(this);
    }

    /**
     * If this page is showing, refresh runs now. Otherwise loaded is cleared so the next onShown
     * reloads. After that, the nav entry's subtext is emptied on logout, or fetchUserInfo runs
     * when logged in.
     */
    public void onAccountChanged() {
        if (AppContext.getInstance().getHomeController().getCurrentPage() instanceof CloudDocView) {
            refresh();
        } else {
            loaded = false;
            CloudSession.getInstance().clear();
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            navBar.setSubText("");
        } else {
            fetchUserInfo();
        }
    }

    /**
     * Does nothing until getContentView has inflated the icon.
     */
    public void setPortrait(boolean visible) {
        ImageView icon = unloginIcon;
        if (icon == null) {
            return;
        }
        if (visible) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Has three outcomes. When logged out, it shows the placeholder and clears all load state.
     * When already loaded and connected, it does nothing. Otherwise it hides every area and starts
     * a load. It uses listLayout and the other content views, so getContentView must have run
     * first.
     */
    public void refresh() {
        // Logged out: the bar is reduced to homeItem, the list and retry text are hidden, and only
        // cloudLayout (the placeholder) stays visible.
        if (!AccountManager.getInstance().isLoggedIn()) {
            BaseToolBar bar = toolBar;
            if (bar != null) {
                bar.clearItems();
                toolBar.addItem(homeItem, ITB_BaseBar.TB_Position.Position_LT);
            }
            listLayout.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
            cloudLayout.setVisibility(View.VISIBLE);
            fileList.clear();
            loaded = false;
            CloudSession.getInstance().clear();
            return;
        }
        // The early return is what keeps onShown from refetching each time the page appears.
        if (loaded && CloudSession.getInstance().isConnected()) {
            return;
        }
        // Only homeItem stays on the bar while loading. The list, retry and placeholder areas are
        // all hidden until a load result arrives.
        BaseToolBar bar = toolBar;
        if (bar != null) {
            bar.clearItems();
            toolBar.addItem(homeItem, ITB_BaseBar.TB_Position.Position_LT);
        }
        listLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        cloudLayout.setVisibility(View.GONE);
        // A connected session goes straight to listing the root with reload false. Otherwise
        // connectCloud runs first, and CloudLoadStatusCallback receives the result.
        if (CloudSession.getInstance().isConnected()) {
            loadCloudFiles(false);
        } else {
            connectCloud();
        }
    }

    public void connectCloud() {
        // Progress is shown before the request. Its callback receives the outcome.
        AppContext.getInstance().getMainActivity().showProgress();
        cloudApi.connect(new CloudLoadStatusCallback(this));
    }

    public void loadCloudFiles(boolean reload) {
        AppContext.getInstance().getMainActivity().showProgress();
        // The reload flag is handed to the callback unchanged; refreshCurrentDir passes true and
        // refresh passes false.
        cloudApi.listRoot(new CloudFileListCallback(this, reload));
    }

    public void loadFileFolder(CloudFileBean bean, boolean reload) {
        AppContext.getInstance().getMainActivity().showProgress();
        // Lists the folder by bean.id, so bean must be non-null. The bean and reload flag go to
        // the callback.
        cloudApi.listFolder(bean.id, new CloudFolderOpenCallback(this, bean, reload));
    }

    public void loadFolder(String folderId) {
        AppContext.getInstance().getMainActivity().showProgress();
        // Takes a bare folder id, which is what currentDir holds below the root.
        cloudApi.listFolder(folderId, new CloudListRefreshCallback(this));
    }

    /**
     * Example: while currentDir still holds its initial constant, loadCloudFiles(true) runs. If
     * currentDir is "f123", loadFolder("f123") runs.
     */
    public void refreshCurrentDir() {
        if (currentDir.equals("\u5168\u90e8\u6587\u4ef6")) {
            loadCloudFiles(true);
        } else {
            loadFolder(currentDir);
        }
    }

    /**
     * Only navBar goes into the shared home toolbar here. The title items are kept in fields, and
     * getToolbarView, refresh, the edit-mode methods and the save-path methods place them into
     * toolBar.
     */
    private void initToolbar() {
        navBar = new ToolbarItem(AppContext.getInstance().getApplicationContext());
        navBar.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_navi_icon", R.drawable._30500_cloud_navi_icon));
        navBar.setText(AppResource.getString(AppContext.getInstance().getApplicationContext(), "cloud_modeltitle", R.string.cloud_doc));
        navBar.setTag(ToolbarTags.CLOUD);
        navBar.setOnItemClickListener(new CloudSidebarClickListener(this));
        AppContext.getInstance().getHomeController().getView().getToolbar().addItem(navBar, ITB_BaseBar.TB_Position.Position_LT);
        homeItem = new TitleView(AppContext.getInstance().getApplicationContext());
        // The "isFirstMember" preference defaults to true when never stored, so a fresh install
        // gets the "_new" navigation icon variant.
        if (PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true)) {
            homeItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal_new));
        } else {
            homeItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal));
        }
        homeItem.setOnItemClickListener(new CloudMenuCloseClickListener(this));
        backItem = new TitleView(AppContext.getInstance().getApplicationContext());
        // Starts at "0". updateSelectionState rewrites it with the selected count.
        backItem.setTextSize(12);
        backItem.setText("0");
        backItem.setImageRes(R.drawable._70000_rd_back_normal);
        backItem.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        backItem.setOnItemClickListener(new CloudHomeClickListener(this));
        newFolderItem = new TitleView(AppContext.getInstance().getApplicationContext());
        newFolderItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_newfloder", R.drawable._30500_cloud_newfloder_normal));
        newFolderItem.setOnItemClickListener(new CloudSearchClickListener(this));
        syncItem = new TitleView(AppContext.getInstance().getApplicationContext());
        syncItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_sync", R.drawable._30500_cloud_sync_normal));
        syncItem.setOnItemClickListener(new CloudMoreClickListener(this));
        taskItem = new TitleView(AppContext.getInstance().getApplicationContext());
        // The task icon starts in its "new" variant while CloudFileManager reports a new task.
        // showTaskList resets both the icon and the flag.
        if (CloudFileManager.getInstance().hasNewTask(AppContext.getInstance().getApplicationContext())) {
            taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklistnew_normal));
        } else {
            taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist_normal));
        }
        taskItem.setOnItemClickListener(new CloudViewModeClickListener(this));
        moreItem = new TitleView(AppContext.getInstance().getApplicationContext());
        // The more item gets a fixed view id. showSortMenu anchors its popup under this item's
        // view.
        moreItem.setId(R.id.fb_local_item_more);
        moreItem.setImageRes(R.drawable._30500_hm_more_normal);
        moreItem.setOnItemClickListener(new CloudSortClickListener(this));
        morePopup = new MoreMenuHelper.MorePopupWindow(AppContext.getInstance().getApplicationContext());
    }

    /**
     * The popup is set up again on each call with this page's name and the current account info,
     * then dropped down under moreItem.
     */
    final void showSortMenu() {
        morePopup.setup(getName(), AppFoxitAccount.getInstance().getAccountInfo());
        morePopup.setOnItemClickListener(new CloudPopupItemClickListener(this));
        morePopup.showAsDropDown(moreItem.getContentView());
    }

    /**
     * Needs both the content view and toolBar built. The right-side items and homeItem are swapped
     * for backItem, the top layout is replaced by the bottom action bar and the select-all box,
     * and the adapter enters select mode.
     */
    public void enterEditMode() {
        bottomLayout.setVisibility(View.VISIBLE);
        selectAllBox.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        toolBar.removeItem(syncItem);
        toolBar.removeItem(taskItem);
        toolBar.removeItem(moreItem);
        toolBar.removeItem(homeItem);
        toolBar.addItem(backItem, ITB_BaseBar.TB_Position.Position_LT);
        adapter.enterSelectMode();
    }

    /**
     * Reverses enterEditMode. The download button is reset to its disabled look, and the delete
     * button only to its grey look. syncItem, taskItem and moreItem return at right-bottom in that
     * order, with homeItem at the left.
     */
    public void exitEditMode() {
        downloadText.setCompoundDrawablesWithIntrinsicBounds(null, downloadDisabledIcon, null, null);
        downloadText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterGray));
        downloadText.setEnabled(false);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, deleteDisabledIcon, null, null);
        deleteText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterGray));
        bottomLayout.setVisibility(View.GONE);
        selectAllBox.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        toolBar.addItem(syncItem, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.addItem(taskItem, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_RB);
        toolBar.removeItem(backItem);
        toolBar.addItem(homeItem, ITB_BaseBar.TB_Position.Position_LT);
        adapter.resetToNormalMode();
    }

    /**
     * The confirm listener receives both this page and the dialog.
     */
    public void showCreateFolderDialog() {
        InputAlertDialog dialog = new InputAlertDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitleText("\u65b0\u5efa\u6587\u4ef6\u5939");
        dialog.setConfirmCallback(new CloudCreateFolderConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * A bottom sheet titled with the file's name. The rename and delete rows each get a listener
     * holding this page, the sheet and the bean.
     */
    void showFileActionSheet(CloudFileBean bean) {
        BottomSheetDialog dialog = new BottomSheetDialog(AppContext.getInstance().getMainActivity());
        View view = AppContext.getInstance().getMainActivity().getLayoutInflater().inflate(R.layout.popup_cloud_bottom_view, null);
        ((TextView) view.findViewById(com.bravonor.adsdk.R.id.tv_title)).setText(bean.name);
        ((LinearLayout) view.findViewById(R.id.ll_rename)).setOnClickListener(new CloudFileActionClickListener(this, dialog, bean));
        ((LinearLayout) view.findViewById(R.id.ll_delete)).setOnClickListener(new CloudFileSingleSelectClickListener(this, dialog, bean));
        dialog.setContentView(view);
        dialog.show();
    }

    public void showRenameDialog(CloudFileBean bean) {
        // split takes a regex, so the dot is escaped. Trailing empty strings are dropped, so "a."
        // gives just ["a"].
        String[] parts = bean.name.split("\\.");
        InputAlertDialog dialog = new InputAlertDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitleText("\u91cd\u547d\u540d");
        // Pre-fill the name without its extension.
        if (parts.length > 1) {
            // Cuts the last part and its dot. Example: "report.v2.pdf" gives parts ending in
            // "pdf", so 13 - 3 - 1 = 9 and "report.v2" is prefilled. ".bashrc" splits to ["",
            // "bashrc"], so 7 - 6 - 1 = 0 and the field is empty.
            dialog.setInputText(bean.name.substring(0, bean.name.length() - parts[parts.length - 1].length() - 1));
        } else {
            // A name with no dot, or whose split left one part, is shown whole.
            dialog.setInputText(bean.name);
        }
        dialog.selectInput();
        dialog.setConfirmCallback(new RenameDialogListener(this, dialog, bean));
        dialog.show();
    }

    public void showDeleteDialog(List<CloudFileBean> list) {
        CloudFileDeleteDialog dialog = new CloudFileDeleteDialog(AppContext.getInstance().getMainActivity());
        // Only a batch of two or more gets a custom message, with list.size() placed between its
        // two fixed parts (for example, 3). A single item keeps the dialog's default content.
        if (list.size() > 1) {
            dialog.setContent("\u786e\u8ba4\u5220\u9664\u9009\u4e2d\u7684" + list.size() + "\u4e2a\u6761\u76ee\uff1f");
        }
        dialog.setConfirmCallback(new DeleteConfirmListener(this, dialog, list));
        dialog.show();
    }

    /**
     * Runs on selection changes. It writes the count into backItem, syncs the select-all box and
     * sets the enabled state of both bottom buttons.
     */
    public void updateSelectionState() {
        int size = adapter.getSelectedFiles().size();
        backItem.setText("" + size);
        // An empty list with nothing selected also makes the sizes equal, so the box is ticked
        // there too.
        if (size == adapter.getFiles().size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        // With nothing selected, both buttons are disabled and greyed, and the method returns
        // before the folder scan.
        if (size == 0) {
            downloadText.setEnabled(false);
            deleteText.setEnabled(false);
            downloadText.setCompoundDrawablesWithIntrinsicBounds(null, downloadDisabledIcon, null, null);
            downloadText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterGray));
            deleteText.setCompoundDrawablesWithIntrinsicBounds(null, deleteDisabledIcon, null, null);
            deleteText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterGray));
            return;
        }
        // Download is only available when no folder is selected.
        int index = 0;
        int noFolder;
        // noFolder is 1 if the scan ends without finding a folder, or 0 at the first item whose
        // typeId is "cmis:folder". Example: selection [file, folder] stops at index 1 with 0, so
        // delete is enabled and download greyed.
        while (true) {
            if (index >= adapter.getSelectedFiles().size()) {
                noFolder = 1;
                break;
            }
            if (adapter.getSelectedFiles().get(index).typeId.equals("cmis:folder")) {
                noFolder = 0;
                break;
            }
            index++;
        }
        // Delete is enabled for any non-empty selection, folders included.
        deleteText.setEnabled(true);
        if (noFolder != 0) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(null, downloadIcon, null, null);
            downloadText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterBlack));
            downloadText.setEnabled(true);
        } else {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(null, downloadDisabledIcon, null, null);
            downloadText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterGray));
            downloadText.setEnabled(false);
        }
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, deleteIcon, null, null);
        deleteText.setTextColor(AppContext.getInstance().getMainActivity().getResources().getColor(R.color.colorSubjectCharacterBlack));
    }

    /**
     * A local file picker rooted at FileUtils.getRootPath() and filtered by VisibleFileFilter. Its
     * title, buttons and callbacks are set after show.
     */
    final void showUploadDialog() {
        UIFileSelectDialog dialog = new UIFileSelectDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                FileUtils.getRootPath());
        dialog.refresh(new VisibleFileFilter(this), false);
        dialog.show();
        dialog.setTitle(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.cloud_uploadfile_title));
        // 129 is 128 + 1. The upload (128) button is disabled at start.
        dialog.setButtonFlags(129L);
        dialog.setButtonEnabled(false, MatchDialog.DIALOG_UPLOAD);
        dialog.setDismissCallback(new DialogCancelListener(this));
        dialog.setListener(new FileSelectDialogListener(this, dialog));
    }

    /**
     * The progress message is shown before the upload request starts.
     */
    public void uploadFiles(List<String> list) {
        AppContext.getInstance().getMainActivity().showProgressMessage("\u6b63\u5728\u4e3a\u60a8\u4e0a\u4f20...");
        String folderId;
        // At the root, the target is the folder id stored under the "objectId" preference.
        // Anywhere else, it is the current folder id.
        if (currentDir.equals("\u5168\u90e8\u6587\u4ef6")) {
            folderId = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getString("objectId");
        } else {
            folderId = currentDir;
        }
        Logger.log("curId:" + folderId);
        cloudApi.upload(folderId, list, new UploadCallback(this));
    }

    /**
     * Opening the list clears the new-task flag and restores the plain task icon, then builds both
     * tabs from CloudFileManager's stored task paths.
     */
    final void showTaskList() {
        taskItem.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_tasklist", R.drawable._30500_cloud_tasklist_normal));
        CloudFileManager.getInstance().setHasNewTask(AppContext.getInstance().getMainActivity(), false);
        RelativeLayout rootLayout = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                R.layout._30500_cloud_task_list, null);
        RelativeLayout uploadLayout = (RelativeLayout) rootLayout.findViewById(R.id.upload_rl);
        RelativeLayout downloadLayout = (RelativeLayout) rootLayout.findViewById(R.id.download_rl);
        ImageView uploadButton = (ImageView) rootLayout.findViewById(R.id.tasklist_upload_btn);
        ImageView downloadButton = (ImageView) rootLayout.findViewById(R.id.tasklist_download_btn);
        ImageView uploadLine = (ImageView) rootLayout.findViewById(R.id.tasklist_upload_btn_line);
        ImageView downloadLine = (ImageView) rootLayout.findViewById(R.id.tasklist_download_btn_line);
        // The upload area starts hidden, so the download tab shows first. The two tab listeners
        // get the same views in swapped order to toggle between them.
        uploadLayout.setVisibility(View.GONE);
        uploadButton.setOnClickListener(new ListTabClickListener(this, uploadButton, downloadButton, uploadLine, downloadLine,
                uploadLayout, downloadLayout));
        downloadButton.setOnClickListener(new GridTabClickListener(this, uploadButton, downloadButton, uploadLine, downloadLine,
                downloadLayout, uploadLayout));
        LinearLayout uploadList = (LinearLayout) rootLayout.findViewById(R.id.upload_list);
        LinearLayout downloadList = (LinearLayout) rootLayout.findViewById(R.id.download_list);
        TextView downloadEmptyText = (TextView) rootLayout.findViewById(R.id.download_notask);
        TextView uploadEmptyText = (TextView) rootLayout.findViewById(R.id.upload_notask);
        ScrollView downloadScroll = (ScrollView) rootLayout.findViewById(R.id.download_sv);
        ScrollView uploadScroll = (ScrollView) rootLayout.findViewById(R.id.upload_sv);
        List<String> downloadTasks = CloudFileManager.getInstance().getDownloadTasks(AppContext.getInstance().getMainActivity());
        // A null or empty list shows the "no task" text instead of the scroll view.
        if (downloadTasks != null && downloadTasks.size() > 0) {
            downloadScroll.setVisibility(View.VISIBLE);
            downloadEmptyText.setVisibility(View.GONE);
            for (int index = 0; index < downloadTasks.size(); index++) {
                View itemView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout.item_cloud_task_list, null);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                ImageView deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
                // Shows the part after the last "/". Example: "/sdcard/a/b.pdf" gives "b.pdf". A
                // path with no "/" gives lastIndexOf -1, then 0, so the whole string is shown.
                nameText.setText(downloadTasks.get(index).substring(downloadTasks.get(index).lastIndexOf("/") + 1,
                        downloadTasks.get(index).length()));
                iconView.setImageResource(adapter.getFileIcon(downloadTasks.get(index)));
                // The row's remove listener gets the list, the row index, the container and the
                // row itself. The open listener gets the list and index.
                deleteButton.setOnClickListener(new RemoveLocalFileClickListener(this, downloadTasks, index, downloadList, itemView));
                itemView.setOnClickListener(new OpenLocalFileClickListener(this, downloadTasks, index));
                downloadList.addView(itemView);
            }
        } else {
            downloadScroll.setVisibility(View.GONE);
            downloadEmptyText.setVisibility(View.VISIBLE);
        }
        List<String> uploadTasks = CloudFileManager.getInstance().getUploadTasks(AppContext.getInstance().getMainActivity());
        if (uploadTasks != null && uploadTasks.size() > 0) {
            uploadScroll.setVisibility(View.VISIBLE);
            uploadEmptyText.setVisibility(View.GONE);
            for (int index = 0; index < uploadTasks.size(); index++) {
                View itemView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout.item_cloud_task_list, null);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                ImageView deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
                nameText.setText(uploadTasks.get(index).substring(uploadTasks.get(index).lastIndexOf("/") + 1,
                        uploadTasks.get(index).length()));
                iconView.setImageResource(adapter.getFileIcon(uploadTasks.get(index)));
                // Same row layout as the download side, with upload-specific listeners.
                deleteButton.setOnClickListener(new RemoveSharedFileClickListener(this, uploadTasks, index, uploadList, itemView));
                itemView.setOnClickListener(new OpenFileClickListener(this, uploadTasks, index));
                uploadList.addView(itemView);
            }
        } else {
            uploadScroll.setVisibility(View.GONE);
            uploadEmptyText.setVisibility(View.VISIBLE);
        }
        // Full-screen with no bottom bar. Its title bar is a separate BaseToolBar with one back
        // item on the left.
        taskDialog = new UIMatchDialog(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                R.style.rd_dialog_fullscreen_style, false);
        taskDialog.setBottomBarVisibility(View.GONE);
        ITB_BaseBar bar = new BaseToolBar(AppContext.getInstance().getApplicationContext());
        ITB_BaseItem item = new TitleView(AppContext.getInstance().getApplicationContext());
        item.setImageRes(R.drawable._70000_rd_back_normal);
        bar.addItem(item, ITB_BaseBar.TB_Position.Position_LT);
        bar.setTitle("\u4f20\u8f93\u5217\u8868", DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        taskDialog.setTitleBar(bar.getContentView());
        item.setOnItemClickListener(new DismissClickListener(this));
        taskDialog.setOnDismissListener(new DismissEmptyListener(this));
        taskDialog.setContentView(rootLayout);
        taskDialog.show();
    }

    /**
     * Reuses this page's single toolbar and content view inside a new dialog to pick a save
     * folder. The list argument goes to the dialog's confirm listener.
     */
    public void showPage(Activity activity, List<String> list, ResultCallback listener) {
        saveListener = listener;
        chooseDialog = new UIMatchDialog(activity);
        View toolbarView = getToolbarView();
        // An Android view can have only one parent, so each view is detached before the dialog
        // adopts it. Otherwise addView throws.
        if (toolbarView.getParent() != null) {
            ((ViewGroup) toolbarView.getParent()).removeView(toolbarView);
        }
        // The second getToolbarView call returns the same view, since toolBar now exists, and
        // resets the default title.
        chooseDialog.setTitleBar(getToolbarView());
        View contentView = getContentView();
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        chooseDialog.setContentView(contentView);
        // 5 is 4 + 1. The OK (4) button is disabled when logged out, since no cloud folder can be
        // chosen.
        chooseDialog.setButtonFlags(5L);
        if (!AccountManager.getInstance().isLoggedIn()) {
            chooseDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        }
        chooseDialog.setListener(new ConfirmDialogListener(this, list));
        chooseDialog.setDismissCallback(new ConfirmDialogCallback(this));
        chooseDialog.show();
        // When already loaded and connected, any selection mode is left and the page switches
        // straight to save-path mode. Otherwise the selection is cleared and refresh loads the
        // data first.
        if (AccountManager.getInstance().isLoggedIn() && loaded && CloudSession.getInstance().isConnected()) {
            if (adapter.mode == adapter.selectMode) {
                exitEditMode();
            }
            showSelectSavePath();
        } else {
            adapter.clearSelection();
            refresh();
        }
        // When logged out, the bar is emptied completely, homeItem included.
        if (!AccountManager.getInstance().isLoggedIn()) {
            BaseToolBar bar = toolBar;
            if (bar != null) {
                bar.clearItems();
            }
        }
    }

    /**
     * Switches the bar to save-location mode with only newFolderItem at right-bottom, and puts the
     * adapter into its edit mode.
     */
    public void showSelectSavePath() {
        toolBar.setTitle("\u9009\u62e9\u4fdd\u5b58\u4f4d\u7f6e");
        toolBar.clearItems();
        toolBar.addItem(newFolderItem, ITB_BaseBar.TB_Position.Position_RB);
        adapter.setEditMode();
    }

    /**
     * Reverses showSelectSavePath when the bar exists. The adapter is reset to normal mode even
     * when it does not.
     */
    public void restoreTitleBar() {
        BaseToolBar bar = toolBar;
        if (bar != null) {
            bar.setTitle("\u4e91\u6587\u6863");
            toolBar.addItem(syncItem, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(taskItem, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(moreItem, ITB_BaseBar.TB_Position.Position_RB);
            toolBar.addItem(homeItem, ITB_BaseBar.TB_Position.Position_LT);
            toolBar.removeItem(newFolderItem);
        }
        adapter.resetToNormalMode();
    }

    /**
     * There are two routes. Before onActivityCreated has set cloudApi, the user info is posted
     * straight over HTTP with the session token and user id. After that, it goes through
     * cloudApi.getUserInfo. Each route uses its own storage-size callback.
     */
    public void fetchUserInfo() {
        CloudApi api = cloudApi;
        if (api == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cmisToken", CloudSession.getInstance().getToken());
            params.put("userId", AccountManager.getInstance().getAccountInfo().userInfoEntity.userId);
            HttpManager.getInstance().post("https://doc.example/platform/user/getUserInfo", params, new StorageSizeLoadCallback(this));
            return;
        }
        api.getUserInfo(AccountManager.getInstance().getAccountInfo().userInfoEntity.userId, new StorageSizeCallback(this));
    }

    // Asks whether a document from the cloud folder should be synced before it is closed.
    public void syncDocument(DM_Document document, DM_Event.EventListener callback) {
        // When logged out, no dialog is shown and the callback fires at once with (null, true, 0,
        // null).
        if (!AccountManager.getInstance().isLoggedIn()) {
            callback.onEvent(null, true, 0, null);
            return;
        }
        // Only paths under the signed-in user's cloud directory prompt. Any other path gets the
        // same immediate callback.
        if (isCloudFile(document.getDocumentInfo().filePath)) {
            CommonAlertDialog dialog = new CommonAlertDialog(AppContext.getInstance().getMainActivity());
            dialog.setTitleText("\u4e91\u6587\u6863");
            dialog.setContentText("\u540c\u6b65\u661f\u8fb0\u4e91\u6587\u6863\u4e2d\u4fee\u6539\u7684\u6587\u4ef6\uff1f");
            // A touch outside does not close the dialog, but the cancelable flag is set. The OK
            // listener also receives the document, while the cancel listener gets only the dialog
            // and callback.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelableFlag(true);
            dialog.setOkCallback(new CloudDocOkClickListener(this, dialog, callback, document));
            dialog.setCancelCallback(new CloudDialogCancelListener(this, dialog, callback));
            dialog.show();
        } else {
            callback.onEvent(null, true, 0, null);
        }
    }

    public void updateCurrentFile(String path) {
        // No update request is sent, and no progress shown, when no cloud file is current.
        if (currentFile == null) {
            return;
        }
        AppContext.getInstance().getMainActivity().showProgress();
        Logger.log("curCloudFileBean:" + currentFile.id);
        // Sends the new local file at path against currentFile.id. CloudSyncCallback receives the
        // result.
        cloudApi.updateFile(currentFile.id, path, new CloudSyncCallback(this));
    }

    private boolean isCloudFile(String path) {
        // A plain prefix test against CloudFileManager's directory for the current user id. A null
        // path returns false.
        return path != null && path.startsWith(CloudFileManager.getInstance()
                .getUserDir(AccountManager.getInstance().getAccountInfo().userInfoEntity.userId));
    }

    @Override
    public String getName() {
        // Fixed name, also passed to the sort popup in showSortMenu.
        return "foxitCloud";
    }

    @Override
    public String getTag() {
        return "HM_FOXIT_CLOUD";
    }

    @Override
    public void onHidden() {}

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as not handled by this page.
        return false;
    }

    /**
     * The callback type stored by showPage as saveListener. It carries a success flag and an
     * integer code.
     */
    public interface ResultCallback {
        void onResult(boolean success, int code);
    }
}
