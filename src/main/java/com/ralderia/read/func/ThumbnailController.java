/*
 * Runs the reader's page-organizing screen. It is a full-screen dialog with a grid of thumbnails
 * for the open document's pages, plus an edit mode for selecting, rotating, extracting, deleting,
 * reordering and adding pages. loadModule registers the listener objects built in the constructor
 * and adds the entry button and the single-page and continuous view-mode items to the main frame;
 * openThumbnails then rebuilds the dialog, the page item list and the grid every time the screen
 * is opened. Both grid adapters share pageItems, and selection lives on those items, so
 * collectSelectedItems turns it into selectedIndices right before each page operation. Page
 * changes go to "OrganizePageTool" as typed DM_Event objects through the tool manager, most of
 * them after showProgress, and separate listener classes receive the results and call back into
 * the package-visible methods.
 */
package com.ralderia.read.func;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.read.panel.bookmark.BookmarkPanel;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.app.event.AppLifecycleListener;
import com.ralderia.app.listener.OrientationListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.FileUtils;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IabManager;
import com.ralderia.module.editor.EditModule;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.func.grid.PageGridAdapter;
import com.ralderia.read.func.grid.PageGridView;
import com.ralderia.read.func.grid.PageItem;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.dialog.PopupDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.propertybar.ColorPalette;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.ralderia.view.uil.LocalImage;
import com.ralderia.view.uil.LocalAlbumManager;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.calrilin.config.ConvertUrlProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbnailController implements AppModule {
    /**
     * True when single-page reading is the chosen mode and false for continuous;
     * refreshViewModeFlag sets it from the document view, and switchViewMode and
     * updateViewModeItems act on it.
     */
    boolean ready = true;
    TitleView rotateLeftItem;
    TitleView rotateRightItem;
    TitleView deleteItem;
    View dialogView;
    /**
     * Replaced rather than reused on every buildGrid call, so its adapters and listeners are
     * attached again each time.
     */
    PageGridView gridView;
    /**
     * normalAdapter runs in mode 0 and editAdapter in mode 1, both over pageItems; enterEditMode
     * and exitEditMode choose which one the grid shows.
     */
    PageGridAdapter normalAdapter;
    PageGridAdapter editAdapter;
    /**
     * Holds one PageItem per document page. It is created in loadModule and refilled by
     * loadPageItems, and the casts in this class assume every element is a PageItem.
     */
    List<Object> pageItems;
    /**
     * List positions of a drag's source and target: reorderPages sends them as a pair, and
     * renumberPages relabels every item between them.
     */
    int fromPage, toPage;
    private TitleView organizeEntryButton;
    ToolItem singlePageItem;
    boolean pendingRefresh;
    private boolean restoreScrollPending;
    /**
     * Position that the next showThumbnailDialog takes as startPosition; -1 means none is waiting,
     * and the field starts at 0, so the first opening also takes it.
     */
    int restorePosition;
    /**
     * Scroll position used by enterEditMode and exitEditMode while rebuilding is set;
     * removeSelectedPages copies it into restorePosition.
     */
    int savedPosition;
    int startPosition; // 对应原生view的page index
    PopupDialogFragment addPopupWindow;
    /**
     * Set in showThumbnailDialog from the root layout width, and added to savedPosition when
     * exitEditMode restores a position during a rebuild.
     */
    int columnCount;
    VisitorDialog visitorDialog;
    boolean isVisitor;

    private ToolItem blankPageItem;
    private ToolItem documentItem;
    private ToolItem galleryItem;
    private ToolItem photoItem;

    private ToolBar addPopupMenu;
    private View blankPageView;
    private View documentView;
    private View galleryView;
    private View photoView;

    /**
     * Action codes 0 to 5 in declaration order.
     */
    private final int actionSelectAll = 0;
    private final int actionAddBlank = 1;
    private final int actionAddDocument = 2;
    private final int actionSaveAs = 3;
    private final int actionDelete = 4;
    private final int actionRotate = 5;

    /**
     * Chained from 1, these come out as select all 1, add blank 2, add document 3, save as 4,
     * delete 5, rotate 6, extra 7, photo 8 and gallery 9.
     */
    private final int actionSelectAllIndex = 1;
    private final int actionAddBlankIndex = actionSelectAllIndex + 1;
    private final int actionAddDocumentIndex = actionAddBlankIndex + 1;
    private final int actionSaveAsIndex = actionAddDocumentIndex + 1;
    private final int actionDeleteIndex = actionSaveAsIndex + 1;
    private final int actionRotateIndex = actionDeleteIndex + 1;
    private final int actionExtraIndex = actionRotateIndex + 1;
    private final int actionPhotoIndex = actionExtraIndex + 1;
    private final int actionGalleryIndex = actionPhotoIndex + 1;
    private final int maxSelectCount = 50;
    /**
     * The request code that onActivityResult checks before it turns the images picked in the album
     * into new pages.
     */
    private final int requestCodeAddPages = 1001;
    ToolItem continuousModeItem;
    RelativeLayout titleBarContainer;
    RelativeLayout bottomBarContainer;
    /**
     * Flipped by toggleSelectAll and cleared by resetSelection; it also decides which select-all
     * icon is shown.
     */
    boolean selectAll;
    /**
     * Grid position that enterEditMode and exitEditMode scroll to after they swap adapters.
     */
    int currentPosition;
    private ToolBar viewModeMenu;

    Dialog thumbnailDialog;
    LinearLayout thumbnailListContainer;
    private ITB_BaseBar titleBar;
    private TitleView backButton;
    private TitleView vipButton;
    TitleView editModeButton;
    TitleView selectedCountButton;
    private TitleView cancelButton;
    TitleView selectAllButton;
    TitleView addPageButton;
    private ITB_BaseBar editTopBar;
    private ITB_BaseBar bottomBar;
    TitleView extractButton;
    /**
     * -1 means no action is waiting; codes 0 to 5 are the cases handled by performPendingAction
     * and continueAfterLogin.
     */
    int pendingAction = -1;
    Handler handler;
    boolean editMode;
    private PageGridView.SizeChangeListener sizeChangeListener;
    List<String> pendingPaths;
    List<String> pendingNames;
    private ProgressDialog progressDialog;
    private OrientationListener orientationListener;
    int portraitColumns;
    int landscapeColumns;
    ColorPalette.ColorCallback propertyListener;
    AppLifecycleListener eventListener;
    DocView.DocumentListener documentListener;
    DocumentChangeListener pageListener;
    /**
     * True only inside showThumbnailDialog while the items load and the grid is built; it tells
     * enterEditMode and exitEditMode to take savedPosition instead of reading the grid.
     */
    private boolean rebuilding;
    boolean imageLoaderReady;
    /**
     * List positions (getIndex) of the selected items, refilled by collectSelectedItems. Extract
     * relies on this snapshot outliving the on-screen selection, which it clears right away.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * Latest thumbnail request time for each key. It is cleared whenever pageItems is rebuilt, and
     * a missing key makes isRequestCurrent return true.
     */
    private Map<Integer, Long> pageRequestTimes = new HashMap<>();
    private DocView.PageEventListener documentStateListener;

    /**
     * Each listener is created once here, so the instances that loadModule registers are the same
     * ones that unloadModule later unregisters.
     */
    public ThumbnailController() {
        handler = new PageHandler(this);
        editMode = false;
        sizeChangeListener = new ResizeListener(this);
        propertyListener = new SinglePageToggleListener(this);
        documentListener = new DocLoadListener(this);
        eventListener = new ActivityEventAdapter(this);
        pageListener = new ViewLayoutListener(this);
        orientationListener = new OrientationChangeListener(this);
        documentStateListener = new PageSizeListener(this);
    }

    // Bridges to the private members for the listener classes of this package
    static void setItemsChecked(ThumbnailController owner, boolean checked) {
        owner.setItemsChecked(checked);
    }

    static void deleteFile(ThumbnailController owner, String path) {
        owner.deleteFile(path);
    }

    static void exportSelectedPages(ThumbnailController owner, String outputPath, DM_Event.EventListener callback) {
        owner.exportSelectedPages(outputPath, callback);
    }

    static boolean isRequestCurrent(ThumbnailController owner, int index, long requestTime) {
        return owner.isRequestCurrent(index, requestTime);
    }

    /** Shows count as the number of selected pages. */
    static void updateSelectedCount(ThumbnailController owner, int count) {
        owner.editAdapter.setSelectedCount(count);
        owner.selectedCountButton.setText(String.valueOf(count));
    }

    static void handleAddDocuments(ThumbnailController owner, DM_Event event) {
        owner.handleAddDocuments(event);
    }

    @Override
    public String getName() {
        // The name under which this module is registered; other modules in this class are fetched
        // the same way, through getModuleByName.
        return "ViewModel";
    }

    @Override
    public boolean loadModule() {
        // Registers the five listeners built in the constructor with the document view, the reader
        // context and the event manager; unloadModule removes exactly these.
        AppContext.getInstance().getReaderContext().getDocView().registerDocumentListener(documentListener);
        AppContext.getInstance().getReaderContext().registerDocEventListener(eventListener);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(pageListener);
        AppContext.getInstance().getReaderContext().getDocView().registerPageEventListener(documentStateListener);
        AppContext.getInstance().getEventManager().registerListener(orientationListener);
        // The entry button goes on the right side of the main top bar, and PageMenuClickListener
        // handles its clicks.
        organizeEntryButton = new TitleView(AppContext.getInstance().getApplicationContext());
        organizeEntryButton.setIconSize(197);
        organizeEntryButton.setImageRes(R.drawable._70000_rd_ppo_normal);
        AppContext.getInstance().getReaderContext().getMainFrame().getTopBar()
                .addItem(organizeEntryButton, ITB_BaseBar.TB_Position.Position_RB);
        organizeEntryButton.setOnClickListener(new PageMenuClickListener(this));
        // Must exist before openThumbnails runs, because showThumbnailDialog clears this list and
        // loadPageItems appends to it.
        pageItems = new ArrayList<>();

        viewModeMenu = AppContext.getInstance().getReaderContext().getMainFrame()
                .getViewBar();
        // Two entries are added to group 1 of the view bar: id 1 for single page, built here, and
        // id 2 for continuous, built below. Both share the selection indicator drawable.
        ImageView ivSinglePage = new ImageView(AppContext.getInstance()
                .getApplicationContext());
        ivSinglePage.setImageResource(R.drawable._70000_view_select_selector);
        singlePageItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 1,
                AppResource.getString("", R.string.view_single_apge),
                R.drawable._70000_view_single_page_selector, null,
                ivSinglePage, new SinglePageMenuListener(this));
        singlePageItem.setBackground(new ColorDrawable(Color.WHITE));
        viewModeMenu.addItem(1, singlePageItem);
        ImageView ivContinue = new ImageView(AppContext.getInstance()
                .getApplicationContext());
        ivContinue.setImageResource(R.drawable._70000_view_select_selector);
        continuousModeItem = new ToolItem(
                AppContext.getInstance().getApplicationContext(),
                2,
                AppResource.getString("",
                        R.string.rv_page_present_continuous),
                R.drawable._70000_view_continuous_page_selector, null,
                ivContinue, new ContinuousReadingListener(this));
        continuousModeItem.setBackground(new ColorDrawable(Color.WHITE));
        viewModeMenu.addItem(1, continuousModeItem);

        return true;
    }

    public void openThumbnails() {
        // Closes the view bar if it is showing, before the thumbnails open.
        if (AppContext.getInstance().getReaderContext().getMainFrame()
                .isViewBarShowing())
            AppContext.getInstance().getReaderContext().getMainFrame()
                    .dismissViewBar();
        UmengAnalytics.getInstance().onEvent(
                "New_DocumentReadingPage_Top_Click_PageManagement");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_THUMBNAIL_BUTTON");
        // Without a document nothing opens, although both analytics events above have already been
        // recorded.
        if (AppContext.getInstance().getReaderContext().getDocView()
                .getDocument() == null)
            return;
        ((EditModule) AppContext.getInstance().getModuleByName("EditTxtImg"))
                .refreshEditState(true);
        // always open in normal (non-edit) mode
        editMode = false;
        // The dialog, the item list and the grid are all built again from scratch on every
        // opening.
        showThumbnailDialog();
    }

    @Override
    public boolean unloadModule() {
        // Only the listeners are removed; the entry button and the view-mode items added by
        // loadModule stay on their bars.
        AppContext.getInstance().getReaderContext().getDocView().unregisterDocumentListener(documentListener);
        AppContext.getInstance().getReaderContext().unregisterDocEventListener(eventListener);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(pageListener);
        AppContext.getInstance().getReaderContext().getDocView().unregisterPageEventListener(documentStateListener);
        AppContext.getInstance().getEventManager().unregisterListener(orientationListener);
        return true;
    }

    final void refreshViewModeFlag() {
        // getReadingMode already maps unknown modes to 1, so ready ends up false only for
        // continuous mode 2.
        if (getReadingMode() == 1) {
            ready = true;
        } else {
            ready = false;
        }
    }

    final void updateViewModeItems() {
        // The two items always show opposite states, so exactly one of them appears selected.
        singlePageItem.setSelected(ready);
        continuousModeItem.setSelected(!ready);
    }

    final void switchViewMode() {
        // Applies ready to both the document view and the reader state, mode 1 for single page and
        // 2 for continuous, then refreshes the page-number jump module so it follows the new mode.
        if (ready) {
            AppContext.getInstance().getReaderContext().getDocView()
                    .setReadingMode(1, true);
            AppContext.getInstance().getReaderContext()
                    .setState(1);
        } else {
            AppContext.getInstance().getReaderContext().getDocView()
                    .setReadingMode(2, true);
            AppContext.getInstance().getReaderContext()
                    .setState(2);
        }
        ((PageNumberJumpModule) (AppContext.getInstance().getModuleByName("PageNumberJump"))).refresh();
    }

    private int getReadingMode() {
        // Passes viewMode 1 and 2 through unchanged and maps every other value, such as 0 or 3, to
        // 1.
        int mode = AppContext.getInstance().getReaderContext().getDocView()
                .getReadingStatus().viewMode;
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 1;
    }

    private void createThumbnailDialog() {
        // Called on every opening, so each showing gets a new Dialog, new bars and new buttons;
        // fields from the previous dialog are overwritten.
        AppActivity activity = AppContext.getInstance().getMainActivity();
        int style = AppResource.getIdentifier(AppResource.R2.style,
                "rd_dialog_fullscreen_style",
                R.style.rd_dialog_fullscreen_style);
        thumbnailDialog = new Dialog(activity, style);
        thumbnailDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestFeature to come before setContentView, so this call cannot move
        // below the content setup.
        thumbnailDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogView = View.inflate(
                AppContext.getInstance().getApplicationContext(),
                AppResource.getIdentifier(AppResource.R2.layout, "rd_thumnail_dialog",
                        R.layout._30500_rd_thumnail_dialog), null);
        thumbnailDialog.setContentView(dialogView);
        // The container that buildGrid adds the grid to and removes it from.
        thumbnailListContainer = (LinearLayout) dialogView
                .findViewById(AppResource.getIdentifier(AppResource.R2.id,
                        "thumbnailist", R.id.thumbnailist));
        thumbnailDialog.setOnKeyListener(new ThumbnailBackKeyListener(this));
        // init thumbnail dialog top bar
        titleBar = new TopBar(AppContext.getInstance().getApplicationContext());
        backButton = new TitleView(AppContext.getInstance().getApplicationContext());
        backButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,
                "_70000_thumbnail_topbarback",
                R.drawable._70000_thumbnail_topbarback));
        backButton.setText(AppResource.getString("atb_hm_back_button",
                R.string.atb_hm_back_button));
        backButton.setOnClickListener(new ClickDismissListener(this));

        editModeButton = new TitleView(AppContext.getInstance().getApplicationContext());
        editModeButton.setTitleRes(R.string.ppo_title);
        editModeButton.setPadding(0, 0, (int) DensityUtil
                .px2dp(AppContext.getInstance().getApplicationContext().getResources()
                        .getDimension(R.dimen.ux_text_height_body_5)), 0);
//        -------------------------皇冠按钮------------------------------
        vipButton = new TitleView(AppContext.getInstance().getApplicationContext());
        vipButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable.icon_crown));

//        -------------------------皇冠按钮------------------------------
        titleBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
        titleBar.addItem(editModeButton, ITB_BaseBar.TB_Position.Position_RB);
        titleBar.addItem(vipButton, ITB_BaseBar.TB_Position.Position_RB);
        titleBar.setTitle(AppResource
                        .getString("rv_page_present_thumbnail", R.string.rv_page_present_thumbnail),
                DensityUtil.px2dp(AppContext
                        .getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getDimension(
                                R.dimen.ui_text_height_bar_title)),
                AppResource.getColor(
                        "ui_color_grey_ff3f3f3f",
                        R.color.ui_color_grey_ff3f3f3f));
        // init edit mode top bar
        editTopBar = new TopBar(AppContext.getInstance().getApplicationContext());
        // selectedTitle wraps an 8 dp wide grey spacer that sits between the cancel button and the
        // selection count.
        ITB_BaseItem selectedTitle = new TitleView(AppContext.getInstance().getApplicationContext());
        LinearLayout padding = new LinearLayout(AppContext.getInstance().getApplicationContext());
        padding.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(8), ViewGroup.LayoutParams.MATCH_PARENT));
        padding.setOrientation(LinearLayout.HORIZONTAL);
        padding.setBackgroundColor(AppResource.getColor("", R.color.ui_color_toolbar_grey));
        selectedTitle.setCustomView(padding);

        // Its text is the selected-page count, written by toggleSelectAll, resetSelection and
        // updateSelectedCount.
        selectedCountButton = new TitleView(AppContext.getInstance().getApplicationContext());
        selectedCountButton.setColors(AppResource.getColor("ui_color_white", R.color.ui_color_grey_ff3f3f3f));
        selectedCountButton.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().
                getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ui_text_height_title", R.dimen.ui_text_height_body_15))));
        selectedCountButton.setText("0");
        cancelButton = new TitleView(AppContext.getInstance().getApplicationContext());
        cancelButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable,
                "_70000_thumbnail_topbarback",
                R.drawable._70000_thumbnail_topbarback));
        cancelButton.setOnClickListener(new DismissDialogClickListener(this));
        selectAllButton = new TitleView(AppContext.getInstance().getApplicationContext());
        selectAllButton
                .setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
        selectAll = false;
        addPageButton = new TitleView(AppContext.getInstance().getApplicationContext());
        addPageButton.setImageRes(R.drawable._70000_organize_add);
        // Must run before showAddPopup is ever called, because it creates addPopupWindow.
        createAddPopup();
        editTopBar.addItem(cancelButton, ITB_BaseBar.TB_Position.Position_LT);
        editTopBar.addItem(selectedTitle, ITB_BaseBar.TB_Position.Position_LT);
        editTopBar.addItem(selectedCountButton, ITB_BaseBar.TB_Position.Position_LT);
        editTopBar.addItem(selectAllButton, ITB_BaseBar.TB_Position.Position_RB);
        editTopBar.addItem(addPageButton, ITB_BaseBar.TB_Position.Position_RB);
        titleBarContainer = (RelativeLayout) dialogView
                .findViewById(AppResource.getIdentifier(AppResource.R2.id,
                        "rd_viewmode_dialog_title", R.id.rd_viewmode_dialog_title));
        // The container holds one bar at a time; enterEditMode and exitEditMode clear it and add
        // the other bar in the same way.
        titleBarContainer.removeAllViews();
        titleBarContainer.addView(titleBar.getView());
        bottomBar = new BottomToolBar(AppContext.getInstance().getApplicationContext());

        // Button spacing comes from a pad-specific or phone-specific dimension.
        if (AppContext.getInstance().getAppDisplay().isPad())
            bottomBar.setSpacing(AppResource
                    .getDimension("",
                            R.dimen.ui_bottombar_button_space_pad));
        else
            bottomBar.setSpacing(AppResource
                    .getDimension("",
                            R.dimen.ui_bottombar_button_space_phone));
        bottomBar.setCentered(true);

        // The four page actions start disabled; toggleSelectAll and resetSelection switch them on
        // and off as the selection changes.
        deleteItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        deleteItem.setImageRes(R.drawable._70000_fb_delete_selector);
        deleteItem.setText(AppResource.getString("",
                R.string.fx_string_delete));
        deleteItem.setEnabled(false);
        extractButton = new TitleView(
                AppContext.getInstance().getApplicationContext());
        extractButton.setImageRes(R.drawable._60200_ppo_extract_selector);
        extractButton.setText(AppResource.getString("",
                R.string.fx_string_extract));
        extractButton.setEnabled(false);
        rotateLeftItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        rotateLeftItem.setImageRes(R.drawable._70300_ppo_rotate_l_selector);
        rotateLeftItem.setText(AppResource.getString("",
                R.string.fs_string_rotate));
        rotateLeftItem.setEnabled(false);
        rotateRightItem = new TitleView(
                AppContext.getInstance().getApplicationContext());
        rotateRightItem.setImageRes(R.drawable._70300_ppo_rotate_r_selector);
        rotateRightItem.setText(AppResource.getString("",
                R.string.fs_string_rotate));
        rotateRightItem.setEnabled(false);

        bottomBar.addItem(rotateLeftItem, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(rotateRightItem, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(extractButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(deleteItem, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBarContainer = (RelativeLayout) dialogView
                .findViewById(R.id.rd_viewmode_dialog_bottom);
        bottomBarContainer.removeAllViews();
        bottomBarContainer.addView(bottomBar.getView());
        // Hidden in normal mode; enterEditMode makes it visible and exitEditMode hides it again.
        bottomBarContainer.setVisibility(View.GONE);
        // Edit-mode entry and page adding start enabled only when canEditDocument passes.
        if (canEditDocument()) {
            editModeButton.setEnabled(true);
            addPageButton.setEnabled(true);
        } else {
            editModeButton.setEnabled(false);
            addPageButton.setEnabled(false);
        }
        // Runs last, because it attaches listeners to buttons that must already exist.
        bindToolbarListeners();
    }

    private void createAddPopup() {
        // On tablets, the menu is a vertical list of four inflated rows; on phones, it is a
        // ToolBar with items 12 to 15. Either way the result goes into addPopupWindow under the
        // same tag, and its last flag follows isPad.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            LinearLayout popView = new LinearLayout(AppContext.getInstance().getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popView.setLayoutParams(lp);
            popView.setOrientation(LinearLayout.VERTICAL);
            blankPageView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_popmenu_item, null);
            documentView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_popmenu_item, null);
            galleryView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_popmenu_item, null);
            photoView = View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._70000_popmenu_item, null);
            ((ImageView) blankPageView.findViewById(R.id.popmenu_item_icon)).setImageResource(R.drawable._70000_popmenu_blankpage);
            ((TextView) blankPageView.findViewById(R.id.popmenu_item_text)).setText(R.string.organize_add_blank_page);
            ((ImageView) documentView.findViewById(R.id.popmenu_item_icon)).setImageResource(R.drawable._70000_popmenu_document);
            ((TextView) documentView.findViewById(R.id.popmenu_item_text)).setText(R.string.organize_add_documents);
            ((ImageView) galleryView.findViewById(R.id.popmenu_item_icon)).setImageResource(R.drawable._70000_popmenu_gallery);
            ((TextView) galleryView.findViewById(R.id.popmenu_item_text)).setText(R.string.organize_add_from_gallery);
            ((ImageView) photoView.findViewById(R.id.popmenu_item_icon)).setImageResource(R.drawable._70000_popmenu_camera);
            ((TextView) photoView.findViewById(R.id.popmenu_item_text)).setText(R.string.organize_add_photo);
            popView.addView(blankPageView);
            popView.addView(documentView);
            popView.addView(galleryView);
            popView.addView(photoView);
            blankPageView.setOnClickListener(new AddBlankPageClickListener(this));
            documentView.setOnClickListener(new DismissAndExportClickListener(this));
            galleryView.setOnClickListener(new PickImageClickListener(this));
            photoView.setOnClickListener(new ScanNewPageClickListener(this));
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                addPopupWindow = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), popView,
                        "THUMBNAIL_ADD_FRAGMENT", false, true);
            } else {
                addPopupWindow = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), popView,
                        "THUMBNAIL_ADD_FRAGMENT", false, false);
            }
        } else {
            addPopupMenu = new ToolBar(false, true, true);
            addPopupMenu.getSlider().setOnTouchOutsideListener(new ClickRefreshListener(this));
            ViewBarEntry entry = new ViewBarEntry(1, "");
            entry.setCollapsible(false);
            addPopupMenu.addEntry(entry);
            blankPageItem = new ToolItem(
                    AppContext.getInstance().getApplicationContext(), 12, AppResource
                    .getString("", R.string.organize_add_blank_page),
                    R.drawable._70000_popmenu_blankpage, new AddBlankPageMenuListener(this));
            documentItem = new ToolItem(
                    AppContext.getInstance().getApplicationContext(), 13, AppResource
                    .getString("", R.string.organize_add_documents),
                    R.drawable._70000_popmenu_document, new AddDocumentPageMenuListener(this));
            galleryItem = new ToolItem(
                    AppContext.getInstance().getApplicationContext(), 14, AppResource
                    .getString("", R.string.organize_add_from_gallery),
                    R.drawable._70000_popmenu_gallery, new PickFromGalleryListener(this));
            photoItem = new ToolItem(
                    AppContext.getInstance().getApplicationContext(), 15, AppResource
                    .getString("", R.string.organize_add_photo),
                    R.drawable._70000_popmenu_camera, new CaptureFromCameraListener(this));
            blankPageItem.setBackground(new ColorDrawable(Color.WHITE));
            documentItem.setBackground(new ColorDrawable(Color.WHITE));
            galleryItem.setBackground(new ColorDrawable(Color.WHITE));
            photoItem.setBackground(new ColorDrawable(Color.WHITE));
            addPopupMenu.addItem(1, blankPageItem);
            addPopupMenu.addItem(1, documentItem);
            addPopupMenu.addItem(1, galleryItem);
            addPopupMenu.addItem(1, photoItem);
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                addPopupWindow = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(),
                        addPopupMenu.getContentView(), "THUMBNAIL_ADD_FRAGMENT", false, true);
            } else {
                addPopupWindow = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(),
                        addPopupMenu.getContentView(), "THUMBNAIL_ADD_FRAGMENT", false, false);
            }
        }
        // Focusable and outside-touchable, so a touch outside the popup can close it.
        addPopupWindow.setFocusable(true);
        addPopupWindow.setOutsideTouchable(true);
    }

    final void enterEditMode() {
        // Outside a rebuild, a grid at the top keeps position 0; otherwise the last visible
        // position is used. For example, with first 8 and last 19 visible, the grid scrolls to 19.
        if (rebuilding) {
            currentPosition = savedPosition;
        } else {
            currentPosition = gridView.getFirstVisiblePosition();
            if (currentPosition != 0)
                currentPosition = gridView.getLastVisiblePosition();
        }
        editTopBar.setTitle(AppResource.getString("", R.string.ppo_title),
                DensityUtil.px2dp(AppContext
                        .getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getDimension(
                                R.dimen.ui_text_height_bar_title)),
                AppResource.getColor(
                        "ui_color_grey_ff3f3f3f",
                        R.color.ui_color_grey_ff3f3f3f));
        AppLogger.debug("devlog",
                String.format("curPosition %d", currentPosition));
        titleBarContainer.removeAllViews();
        titleBarContainer.addView(editTopBar.getView());
        // The add-page button is switched on every time edit mode is entered.
        addPageButton.setEnabled(true);
        // The edit adapter is attached first, so the scroll and the refresh apply to the list that
        // is now showing.
        gridView.setAdapter(editAdapter);
        gridView.smoothScrollToPosition(currentPosition);
        editAdapter.notifyDataSetChanged();
        AppLogger.debug(
                "devlog",
                String.format("EditMode List: %d",
                        editAdapter.getItems().size()));
        bottomBarContainer.setVisibility(View.VISIBLE);
        editMode = true;
        // If the text and image edit tool is active, its handleBack is called on entering page
        // editing.
        DocSelection selection = AppContext
                .getInstance().getReaderContext().getToolManager()
                .getActiveTool();
        if (selection != null
                && selection.getName().equals("EditTxtImg")) {
            EditModule editModule = ((EditModule) AppContext
                    .getInstance().getModuleByName("EditTxtImg"));
            editModule.handleBack();
        }
    }

    final void exitEditMode() {
        if (rebuilding) {
            // During a rebuild, one row is added: savedPosition 10 with 4 columns gives 14.
            currentPosition = savedPosition + columnCount;
        } else {
            currentPosition = gridView.getFirstVisiblePosition();
            if (currentPosition != 0)
                currentPosition = gridView.getLastVisiblePosition();
        }
        titleBar.setTitle(
                AppResource.getString("rv_page_present_thumbnail",
                        R.string.rv_page_present_thumbnail),
                DensityUtil.px2dp(AppContext.getInstance().getApplicationContext()
                        .getResources()
                        .getDimension(R.dimen.ui_text_height_bar_title)),
                AppResource.getColor(
                        "ui_color_grey_ff3f3f3f",
                        R.color.ui_color_grey_ff3f3f3f));
        AppLogger.debug("devlog",
                String.format("curPosition %d", currentPosition));
        titleBarContainer.removeAllViews();
        titleBarContainer.addView(titleBar.getView());
        gridView.setAdapter(normalAdapter);
        gridView.smoothScrollToPosition(currentPosition);
        normalAdapter.notifyDataSetChanged();
        AppLogger.debug(
                "devlog",
                String.format("NoremalMode List: %d",
                        normalAdapter.getItems().size()));
        // editMode is set last, after the normal bar and adapter are in place.
        bottomBarContainer.setVisibility(View.GONE);
        editMode = false;
    }

    public void performPendingAction() {
        // When signed in, runs the action stored in pendingAction without clearing it. Otherwise
        // it opens the membership page with request code 62005 and does not run the action.
        if (AccountManager.getInstance().isLoggedIn()) {
            switch (pendingAction) {
                case 0:
                    toggleSelectAll();
                    break;
                case 1:
                    // Code 1 passes direction 0 and code 2 passes direction 1 to
                    // requestRotatePages.
                    requestRotatePages(0);
                    break;
                case 2:
                    requestRotatePages(1);
                    break;
                case 3:
                    extractSelectedPages();
                    break;
                case 4:
                    confirmDelete();
                    break;
                case 5:
                    showAddPopup();
                    break;
            }
        } else {
            Bundle data = new Bundle();
            data.putString(BundleKeys.TITLE, "开通会员");
            data.putString(BundleKeys.URL, ConvertUrlProvider.getUrl("azwddb"));
            AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62005,
                    "/accountmodule/vipactivity", data);
        }

    }

    /**
     * After the sign-in the visitor dialog led to, the action that asked for it runs: 0 select
     * all, 1 and 2 rotate left and right, 3 extract, 4 delete, 5 add pages. It runs once.
     */
    public void continueAfterLogin() {
        int action = pendingAction;
        pendingAction = -1;
        switch (action) {
            case 0:
                toggleSelectAll();
                break;
            case 1:
                requestRotatePages(0);
                break;
            case 2:
                requestRotatePages(1);
                break;
            case 3:
                extractSelectedPages();
                break;
            case 4:
                confirmDelete();
                break;
            case 5:
                showAddPopup();
                break;
            // -1 and any unknown code do nothing.
            default:
                break;
        }
    }

    /**
     * Starts a subscription purchase from the main activity; PurchaseResultListener receives the
     * outcome.
     */
    final void purchaseSubscription() {
        IabManager.subscribe(AppContext.getInstance().getMainActivity(),
                AppSku.FOXIT_SUBSCRIBE_MOBILE,
                new PurchaseResultListener(this));
    }

    private void bindToolbarListeners() {
        // Wires the top and bottom bar buttons; select all goes through
        // LoginGatedPageClickListener rather than calling toggleSelectAll directly.
        editModeButton
                .setOnClickListener(new ManagePageClickListener(this));
        selectAllButton
                .setOnClickListener(new LoginGatedPageClickListener(this));
        rotateLeftItem
                .setOnClickListener(new RotateLeftClickListener(this));
        rotateRightItem
                .setOnClickListener(new RotateRightClickListener(this));
        extractButton
                .setOnClickListener(new ExtractClickListener(this));
        deleteItem
                .setOnClickListener(new DeletePageClickListener(this));
        addPageButton
                .setOnClickListener(new AddPageClickListener(this));
    }

    final void showAddPopup() {

        // The popup size depends on dialogView's laid-out size, which Android reports as 0 before
        // layout, so this method only makes sense once the dialog is showing.
        int width = dialogView.getWidth();
        int height = dialogView.getHeight();
        Rect bounds = new Rect(0, 0, width, height);
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            Point p = PopupDialog.Helper.getPosition(addPopupWindow);
            bounds.left = p.x;
            bounds.top = p.y;
            addPopupWindow.setWidth(PopupDialog.Helper.getWidth(addPopupWindow));
            // Sized for four rows plus top and bottom extra: with 150 px rows and 12 px of extra,
            // the height is 624.
            addPopupWindow.setHeight(AppResource.getDimension("",
                    R.dimen.ui_list_item_height_50) * 4 + addPopupWindow.getExtraHeight() * 2);
            addPopupWindow.showAtLocation(dialogView, Gravity.TOP | Gravity.RIGHT, bounds.left, bounds.top);
        } else {
            int popupHeight = ToolItem.getItemHeight() * 4 + addPopupMenu.getContentHeight() * 2;
            addPopupMenu.setTopPadding(0);
            // The popup width is the shorter side, so a 1080 by 1920 dialog gives 1080; the height
            // adds 8 dp to four rows plus two content-height gaps.
            addPopupWindow.setWidth(width >= height ? height : width);
            addPopupWindow.setHeight(popupHeight + DensityUtil.dp2px(8));
            addPopupWindow.setAnimationStyle(R.style.View_Animation_BtoT);
            addPopupWindow.showAtLocation(dialogView, Gravity.BOTTOM, 0, 0);
        }
    }

    final void confirmDelete() {
        // If every page is selected, only a warning with an OK button is shown and nothing is
        // deleted; otherwise a confirm or cancel dialog is shown.
        if (pageItems.size() == editAdapter.getSelectedCount()) {
            PermissionDialog pd = new PermissionDialog(
                    AppContext.getInstance().getMainActivity());
            pd.setTitleRes(R.string.fx_string_warnning);
            pd.getPromptView().setText(AppResource
                    .getString("ppo_delete_warning",
                            R.string.ppo_delete_warning));
            pd.getTitleView().setVisibility(View.GONE);
            pd.getCancelButton().setVisibility(View.GONE);
            pd.getOkButton().setOnClickListener(
                    new DismissWarningClickListener(this, pd));
            pd.show();
        } else {
            PermissionDialog pd = new PermissionDialog(
                    AppContext.getInstance().getMainActivity());
            pd.getOkButton().setOnClickListener(
                    new ConfirmDialogClickListener(this, pd));
            pd.getCancelButton().setOnClickListener(
                    new CancelDialogClickListener(this, pd));
            pd.getPromptView()
                    .setText(R.string.ppo_delete_manager);
            pd.setTitleRes(R.string.cloud_delete_tv);
            pd.getTitleView().setVisibility(View.GONE);
            pd.show();
        }
    }

    final void toggleSelectAll() {
        // Selecting all enables the four page actions, disables adding, and sets the count to the
        // page total; deselecting reverses each of these.
        selectAll = !selectAll;
        if (selectAll) {
            selectAllButton
                    .setImageRes(R.drawable._60000_photo2pdf_editcount_selectall_pressed);
            rotateLeftItem.setEnabled(true);
            rotateRightItem.setEnabled(true);
            extractButton.setEnabled(true);
            deleteItem.setEnabled(true);
            addPageButton.setEnabled(false);
            selectedCountButton.setText(String
                    .valueOf(pageItems.size()));
            editAdapter.setSelectedCount(pageItems.size());
        } else {
            selectAllButton
                    .setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
            rotateLeftItem.setEnabled(false);
            rotateRightItem.setEnabled(false);
            extractButton.setEnabled(false);
            deleteItem.setEnabled(false);
            addPageButton.setEnabled(true);
            selectedCountButton.setText("0");
            editAdapter.setSelectedCount(0);
        }
        // Marks every item and then hands the list back to the edit adapter so the checkmarks
        // redraw.
        setItemsChecked(selectAll);
        editAdapter.setItems(pageItems);
        editAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the bitmap as a quality-90 JPEG to a fixed newPage.jpg in the work directory,
     * overwriting any earlier file. A type 8 event inserting that image at getAddIndex is sent
     * only if the image was written completely and the file exists afterwards.
     */
    public void saveNewPageBitmap(Bitmap bitmap) {
        // If the stream cannot be opened, fos stays null; the flush then throws, and the second
        // catch turns saved to false.
        String sPath = FileUtils.getCacheDir() + "/newPage.jpg";
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(sPath);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fos.flush();
            fos.close();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        }
        AppLogger.debug("devlog", "onScanPicResult " + sPath + "bitmap W: "
                + bitmap.getWidth() + ", h: " + bitmap.getHeight());
        // Both a successful compress and an existing file are required before the insert event is
        // sent.
        if (saved && new File(sPath).exists()) {
            DM_Event ev = new DM_Event();
            ev.mDatas.setValue(0, getAddIndex());
            ev.mDatas.setValue(1, sPath);
            ev.mType = 8;
            dispatchOrganizeEvent(ev);
        }
    }

    void initImageLoader(Context context) {
        // Sets up the image loader: the memory cache takes a quarter of the maximum heap (256 MB
        // gives 64 MB), the disk cache holds 100 MB with MD5 file names, the newest requests load
        // first, and connect and read timeouts are 5 seconds.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000)).build(); //超时，毫秒
        ImageLoader.getInstance().init(config);
        // Records that the loader has been set up.
        imageLoaderReady = true;
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Acts only on requestCodeAddPages with a confirmed album selection; the confirmed
            // flag is reset first, so the same selection is not used twice.
            if (requestCode == requestCodeAddPages) {
                if (LocalAlbumManager.getInstance().isSelectionConfirmed()) {
                    LocalAlbumManager.getInstance().setSelectionConfirmed(false);
                    // The paths are copied out before the album lists are cleared.
                    List<String> paths = new ArrayList<>();
                    List<LocalImage> items = LocalAlbumManager.getInstance().getSelectedImages();
                    for (int i = 0; i < items.size(); i++) {
                        LocalImage item = items.get(i);
                        paths.add(item.getPath());
                    }
                    items.clear();
                    // The album's selection limit goes back to 9 for later use.
                    LocalAlbumManager.getInstance().setMaxSelection(9);
                    LocalAlbumManager.getInstance().getSelectedImages().clear();
                    DM_Event ev = new DM_Event();
                    ev.mType = 9;
                    // A type 9 event inserts all picked images at getAddIndex, which is just after
                    // the first selected page or at the end.
                    ev.mDatas.setValue(0, getAddIndex());
                    ev.mDatas.setValue(1, paths.toArray());
                    dispatchOrganizeEvent(ev);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so no event is sent.
            e.printStackTrace();
        }
    }

    /**
     * Resets the counters, icon and action buttons only; item flags stay set unless the caller
     * also calls setItemsChecked(false), as extractSelectedPages does.
     */
    final void resetSelection() {
        selectedCountButton.setText("0");
        editAdapter.setSelectedCount(0);
        selectAll = false;
        selectAllButton
                .setImageRes(R.drawable._60000_photo2pdf_editcount_selectall);
        rotateLeftItem.setEnabled(false);
        rotateRightItem.setEnabled(false);
        extractButton.setEnabled(false);
        deleteItem.setEnabled(false);
    }

    private void showThumbnailDialog() {
        // A waiting restorePosition is used once and then set back to -1.
        if (restorePosition >= 0) {
            startPosition = restorePosition;
            restorePosition = -1;
        }
        createThumbnailDialog();
        computeThumbSizes();
        pageItems.clear();
        pageRequestTimes.clear();
        // rebuilding stays true until buildGrid returns, so the mode switch inside buildGrid
        // scrolls to savedPosition.
        rebuilding = true;
        loadPageItems(pageItems);
        // portraitColumns acts as a cell width here: a 1080 px root with portraitColumns 168 gives
        // 1080 / 168 = 6 columns after integer division.
        columnCount = AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth() / this.portraitColumns;
        AppLogger.debug("devlog", String.format("columns: %d",
                columnCount));
        buildGrid(columnCount);
        rebuilding = false;
        AppLogger.debug("devlog", "show mThumbnailDialog.");
        AppContext.getInstance().getDialogManager()
                .showDialog(thumbnailDialog, null);
    }

    void buildGrid(int numColumns) {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        // Any old grid is detached from the container before the new one is created.
        if (gridView != null) {
            thumbnailListContainer.removeView(gridView);
            gridView = null;
        }
        gridView = new PageGridView(activity);
        gridView.setNumColumns(numColumns);
        gridView.setOnEditModeChangeListener(new PageReorderListener(this));
        gridView.setOnDragListener(new PageDragListener(this));
        gridView.setSizeChangeListener(sizeChangeListener);
        // Both adapters wrap the same pageItems list and start on startPosition.
        normalAdapter = new PageGridAdapter(activity, pageItems, numColumns);
        editAdapter = new PageGridAdapter(activity, pageItems, numColumns);
        normalAdapter.setMode(0);
        editAdapter.setMode(1);
        normalAdapter.setCurrentPage(startPosition);
        editAdapter.setCurrentPage(startPosition);
        // The current mode decides which adapter and which top bar come up; this happens before
        // the grid is added to the container.
        if (editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        thumbnailListContainer.addView(gridView, lparams);
        // Normal mode jumps to a page on tap, while edit mode tracks selection; each adapter also
        // gets its own thumbnail listener.
        normalAdapter.setSelectionListener(new PageSwitchListener(this));
        editAdapter.setSelectionListener(new PageSelectionListener(this));
        normalAdapter.setThumbnailListener(new ThumbnailBindListener(this));
        editAdapter.setThumbnailListener(new ThumbnailBindListenerAlt(this));
    }

    final void showVisitorDialog() {
        // A new visitor dialog is created on each call, using the current isVisitor value, and
        // VipDialogCallback receives its result.
        visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(), 0, isVisitor);
        visitorDialog.setListener(new VipDialogCallback(this));
        visitorDialog.show();
    }

    private void computeThumbSizes() {
        float scale = AppContext.getInstance().getAppDisplay().getScale();
        // A scale of 0 falls back to 240. For example, a scale of 240 gives unit 48, so
        // portraitColumns is 168 and landscapeColumns is 240; a scale of 480 gives 336 and 480.
        final float unit = (scale == 0f ? 240f : scale) / 5f;
        portraitColumns = (int) (3.5f * unit);
        landscapeColumns = (int) (unit * 5f);
    }

    private void replacePageItems(List<Object> items) {
        // Clears the list outside the lock and then copies every item in under the lock.
        pageItems.clear();
        synchronized (this) {
            for (Object item : items) {
                pageItems.add(item);
            }
        }
    }

    private void setItemsChecked(boolean checked) {
        synchronized (this) {
            // The raw cast means any element that is not a PageItem throws ClassCastException.
            for (PageItem item : (List<PageItem>) (List) pageItems) {
                item.setSelected(checked);
            }
        }
    }

    final void showProgress() {
        // The spinner is created once, cannot be cancelled, and is reused by every later call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(
                    AppContext.getInstance().getMainActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(AppResource.getString(
                    "cloud_confirmauth", R.string.fm_processing));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }
        progressDialog.show();
    }

    final void hideProgress() {
        // Does nothing if the spinner was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void reorderPages() {
        AppLogger.debug(
                "devlog",
                String.format("ReOrder Page %d to Page %d", fromPage, toPage));
        // A type 3 event carrying the source and target positions as a two-element array.
        int[] indices = new int[]{fromPage, toPage};
        DM_Event ev = new DM_Event();
        ev.mType = 3;
        ev.mDatas.setValue(0, indices);
        // The spinner is shown before the tool is notified; ResultCallbackAdapter receives the
        // result.
        showProgress();
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new ResultCallbackAdapter(this));
    }

    void handleAddDocuments(DM_Event ev) {
        // Slot 0 arrives holding the chosen FileItem list; each file's path and name are copied in
        // the same order.
        ArrayList<FileItem> files = (ArrayList<FileItem>) ev.mDatas
                .getValue(0);
        List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        AppLogger.debug("devlog", String.format("Add Document -- \n"));
        for (FileItem item : files) {
            AppLogger.debug("devlog",
                    String.format("%s , %s\n", item.path, item.name));
            paths.add(item.path);
            names.add(item.name);
        }
        // The same event object is reused, so its data is cleared before the type 7 layout is
        // written: slot 0 holds the insert position, slot 1 the paths and slot 2 the names.
        ev.mDatas.clear();
        ev.mDatas.setValue(0, getAddIndex());
        ev.mDatas.setValue(1, paths.toArray());
        ev.mDatas.setValue(2, names.toArray());
        ev.mType = 7;
        showProgress();
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new AddDocPageListener(this));
    }

    void dispatchSingleEvent(DM_Event ev) {
        // Keeps whatever data the caller put in the event and only sets type 6;
        // AddBlankPageListener receives the result.
        ev.mType = 6;
        showProgress();
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new AddBlankPageListener(this));
    }

    private void dispatchOrganizeEvent(DM_Event event) {
        // The caller sets the event type (8 for a single saved image, 9 for album images);
        // AddImagePageListener receives the result either way.
        showProgress();
        AppContext
                .getInstance()
                .getReaderContext()
                .getToolManager()
                .notifyEvent(
                        1,
                        "OrganizePageTool",
                        event,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new AddImagePageListener(this));
    }

    final void renumberPages() {
        List<Object> pages = editAdapter.getItems();
        int start = 0, end = 0;
        // Relabels only the moved span, inclusive at both ends: moving from 5 to 2 resets indices
        // 2 to 5 and labels "3" to "6".
        if (fromPage > toPage) {
            start = toPage;
            end = fromPage;
        } else {
            start = fromPage;
            end = toPage;
        }
        for (int i = start; i <= end; i++) {
            ((PageItem) pages.get(i)).setIndex(i);
            ((PageItem) pages.get(i)).setLabel(String.valueOf(i + 1));
        }
        // The renumbered edit list is copied back into pageItems.
        replacePageItems(editAdapter.getItems());
        editAdapter.notifyDataSetChanged();
    }

    final void updateAfterAdd() {
        AppLogger.debug("devlog", "updateAfterAdd");
        // Must be computed before the reload: with nothing selected it uses the old page count, so
        // for 10 pages plus 3 new ones the grid scrolls to 10, the first added page.
        int position = getAddIndex();
        pageItems.clear();
        // The request times are dropped along with the old items.
        pageRequestTimes.clear();
        loadPageItems(pageItems);
        normalAdapter.setItems(pageItems);
        editAdapter.setItems(pageItems);
        gridView.smoothScrollToPosition(position);
    }

    final void requestDeletePages() {
        collectSelectedItems();
        // A type 2 event: slot 0 holds the count of selected pages and slot 1 holds their list
        // positions.
        int[] indices = new int[selectedIndices.size()];
        for (int i = 0; i < selectedIndices.size(); i++)
            indices[i] = selectedIndices.get(i);
        DM_Event ev = new DM_Event();
        ev.mType = 2;
        ev.mDatas.setValue(0, selectedIndices.size());
        ev.mDatas.setValue(1, indices);
        showProgress();
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new DeletePageListener(this));
    }

    final void removeSelectedPages() {
        AppModule bookmark = AppContext.getInstance()
                .getModuleByName("BookmarkModule");
        List<Object> pages = editAdapter.getItems();
        // Walks backwards so that removing an item does not shift the ones still to be checked.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (((PageItem) pages.get(i)).isSelected()) {
                // Bookmarks are keyed by page number, not by the item's list index, so the lookup
                // uses getPageIndex.
                int pageIndex = ((PageItem) pages.get(i)).getPageIndex();
                // Bookmarks on deleted pages are removed when the bookmark module is a
                // BookmarkPanel.
                if (bookmark != null && bookmark instanceof BookmarkPanel) {
                    BookmarkPanel bkModule = (BookmarkPanel) bookmark;
                    if (bkModule.isBookmarked(pageIndex)) {
                        AppLogger.debug(
                                "devlog",
                                String.format(
                                        "BKMK marked page deleted : %d - %d",
                                        ((PageItem) pages.get(i)).getIndex(),
                                        pageIndex));
                        bkModule.removeBookmark(pageIndex, true);
                    }
                }
                pages.remove(i);
            }
        }
        // The survivors are renumbered from 0, with labels from "1", to close the gaps.
        for (int i = 0; i < pages.size(); i++) {
            ((PageItem) pages.get(i)).setIndex(i);
            ((PageItem) pages.get(i)).setLabel(String.valueOf(i + 1));
        }
        // Set by collectSelectedItems when the page at startPosition was among those selected.
        // When getXfaType is 0 the position comes from savedPosition; otherwise PageCountCallback
        // receives getPageObjNum's asynchronous answer.
        if (restoreScrollPending) {
            restoreScrollPending = false;
            if (AppContext.getInstance().getReaderContext().getDocView().getDocument()
                    .getXfaType() == 0) {
                restorePosition = savedPosition;
            } else {
                DocView docView = AppContext.getInstance().getReaderContext().getDocView();
                docView.getDocument().getPageObjNum(
                        docView.getCurrentPageIndex(), new PageCountCallback(this));
            }
        }
        // The selection UI is reset before the cleaned list replaces pageItems.
        resetSelection();
        replacePageItems(editAdapter.getItems());
        editAdapter.notifyDataSetChanged();
    }

    void requestRotatePages(int direction) {
        collectSelectedItems();
        int[] indices = new int[selectedIndices.size()];
        for (int i = 0; i < selectedIndices.size(); i++)
            indices[i] = selectedIndices.get(i);
        DM_Event ev = new DM_Event();
        // A type 5 event: slot 0 holds the count, slot 1 the positions, and slot 2 the direction.
        ev.mType = 5;
        ev.mDatas.setValue(0, selectedIndices.size());
        ev.mDatas.setValue(1, indices);
        ev.mDatas.setValue(2, direction);
        showProgress();
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new RotatePageListener(this));
    }

    final void refreshAdapter() {
        // Redraws the edit grid only; the normal adapter is not touched.
        editAdapter.notifyDataSetChanged();
    }

    final void extractSelectedPages() {
        // The selection is captured first, because the next steps clear it on screen;
        // exportSelectedPages later reads the captured selectedIndices.
        collectSelectedItems();
        resetSelection();
        setItemsChecked(false);
        editAdapter.notifyDataSetChanged();
        final UIDocSaveAsDialog ppo_dialog = new UIDocSaveAsDialog(AppContext
                .getInstance().getMainActivity());
        // Both lists are cleared before the save-as dialog opens.
        pendingPaths = null;
        pendingNames = null;
        ppo_dialog.setTitle(AppResource.getString("fx_string_extract",
                R.string.fx_string_extract));
        ppo_dialog.setFormatFlags(1);
        ppo_dialog.show();
        ppo_dialog.setOnKeyListener(new BackKeyExitListener(this));
        // SaveAsDialogCallback receives the user's choice; BackKeyExitListener handles the back
        // key.
        ppo_dialog.setListener(new SaveAsDialogCallback(this, ppo_dialog));
    }

    private void deleteFile(String path) {
        File file = new File(path);
        // Deletes only an existing regular file and ignores whether the delete succeeded.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    final boolean canEditDocument() {
        // Checks run in order: no document, descriptor type 3, no assemble right, or no annotation
        // right each return false before the next check is reached.
        if (AppContext.getInstance().getReaderContext().getDocView().getDocument() == null)
            return false;
        if (AppContext.getInstance().getReaderContext().getDocView()
                .getDocument().getFileDescriptor().type == 3)
            return false;
        if (!AppContext.getInstance().getReaderContext().getDocView()
                .getDocument().canAssemble())
            return false;
        if (!AppContext.getInstance().getReaderContext().getDocView()
                .getDocument().canAddAnnot())
            return false;
        return true;
    }

    private void collectSelectedItems() {
        // Rebuilt from scratch on every call, in adapter order. The stored value is the list
        // position, while the startPosition comparison uses the page index.
        selectedIndices.clear();
        for (PageItem item : (List<PageItem>) (List) editAdapter.getItems()) {
            if (item.isSelected()) {
                selectedIndices.add(item.getIndex());
                if (item.getPageIndex() == startPosition)
                    restoreScrollPending = true;
            }
        }
    }

    private void exportSelectedPages(String outputPath, DM_Event.EventListener callback) {
        // A type 1 event: slot 0 holds the output path, slot 1 the count, slot 2 the positions,
        // and slot 3 a new UUID as the file name.
        int[] indices = new int[selectedIndices.size()];
        for (int i = 0; i < selectedIndices.size(); i++)
            indices[i] = selectedIndices.get(i);
        String fileName = AnnotUtil.getUuid();
        DM_Event ev = new DM_Event();
        ev.mType = 1;
        ev.mDatas.setValue(0, outputPath);
        ev.mDatas.setValue(1, selectedIndices.size());
        ev.mDatas.setValue(2, indices);
        ev.mDatas.setValue(3, fileName);
        // No spinner is shown here; DelegatingEventListener wraps the caller's callback.
        AppContext.getInstance().getReaderContext().getToolManager()
                .notifyEvent(1, "OrganizePageTool", ev,
                        AppContext.getInstance().getReaderContext()
                                .getDocView().getDocument(),
                        new DelegatingEventListener(this, callback));
    }

    public void loadPageItems(List<Object> items) {
        // Requires an open document and appends one item per page: index i, label i + 1, and a
        // placeholder taken from a new white ImageView's drawing cache.
        DM_Document doc = AppContext.getInstance().getReaderContext()
                .getDocView().getDocument();
        AppLogger.debug("devlog",
                String.format("doc pagecount: %d", doc.getPageCount()));
        for (int i = 0; i < doc.getPageCount(); i++) {
            PageItem item = new PageItem();
            item.setIndex(i);
            item.setLabel("" + (i + 1));
            ImageView view = new ImageView(
                    AppContext.getInstance().getApplicationContext());
            view.setBackgroundColor(Color.WHITE);
            item.setThumbnail(view.getDrawingCache());
            items.add(item);
        }
    }

    void loadPageThumbnail(final int index, final ImageView thumbnail) {
        // The request is stamped with the current time under the thumbnail view's id, and the same
        // time travels with the callback so it can be checked later through isRequestCurrent.
        final Long requestTime = System.currentTimeMillis();
        recordRequestTime(thumbnail.getId(), requestTime);
        final DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        synchronized (this) {
            // The asynchronous request is issued under the same lock that guards the request-time
            // map.
            doc.getPageRotate(index, new ThumbnailRenderCallback(this, thumbnail, requestTime, doc, index));
        }
    }

    private boolean isRequestCurrent(int index, long requestTime) {
        synchronized (this) {
            // Keys with no stored time count as current. For two requests at 1000 and 1050, the
            // map holds 1050, so the check for 1000 returns false.
            if (!pageRequestTimes.containsKey(index)) {
                return true;
            }
            long stored = pageRequestTimes.get(index);
            return stored == requestTime;
        }

    }

    private void recordRequestTime(int index, long requestTime) {
        synchronized (this) {
            // A later request for the same key overwrites the earlier time.
            pageRequestTimes.put(index, requestTime);
        }
    }

    final int getAddIndex() {
        // Returns one past the first selected position, or the page count when nothing is
        // selected: a selection of {3, 7} gives 4, and no selection with 12 pages gives 12.
        // Calling it also refreshes selectedIndices and may set restoreScrollPending.
        collectSelectedItems();
        int selectedIndex = -1;
        if (selectedIndices.size() > 0)
            selectedIndex = selectedIndices.get(0);
        final int addIndex = selectedIndex == -1 ? pageItems.size()
                : selectedIndex + 1;
        AppLogger.debug("devlog",
                String.format("getAddIndex: %d", addIndex));
        return addIndex;
    }

    final void onShow() {
    }

    final void onHide() {
    }

}
