/*
 * Builds and drives a panel for choosing PDF files and merging them into one output file. The
 * first constructor inflates the views and opens in list mode; setMode then swaps the toolbar
 * items and content between browsing for files to add (0), the merge list (1) and a selectable
 * grid for deleting (2). Files picked in the browser join selectedFiles, the ordered, path-unique
 * list of inputs, and are checked one at a time for encryption and passwords before
 * refreshSelectedList rebuilds the grid from that list. prepareMerge and the second constructor
 * both put into slot 0 of a DM_Event a list whose first entry carries only the output path and
 * whose remaining entries are the inputs in merge order.
 */
package com.ralderia.module.createpdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.home.view.PathBar;
import com.ralderia.home.view.widget.SelectAllView;
import com.ralderia.module.createpdf.widget.DragDeleteGridView;
import com.ralderia.module.createpdf.widget.EditFileAdapter;
import com.ralderia.module.createpdf.widget.GridFileItem;
import com.ralderia.module.createpdf.widget.MergeFileAdapter;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.FileBrowserListener;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.FileBrowser;
import com.ralderia.view.filebrowser.adapter.BaseFileAdapter;
import com.ralderia.view.filebrowser.adapter.ThumbnailLoader;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.lantelix.commonlibrary.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds both the UI state and the merge input list; the listener and runnable objects it creates
 * each receive this panel, so they read and change these package-visible fields directly.
 */
public class MergePdfPanel {

    private View rootView;              // 完整视图
    private ViewGroup contentView;      // 内容视图
    private TextView countText;         // 显示数量
    private ViewGroup bottomContainer;  // 底部按钮容器
    private View tipsView;              // 提示视图

    /**
     * Text put on countButton each time mode 0 is set up; it starts as "0" in initViews.
     */
    private String countValue;
    // 初始化
    private BaseToolBar titleBar;                     // 第一行工具栏
    private TitleView closeButton;                  // 关闭按钮
    TitleView titleButton;                  // 标题按钮
    TitleView countButton;
    private TitleView selectButton;                 // 选择（全选）按钮
    private LinearLayout headerContainer;             // Header布局
    private LinearLayout headerLayout;                // Header内容布局
    private View dividerView;                       // 分割线
    private BaseToolBar bottomBar;                    // 底部工具栏
    private TitleView addButton;                    // 添加按钮（选择）
    private TitleView extractButton;                // 提取按钮

    // 选择
    SelectAllView checkBoxView;              // 多选视图
    FileBrowser fileBrowser;       // 文件列表
    PathBar homeView;  // 文件夹路径
    private FileBrowserListener browserCallback;     // 回调
    private TitleView doneButton;               // 选择完成按钮

    // 已选
    private DragDeleteGridView trashGrid;             // 网格控件
    MergeFileAdapter selectedAdapter;     // 适配器
    private Context context;                        // 上下文
    ProgressDialog progressDialog;                  // 进度条旋转
    // 全选，生成，删除
    TitleView deleteButton;                 // 删除按钮
    /**
     * Read by updateSelectAll to choose the select-all icon, and reset to false whenever mode 2 is
     * entered.
     */
    boolean selectAllChecked;                       // 是否全选
    /**
     * Base name of the output without the ".pdf" suffix; prepareMerge and isDocumentNameExists
     * both append ".pdf" to it under savePath.
     */
    String documentName;                            // 合并文档名称

    // other
    int mode;                                       // 0 为 选择添加, 1 为 初始化, 2 为 编辑删除
    /**
     * Folder that receives the merged file; each constructor sets it.
     */
    private String savePath;                        // 保存文件路径
    /**
     * Initial folder for the browser and path bar; prepareMerge overwrites it with the path bar's
     * current path.
     */
    String filePath;                                // 当前列表显示路径
    /**
     * Merge inputs in merge order, with at most one entry per path (containsFile guards each add);
     * the grid adapters are rebuilt from it, and syncSelected copies the grid order back into it.
     */
    ArrayList<FileItem> selectedFiles = new ArrayList<FileItem>();

    // 删除
    EditFileAdapter photoAdapter;       // 图片适配器
    DM_Event.EventListener callback;                // 操作监听器
    /**
     * Created when the object is, so it is bound to the looper of the thread that constructs the
     * panel.
     */
    Handler handler = new ActionHandler(this);      // 操作刷新

    // 选择界面数据
    ArrayList<FileItem> allFiles = new ArrayList<>();
    /**
     * Field initialisers run before either constructor body, so this filter is already set when
     * the second constructor lists the folder with it.
     */
    FileFilter fileFilter = new BrowseFileFilter(this);
    String message = "";
    /**
     * Main panel dialog created in show; addDialog below is the separate dialog used while
     * browsing for files to add.
     */
    UIMatchDialog dialog;
    UIMatchDialog addDialog;

    /**
     * 构造器
     *
     * @param path     路径
     * @param callback 回调
     */
    public MergePdfPanel(String path, DM_Event.EventListener callback) {
        // The application context, not an activity, inflates the views here; dialogs later take
        // the main activity instead.
        this.context = AppContext.getInstance().getApplicationContext();
        this.filePath = path;  // 选择初始路径
        // Default output folder is a "Create pdf" folder under the storage root.
        this.savePath = AppContext.getInstance().getStorageManager().getRootPath() + "/Create pdf"; // 默认保存路径
        this.callback = callback;
        // initViews must run before setMode, because setMode clears and fills the toolbars and
        // containers that initViews creates.
        initViews();
        setMode(1); // 初始化
    }


    /**
     * Builds no views and sets no context: it lists the folder, builds the merge list and fires
     * the callback straight away from inside the constructor.
     */
    public MergePdfPanel(String selectFolder, String savaFolder, String curDoc, DM_Event.EventListener listener) {
        //update the data
        this.filePath = selectFolder;
        this.savePath = savaFolder;
        this.callback = listener;
        File baseFolder = new File(selectFolder);
        try {
            //get all file
            for (File file : baseFolder.listFiles(fileFilter)) {
                // Only files whose path equals the open document's path, or contains "merge.pdf",
                // are taken from the folder; every other file is skipped.
                if (file.isFile() && (file.getPath().equals(AppContext.getInstance().getReaderContext().getDocView().getDocument().getDocumentInfo().filePath)||file.getPath().contains("merge.pdf"))) {
                    Logger.log("eeeeeeeeeeeeeeeeeeeee" + file.getPath());
                    FileItem item = new FileItem();
                    item.parentPath = baseFolder.getPath();
                    // the current document goes in as curDoc, the copy that holds its changes, so
                    // its own file is left as it is
                    item.path = file.getPath().contains("merge.pdf") ? file.getPath() : curDoc;
                    item.name = file.getName();
                    item.date = StringUtil2.formatDate(file.lastModified());
                    item.lastModified = file.lastModified();
                    if (file.isDirectory()) {
                        // 文件夹
                        item.type = 16;
                        File[] files = file.listFiles(new SubFileFilter(this));
                        if (files != null) {
                            item.childCount = files.length;
                        } else {
                            item.childCount = 0;
                        }
                        // Entries whose path contains "merge.pdf" are inserted at the front, so
                        // they come before the current document in the merge order.
                        if(file.getPath().contains("merge.pdf")){
                            allFiles.add(0, item);
                        }else{
                            allFiles.add(item);
                        }
                    } else {
                        // 文件
                        item.type = 1;
                        // size holds the formatted text shown to the user, while length keeps the
                        // raw byte count.
                        item.size = FileUtils.formatFileSize(file.length());
                        item.length = file.length();
                        if(file.getPath().contains("merge.pdf")){
                            allFiles.add(0, item);
                        }else{
                            allFiles.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure while listing, the constructor returns before the callback fires, so
            // the listener hears nothing.
            e.printStackTrace();
            return;
        }
        for (FileItem item : allFiles) {
            // Skips a path already in the list, so a file listed twice is merged once.
            if (!containsFile(item.path)) {
                selectedFiles.add(item);
                Logger.log("item" + item.name + ";" + item.path);
            }
        }
        DM_Event event = new DM_Event();
        // A copy is used so that inserting the output entry at index 0 leaves selectedFiles
        // holding only inputs.
        ArrayList<FileItem> copyFileList = new ArrayList<>();
        copyFileList.addAll(selectedFiles);

        FileItem savedir = new FileItem();
        // The output keeps the current document's file name inside savePath; for example curDoc
        // "/docs/a/report.pdf" with savePath "/out" gives "/out/report.pdf". With no "/" in
        // curDoc, lastIndexOf gives -1, so the whole string is used.
        savedir.path = savePath + "/" + curDoc.substring(curDoc.lastIndexOf("/") + 1);
        Logger.log("savePath" + savedir.path);
        copyFileList.add(0, savedir);
        // 创建保存文件所在的文件夹
        File newfile = new File(savedir.path);
        // Creates the output's parent folder first so that whoever writes the merged file finds it
        // in place; the result of mkdirs is not checked.
        File out = new File(newfile.getParent());
        if (!out.exists()) {
            out.mkdirs();
        }
        // Slot 0 holds the list: the output entry first, then the inputs in merge order, the same
        // layout prepareMerge builds.
        event.mDatas.setValue(0, copyFileList);
        if (callback != null) {
            // The final argument is null and the success flag is true; a null listener simply
            // skips the notification.
            callback.onEvent(event, true, 0, null);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 创建根布局
        rootView = View.inflate(context, R.layout._60000_createpdf_merge, null);
        // These lookups depend on ids in the inflated layout; tipsView and countText are toggled
        // by setMode to show either the empty hint or the file count.
        contentView = (ViewGroup) rootView.findViewById(R.id.create_merge_content);
        countText = (TextView) rootView.findViewById(R.id.create_merge_count);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.create_merge_bottom);
        countValue = "0";
        tipsView = rootView.findViewById(R.id.create_merge_tips);

        // 创建1级菜单
        titleBar = new BaseToolBar(context);

        // 关闭按钮
        closeButton = new TitleView(context);
        // 中间按钮
        titleButton = new TitleView(context);
        // The dimension comes back in pixels and is converted to dp because setTextSize on
        // TitleView is given a dp value here.
        titleButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "", R.dimen.ui_text_height_bar_title))));
        titleButton.setColors(AppResource.getColor("", R.color.ui_color_text_grey));
        titleButton.applyTitleStyle();
        countButton = new TitleView(context);
        countButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "", R.dimen.ui_text_height_bar_title))));
        countButton.setColors(AppResource.getColor("", R.color.ui_color_text_grey));
        // 选择按钮
        selectButton = new TitleView(context);
        // Done 按钮
        doneButton = new TitleView(context);
        // Done closes edit mode (mode 2); it occupies the right slot in place of selectButton.
        doneButton.setText(AppResource.getString(context, "setting_tracker_done", R.string.setting_tracker_done));
        doneButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "", R.dimen.ui_text_height_bar_item))));
        doneButton.setColors(AppResource.getColor("", R.color.ui_color_text_grey));
        doneButton.applyButtonStyle();

        // 创建2级菜单（删除，提取，添加按钮）
        bottomBar = new BottomToolBar(context);
        deleteButton = new TitleView(context);
        extractButton = new TitleView(context);
        addButton = new TitleView(context);

        // 删除按钮图标
        deleteButton.setImageRes(R.drawable._70000_fb_delete_normal);
        deleteButton.setContentDescription(AppResource.getString("cloud_delete_tv", R.string.cloud_delete_tv) +
                AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        // 提取按钮图标
        extractButton.setImageRes(R.drawable._70000_createpdf_mergepdfs);
        extractButton.setContentDescription(AppResource.getString("createpdf_merge_extract", R.string.createpdf_merge_extract) +
                AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        // 重新选择按钮图标
        addButton.setImageRes(R.drawable._70000_organize_add);
        addButton.setContentDescription(AppResource.getString("createpdf_merge_reelect", R.string.createpdf_merge_reelect) +
                AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        // Tablets and phones use different gaps between bottom bar buttons, and auto spacing then
        // spreads them across the bar.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad));
        } else {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_phone));
        }
        bottomBar.setAutoSpacing(true);
        // The bottom bar is attached once here; setMode only clears and refills its items.
        bottomContainer.addView(bottomBar.getView());

        // 创建选择部分
        headerContainer = new LinearLayout(context);
        headerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        // 文件夹路径视图
        homeView = new PathBar(context);
        // Reads filePath, so the constructor must set filePath before calling initViews.
        homeView.setPath(filePath);

        // 头部全选视图
        checkBoxView = new SelectAllView(context);

        // 文件浏览回调
        browserCallback = new FileBrowserCallback(this);
        fileBrowser = new FileBrowser(browserCallback);
        fileBrowser.setPath(filePath);
        // Checkable rows let the user tick several files, which addSelectedFiles later reads back
        // through getSelectedItems.
        fileBrowser.setCheckable(true);

        // 创建列表适配器
        trashGrid = new DragDeleteGridView(context);
        // One grid is shared by modes 1 and 2; setMode swaps between selectedAdapter (merge list)
        // and photoAdapter (selectable items), both built with the same column count.
        trashGrid.setNumColumns(context.getResources().getInteger(R.integer.editpdf_column_count));
        selectedAdapter = new MergeFileAdapter(context, new ArrayList<GridFileItem>(),
                context.getResources().getInteger(R.integer.editpdf_column_count));
        photoAdapter = new EditFileAdapter(context, new ArrayList<GridFileItem>(),
                context.getResources().getInteger(R.integer.editpdf_column_count));

        // Fixed-height row that holds the path bar at the top of browse mode.
        headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppResource.getDimensionPixelSize("ui_list_item_height_68", R.dimen.ui_list_item_height_68)));

        // 绑定监听器
        bindListeners();
    }

    /**
     * The flag is inverted: true hides the path row and its divider, false shows them. dividerView
     * is assigned only while mode 0 is set up, so browse mode must have been entered before this
     * is called.
     */
    void setListVisible(boolean isShow) {
        if (headerLayout == null) {
            return;
        }
        if (isShow) {
            headerLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置模式
     *
     * @param type 0 为 选择添加, 1 为 初始化, 2 为 编辑删除
     */
    void setMode(int type) {
        // 重置界面
        this.mode = type;
        // Every mode starts from empty toolbars and containers; without this, items from the
        // previous mode would stay and new ones would be added on top.
        titleBar.clearItems();
        bottomBar.clearItems();
        contentView.removeAllViews();
        headerContainer.removeAllViews();

        // Browse mode: close and count on the left, a confirm icon on the right, the bottom bar
        // hidden and the file browser filling the content area.
        if (mode == 0) { // 0 为 选择添加
            // 设置图标
            closeButton.setImageRes(R.drawable._60000_panel_topbar_close_b);
            selectButton.setImageRes(R.drawable._60000_createpdf_merge_ok_b);

            // 设置文字
            countButton.setText(countValue);
            closeButton.setContentDescription(AppResource.getString("atb_hm_close_button", R.string.atb_hm_close_button));
            selectButton.setContentDescription(AppResource.getString("atb_hm_select_button", R.string.atb_hm_select_button));
            titleBar.addItem(closeButton, ITB_BaseBar.TB_Position.Position_LT);
            titleBar.addItem(countButton, ITB_BaseBar.TB_Position.Position_LT);
            titleBar.addItem(selectButton, ITB_BaseBar.TB_Position.Position_RB);
            titleBar.setTitle(AppResource.getString("", R.string.convert_select_file),
                    DensityUtil.px2dp(AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
                    AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
            bottomContainer.setVisibility(View.GONE);

            // Layout for the select-all row: full width, list item height, centred vertically.
            RelativeLayout.LayoutParams pramas = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppResource.getDimensionPixelSize("ui_list_item_height_68", R.dimen.ui_list_item_height_68));
            pramas.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            pramas.addRule(RelativeLayout.CENTER_VERTICAL);

            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppResource.getDimensionPixelSize("", R.dimen.ui_list_item_divier_height));

            // 头部添加
            headerLayout.removeAllViews();
            LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            homeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            // headerLayout was just emptied and headerContainer was cleared above, so re-adding
            // these views does not fail on a view that still has a parent.
            headerLayout.addView(homeView.getContentView(), homeParams);

            headerContainer.addView(headerLayout);
            // A new divider is created on each entry to browse mode and replaces the field that
            // setListVisible toggles.
            dividerView = new View(context);
            dividerView.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
            dividerView.setLayoutParams(dividerParams);
            headerContainer.addView(dividerView, dividerParams);
            headerContainer.addView(checkBoxView, pramas);

            View dividerView2 = new View(context);
            dividerView2.setBackgroundColor(AppResource.getColor("", R.color.ui_color_list_divider));
            dividerView2.setLayoutParams(dividerParams);
            headerContainer.addView(dividerView2);

            contentView.addView(headerContainer);
            contentView.addView(fileBrowser.getView());
            // Reloads the listing each time browse mode opens, so the folder contents are current.
            fileBrowser.reload(); // 加载文件数据

            tipsView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else if (mode == 1) { // 1 为 初始化
            // 设置图标
            closeButton.setImageRes(R.drawable._60000_panel_topbar_close_b);
            // List mode: selectButton shows an edit icon here, and setting the title creates a
            // default document name when none exists yet.
            selectButton.setImageRes(R.drawable._30500_hm_edit_selector);

            // 设置文字
            updateTitle();
            closeButton.setContentDescription(AppResource.getString("atb_hm_close_button", R.string.atb_hm_close_button));
            selectButton.setContentDescription(AppResource.getString("atb_hm_select_button", R.string.atb_hm_select_button));
            // Clearing the toolbar's own title lets the centred titleButton with the document name
            // show alone.
            titleBar.setTitle((String) null);
            titleBar.addItem(closeButton, ITB_BaseBar.TB_Position.Position_LT);
            titleBar.addItem(titleButton, ITB_BaseBar.TB_Position.Position_CENTER);
            titleBar.addItem(selectButton, ITB_BaseBar.TB_Position.Position_RB);

            bottomBar.addItem(addButton, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomBar.addItem(extractButton, ITB_BaseBar.TB_Position.Position_CENTER);
            bottomContainer.setVisibility(View.VISIBLE);

            // The trash can image views come from the layout on every entry; the grid is handed
            // them for its drag-to-delete feedback.
            ImageView trashCanView = (ImageView) rootView.findViewById(R.id.trashCan);
            ImageView trashCanCircleView = (ImageView) rootView.findViewById(R.id.circleTrash);
            trashGrid.setTrashViews(trashCanView, trashCanCircleView);
            trashGrid.setAdapter(selectedAdapter);
            contentView.addView(trashGrid, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 是否启用提取按钮
            int selectSize = selectedAdapter.getItems().size();
            // Merging needs at least two inputs: one item leaves extract disabled, two or more
            // enable it.
            if (selectSize >= 2) {
                extractButton.setEnabled(true);
            } else {
                extractButton.setEnabled(false);
            }

            // 显示数量
            if (selectedAdapter.getItems().size() > 0) {
                // 显示内容
                tipsView.setVisibility(View.GONE);
                // countText is filled from the hm_createpdf_merge_count format with the adapter
                // count; with three files, "3" is substituted into that string.
                contentView.setVisibility(View.VISIBLE);
                countText.setText(String.format(AppResource.getString("", R.string.hm_createpdf_merge_count),
                        selectedAdapter.getCount() + ""));
                countText.setVisibility(View.VISIBLE);
            } else {
                // With nothing selected the tips view replaces the grid; it has its own click
                // listener set in bindListeners.
                tipsView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }
        } else if (mode == 2) {
            // Edit mode starts with nothing selected; closeButton is reused as the select-all
            // toggle and Done takes the right slot.
            selectAllChecked = false;
            closeButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);

            titleButton.setText(documentName);// 中间标题按钮
            titleBar.addItem(closeButton, ITB_BaseBar.TB_Position.Position_LT);
            titleBar.addItem(titleButton, ITB_BaseBar.TB_Position.Position_CENTER);
            titleBar.addItem(doneButton, ITB_BaseBar.TB_Position.Position_RB);

            bottomBar.addItem(deleteButton, ITB_BaseBar.TB_Position.Position_CENTER);
            // Delete stays disabled until a selection exists; enabling it is left to the listeners
            // attached to photoAdapter.
            deleteButton.setEnabled(false);

            ImageView trashCanView = (ImageView) rootView.findViewById(R.id.trashCan);
            ImageView trashCanCircleView = (ImageView) rootView.findViewById(R.id.circleTrash);
            trashGrid.setTrashViews(trashCanView, trashCanCircleView);
            // Edit mode shows photoAdapter, whose items carry a selected flag, instead of the
            // plain merge list.
            trashGrid.setAdapter(photoAdapter);
            contentView.addView(trashGrid, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tipsView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon is picked from the selectAllChecked field, so callers must update that field before
     * calling.
     */
    void updateSelectAll(boolean isChecked) {
        if (selectAllChecked) {
            closeButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall_pressed);
        } else {
            closeButton.setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
        }
    }

    /**
     * 合并提示对话框
     */
    final void showMergeNoticeDialog() {
        // The main activity is checked twice: before the dialog is built, since it needs a live
        // activity, and again just before show.
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        final PermissionDialog dlg = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dlg.setTitleRes(R.string.convert_merge_pdf_title_notice);
        dlg.getInputEditText().setVisibility(View.GONE);
        dlg.getPromptView().setText(R.string.convert_merge_pdf_notice_content);

        // Both buttons receive the panel and the dialog, so their listeners can dismiss it and act
        // on the panel.
        dlg.getOkButton().setOnClickListener(new NoticeOkClickListener(this, dlg));
        dlg.getCancelButton().setOnClickListener(new NoticeCancelClickListener(this, dlg));

        // The notice can be closed only through its buttons.
        dlg.getDialog().setCanceledOnTouchOutside(false);

        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        dlg.show();
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 标题栏关闭按钮
        closeButton.setOnItemClickListener(new CloseClickListener(this));
        // 标题栏名称按钮
        titleButton.setOnItemClickListener(new TitleClickListener(this));
        // 标题栏全选
        selectButton.setOnItemClickListener(new SelectClickListener(this));

        // Done 按钮点击
        doneButton.setOnItemClickListener(new DoneClickListener(this));

        // 删除按钮
        deleteButton.setOnItemClickListener(new DeleteClickListener(this));
        // 添加按钮
        addButton.setOnItemClickListener(new AddClickListener(this));

        // In the empty state the tips view is the visible target, so it gets a click listener too.
        tipsView.setOnClickListener(new TipsClickListener(this));

        // 提取按钮
        extractButton.setOnItemClickListener(new ExtractClickListener(this));

        // 点击路径时间
        homeView.setOnPathClickListener(new PathClickListener(this));
        // 头部多选场景
        checkBoxView.getCheckBox().setOnClickListener(new SelectAllClickListener(this));

        // 网格布局点击事件\删除
        trashGrid.setOnItemClickListener(new ItemClickListener(this));
        // Selection changes in the edit grid are reported through this listener.
        photoAdapter.setOnSelectListener(new DocEventListener(this));
    }


    public void show() {
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        // Stored in the dialog field; the shared rootView becomes its content and the toolbar
        // built in initViews becomes its title bar.
        dialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        dialog.setContentView(rootView);
        dialog.setTitleBar(titleBar.getView());
        // No dialog buttons; every action comes from the toolbar items and the bottom bar.
        dialog.setButtonFlags(MatchDialog.DIALOG_NO_BUTTON);
        dialog.setTitleDividerVisible(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleBarColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        dialog.show();
        // The key listener is set after show, so back-key handling goes through it for the
        // dialog's lifetime.
        dialog.setOnKeyListener(new SaveDialogKeyListener(this));

    }


    public void showAddDialog() {
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        // setMode(0) also hides the bottom bar; browse mode then fills rootView with the path bar,
        // the select-all row and the file list.
        bottomContainer.setVisibility(View.GONE);
        setMode(0);
        addDialog = new UIMatchDialog(AppContext.getInstance().getMainActivity());
        // Two listeners are set: one for keys while browsing and one for the dialog's button
        // results.
        addDialog.setOnKeyListener(new DirBrowseKeyListener(this));
        addDialog.setListener(new ConfirmCallback(this));
        addDialog.setTitle(AppResource.getString("organize_add_documents", R.string.organize_add_documents));
        addDialog.setRightButtonVisibility(View.GONE);
        addDialog.setContentView(rootView);
        addDialog.setButtonFlags(5L);
        addDialog.setCanceledOnTouchOutside(false);
        // Confirm starts disabled, before any file is ticked.
        addDialog.setButtonEnabled(false, MatchDialog.DIALOG_OK);
        addDialog.show();
    }

    /**
     * 重命名对话框
     *
     * @param isChange 是否改变名称
     */
    final void showRenameDialog(boolean isChange) {
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        final PermissionDialog dlg = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dlg.getPromptView().setVisibility(View.GONE);
        EditText editText = dlg.getInputEditText();
        // Enter in the name field is handled by a dedicated key listener.
        editText.setOnKeyListener(new EnterKeyListener(this));
        editText.setText(documentName);
        // The current name is prefilled and fully selected on focus, so typing replaces it.
        editText.setSelectAllOnFocus(true);

        dlg.setTitleRes(R.string.fx_string_rename);
        final Button okBtn = dlg.getOkButton();
        Button cancelBtn = dlg.getCancelButton();
        cancelBtn.setOnClickListener(new DismissClickListener(this, dlg));
        // The watcher receives the OK button so it can enable or disable it as the text changes.
        editText.addTextChangedListener(new FileNameWatcher(this, editText, okBtn));
        // isChange is passed through so the OK handler can treat a plain rename differently from a
        // rename tied to another action.
        okBtn.setOnClickListener(new RenameOkClickListener(this, editText, isChange, dlg));
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        dlg.show();
        // 焦点调整
        KeyboardUtil.showKeyboard(editText);
    }


    /**
     * 删除选择的项
     */
    final void deleteSelectedItems() {
        // Walks from the end so that removing an index does not shift unvisited items; with five
        // items and indexes 1 and 3 selected, 3 is removed first, then 1.
        int size = photoAdapter.getItems().size();
        for (int index = size - 1; index >= 0; --index) {
            if (photoAdapter.getItems().get(index).isSelected()) { // 已选择
                // Removing the path from selectedFiles as well keeps the merge input list in step
                // with the grid.
                removeFile(photoAdapter.getItems().get(index).getPath());
                photoAdapter.getItems().remove(index);
            }
        }
        // After the loop nothing is selected, so the count is set to zero before the grid redraws.
        photoAdapter.setSelectedCount(0);
        photoAdapter.notifyDataSetChanged();
    }

    // 同步合并数据
    void syncSelected() {
        // 同步选择，因为可能删除
        int selectedSize = selectedAdapter.getItems().size();
        // Rebuilds selectedFiles in the grid's order and drops paths no longer in the grid; with
        // selectedFiles [A, B, C] and the grid showing [C, A], the result is [C, A].
        List<FileItem> temp = new ArrayList<>();
        for (int i = 0; i < selectedSize; i++) {
            GridFileItem photoItem = selectedAdapter.getItems().get(i);
            for (FileItem item : selectedFiles) {
                if (photoItem.getPath().equals(item.path)) {
                    temp.add(item);
                    break;
                }
            }
        }
        // Cleared only after temp is complete, because the loop above reads selectedFiles.
        selectedFiles.clear();
        selectedFiles.addAll(temp);
    }

    /**
     * Removes only the first entry with this path; breaking at once matters, since removing from a
     * list inside its for-each loop would throw ConcurrentModificationException on the next step.
     */
    private void removeFile(String path) {
        for (FileItem item : selectedFiles) {
            if (path.equals(item.path)) {
                selectedFiles.remove(item);
                break;
            }
        }
    }

    // 进行合并,所需要的数据传递
    void prepareMerge(DM_Event event) {
        // 同步选择，因为可能删除
        syncSelected();
        // 进行合并
        ArrayList<FileItem> copyFileList = new ArrayList<FileItem>();
        // Copies the inputs so that adding the output entry at index 0 does not put it into
        // selectedFiles.
        copyFileList.addAll(selectedFiles);
        for (FileItem item : copyFileList) {
            AppLogger.debug("suyu", String.format("copyFileList : %s", item.path));
        }
        // Keeps the folder the user last browsed as the panel's current path.
        filePath = homeView.getPath(); // 当前浏览路径
        FileItem savedir = new FileItem();
        // Output path is savePath, "/", documentName and ".pdf"; with savePath "/out" and name
        // "Merge 5" it is "/out/Merge 5.pdf", the same file isDocumentNameExists checks.
        savedir.path = savePath + "/" + documentName + ".pdf";
        copyFileList.add(0, savedir);  // 把save放在第一个

        // 创建合并之后的文件所在的文件夹
        File newfile = new File(savedir.path);
        // The parent folder of the output is created if missing; mkdirs' result is not checked.
        File out = new File(newfile.getParent());
        if (!out.exists()) {
            out.mkdirs();
        }
        // Same layout as the second constructor: output first, inputs after; this method only
        // fills the event and sends nothing.
        event.mDatas.setValue(0, copyFileList);
    }

    /**
     * 更新已选择数量
     *
     * @return 已选择数量
     */
    final int addSelectedFiles() {
        // Adds each ticked browser file not already present, keeping the earlier entry and its
        // position; password checks then run on the whole list, not only on the new files.
        List<FileItem> datas = fileBrowser.getSelectedItems();
        for (FileItem item : datas) {
            if (!containsFile(item.path)) {
                selectedFiles.add(item);
            }
        }
        checkPasswords();
        return selectedFiles.size();
    }

    /**
     * Encrypted files are removed before password checks, so checkPasswords never sees them; the
     * returned size counts what is left.
     */
    final int addSelectedFilesWithEncryptCheck() {
        List<FileItem> datas = fileBrowser.getSelectedItems();
        for (FileItem item : datas) {
            if (!containsFile(item.path)) {
                selectedFiles.add(item);
            }
        }
        checkEncrypted();
        checkPasswords();
        return selectedFiles.size();
    }

    /**
     * 判断名字是否重名
     */
    final boolean isDocumentNameExists() {
        // An empty folder or name counts as "no clash", so the method returns false rather than
        // checking the disk.
        if (StringUtil2.isEmpty((CharSequence) savePath)
                || StringUtil2.isEmpty((CharSequence) documentName)) {
            return false;
        }
        String destPath = savePath + "/" + documentName + ".pdf";
        File destFile = new File(destPath);
        return destFile.exists();
    }

    /**
     * 是否包含文件
     */
    private boolean containsFile(String path) {
        // Paths are compared as exact strings, so two differently written paths to the same file
        // both get in.
        for (FileItem item : selectedFiles) {
            if (item.path.equals(path)) {
                return true;
            }
        }
        return false;
    }


    // 检测多选时候，文件是否加密，会先将 加密的文档取消，然后以后单选的形式进行
    private void checkEncrypted() {
        // Walks backwards because encrypted items are removed during the loop, and removing behind
        // the index leaves earlier indexes unchanged.
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            FileItem item = selectedFiles.get(i);
            AppLogger.debug("suyu", String.format(" %d == check %s Encrypted ", i, item.path));

            // A nonzero result from CheckEncrypted marks the file as encrypted; it is taken out of
            // the merge list before the warning work is posted.
            if (AppNativeUtil.CheckEncrypted(item.path) != 0) {  // 加密
                selectedFiles.remove(item);
                // 开始处理单个文件
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // Each encrypted file gets its own runnable with a one-count latch.
                AppContext.getInstance().getThreadManager().post(new EncryptedFileRunnable(this, item, countDownLatch));
                try {
                    // The calling thread blocks until the runnable counts the latch down, so
                    // encrypted files are handled one after another; on interrupt the trace is
                    // printed and the loop goes on to the next file.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 检测密码
    private void checkPasswords() {
        // Walks from the end like checkEncrypted, though nothing is removed here; the item's
        // stored password is passed to the check.
        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
            FileItem item = selectedFiles.get(i);
            AppLogger.debug("suyu", String.format(" %d == check %s passwd ", i, item.path));

            // A nonzero result means the file cannot be opened with the stored password; the item
            // stays in the list and the posted runnable handles it.
            if (AppNativeUtil.checkPasswd(item.path, item.password) != 0) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                AppContext.getInstance().getThreadManager().post(new PasswordFileRunnable(this, item, countDownLatch));
                try {
                    // Blocks until that file's password handling counts the latch down, so one
                    // prompt is dealt with before the next file is checked.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 把列表进行展示
     */
    final void refreshSelectedList() {
        // The grid is emptied and refilled from selectedFiles in order, so its positions match the
        // merge order.
        selectedAdapter.clear();
        int index = 0;
        for (FileItem item : selectedFiles) {
            GridFileItem photoItem = new GridFileItem();
            photoItem.setPath(item.path); // 设置路径
            photoItem.setName(item.name);
            // -1 means there is no fixed icon for this file type, so a page thumbnail is requested
            // instead.
            int resId = BaseFileAdapter.getIconResource(item.path);
            Bitmap bitmap;
            if (resId == -1) {
                // The loader may return null at once and deliver the image later through the
                // callback; meanwhile the PDF icon is used.
                bitmap = ThumbnailLoader.getInstance().getThumbnail(item.path, false, new ThumbnailCallback(this));
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable._70000_fb_file_pdf);
                }
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            }

            // Every thumbnail, icon or page image, is scaled to the same grid cell size.
            bitmap = scaleThumbnail(bitmap);

            photoItem.setThumbnail(bitmap); // 图片
            selectedAdapter.insertItem(index++, photoItem); // 进行添加
        }
    }

    /**
     * A default name, the merge string plus a timestamp, is created only when the name is empty,
     * so a rename survives later mode changes.
     */
    private void updateTitle() {
        if (StringUtil2.isEmpty((CharSequence) documentName)) {
            documentName = AppResource.getString(AppContext.getInstance().getApplicationContext(), "",
                    R.string.fx_string_merge) + " " + StringUtil2.getTimeStamp();
        }
        titleButton.setText(documentName);
    }

    /**
     * Width and height get separate scale factors toward a 116 by 145 dp box, so the source aspect
     * ratio is not preserved.
     */
    private Bitmap scaleThumbnail(Bitmap srcBmp) {
        int srcHeight = srcBmp.getHeight();
        int srcWidth = srcBmp.getWidth();
        float scaleWidthRadio = DensityUtil.dp2px(116.0F) / srcBmp.getWidth();
        float scaleHeightRadio = DensityUtil.dp2px(145.0F) / srcBmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidthRadio, scaleHeightRadio);
        // The whole source bitmap is copied through the matrix; false turns off filtering while
        // scaling.
        return Bitmap.createBitmap(srcBmp, 0, 0, srcWidth, srcHeight, matrix, false);
    }


    /**
     * 全选操作
     *
     * @param isSlect //全部选择，true 为 全部选择
     */
    final void selectAll(boolean isSlect) {
        // Sets the flag on every item and then the selected count to all or zero, keeping count
        // and flags in agreement.
        for (GridFileItem item : photoAdapter.getItems()) {
            item.setSelected(isSlect);
        }
        if (isSlect) {
            photoAdapter.setSelectedCount(photoAdapter.getItems().size());
        } else {
            photoAdapter.setSelectedCount(0);
        }
    }


    /**
     * 文件生成操作
     */
    final void generateFile() {
        // Generation runs as posted work rather than on the caller's thread.
        AppContext.getInstance().getThreadManager().post(new GenerateRunnable(this));
    }

    /**
     * 更新选择列表
     */
    final void updateSelectedList() {
        // The list update is posted to the thread manager in the same way.
        AppContext.getInstance().getThreadManager().post(new UpdateListRunnable(this));
    }

    final void showEncryptedWarningDialog(String path, final DM_Event.EventListener listener) {
        // The file name is the text after the last '/', so "/a/b/report.pdf" shows as
        // "report.pdf".
        String filename = path.substring(path.lastIndexOf('/') + 1);
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("fx_string_warnning", R.string.fx_string_warnning));
        dialog.getPromptView().setText(filename + "\n" + AppResource.getString("organize_add_warning_enctrpted", R.string.organize_add_warning_enctrpted));
        dialog.getInputEditText().setVisibility(View.GONE);
        // Only OK is shown; cancelling by back press goes to the cancel listener, which is handed
        // the caller's listener.
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOkButton().setOnClickListener(new WarningOkClickListener(this, dialog));
        dialog.setOnCancelListener(new WarningCancelListener(this, listener));
        dialog.show();
    }


    /**
     * The listener passed in is handed to the OK and cancel handlers so the caller learns how the
     * prompt ended.
     */
    final void showPasswordDialog(final String path, final DM_Event.EventListener listener) {
        String filename = path.substring(path.lastIndexOf('/') + 1);
        if (AppContext.getInstance().getMainActivity().isDestroyed()) {
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("rv_password_dialog_title", R.string.rv_password_dialog_title));
        dialog.getPromptView().setText(filename);
        EditText password = dialog.getInputEditText();
        password.setOnKeyListener(new PasswordKeyListener(this));
        final Button okButton = dialog.getOkButton();
        // OK starts disabled; the watcher, given the field and the button, enables it once text is
        // typed.
        okButton.setEnabled(false);
        Button cancelButton = dialog.getCancelButton();
        cancelButton.setOnClickListener(new PasswordCancelClickListener(this, dialog));
        password.addTextChangedListener(new PasswordWatcher(this, password, okButton));
        // The OK handler receives the typed field, the file path and the listener, so it can test
        // the password for that file.
        okButton.setOnClickListener(new PasswordOkClickListener(this, password, path, dialog, listener));
        dialog.setOnCancelListener(new PasswordDialogCancelListener(this, listener));
        dialog.show();
        // The keyboard is raised once the dialog is showing so the user can type the password at
        // once.
        KeyboardUtil.showKeyboard(password);
        AppLogger.debug("suyu", "password Dialog show.");
    }

    /** Shows that files are being checked. */
    final void openFileBrowser() {
        // Non-cancelable, so the user cannot close it while files are being checked; it is kept in
        // progressDialog for openImagePicker to close.
        if (AppContext.getInstance().getMainActivity().isDestroyed())
            return;
        progressDialog = new ProgressDialog(AppContext.getInstance().getMainActivity());
        progressDialog.setMessage(AppResource.getString("fm_processing", R.string.fm_processing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Closes the notice of openFileBrowser. */
    final void openImagePicker() {
        // Safe to call when no notice exists; the field is cleared in every case.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Rebuilds the grid from selectedFiles.
     */
    final void populateAdapter() {
        refreshSelectedList();
    }

    /** Off the UI thread: adds the browsed selection, leaving out encrypted files; the count after. */
    final int loadFilesAndCheck() {
        // The count is the size of the whole selectedFiles list, including files chosen earlier,
        // after encrypted ones are removed and password checks have run.
        return addSelectedFilesWithEncryptCheck();
    }
}
