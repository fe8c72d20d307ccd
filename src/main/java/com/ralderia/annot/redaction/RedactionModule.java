/*
 * Plugs redaction into the reader. loadModule creates a RedactionTool and a RedactAnnotHandler
 * that delegates to it, registers both with the tool manager along with document, lifecycle, page
 * and event listeners, and builds the More-menu item and the toolbar buttons; unloadModule removes
 * those same registrations. enterRedaction and applyRedactions set the reader state, activate the
 * tool and reset the mode through setRedactMode, which always ends by passing redactionMode to the
 * tool. One mode opens a full-screen dialog with a grid of page thumbnails, and the selected pages
 * are gathered into selectedPages. Each thumbnail load is stamped with a time that isViewLegal
 * compares against the latest recorded stamp.
 */
package com.ralderia.annot.redaction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.config.ConvertUrlProvider;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.AppLifecycleAdapter;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.IabManager;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.func.grid.PageGridAdapter;
import com.ralderia.read.func.grid.PageGridView;
import com.ralderia.read.func.grid.PageItem;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.constant.BundleKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedactionModule implements AppModule {
    int pageCountTemp;
    int pageCountTempTwo;
    /**
     * This is passed to smoothScrollToPosition each time refreshThumbnailGrid reattaches the
     * adapter.
     */
    int scrollPosition;
    private View dialogView;
    private ITB_BaseBar dialogToolBar;
    /**
     * Written by setRedactMode. loadModule and closeThumbnailDialog also set it back to 0.
     */
    int redactionMode;
    RedactionTool redactionController;
    RedactAnnotHandler annotListener;
    private PageGridView thumbnailGrid;
    private DocumentChangeListener readerListener = new DocumentStateListener(this);
    private AppLifecycleAdapter appStateListener = new RedactionEventHandler(this);
    /**
     * Filled by fillThumbnailItems and handed to the PageGridAdapter, so the grid shows exactly
     * these entries.
     */
    private List<Object> thumbnailItems = new ArrayList();
    /**
     * Rebuilt from scratch by collectSelectedPages and holds page indexes in adapter order.
     */
    ArrayList<Integer> selectedPages = new ArrayList();
    /**
     * Holds the value given to the grid's setNumColumns and to the adapter, worked out as screen
     * width divided by thumbnailSize.
     */
    int rowCount;
    private PageGridView.SizeChangeListener thumbnailSizeListener = new ScrollChangeListener(this);
    /**
     * Maps a key to the time of its latest thumbnail request. Every access is synchronized on this
     * module, and the map is cleared each time the thumbnail dialog is shown.
     */
    private Map<Integer, Long> pageRotateTimes = new HashMap();
    private LinearLayout thumbnailContainer;
    RelativeLayout titleContainer;
    RelativeLayout bottomContainer;
    Dialog thumbnailDialog;
    TitleView doneButton;
    private TitleView cancelButton;
    VisitorDialog visitorDialog;
    TitleView topBackButton;
    TitleView thumbnailButton;
    TitleView applyAllButton;
    TitleView commentModeButton;
    TitleView pageModeButton;
    TitleView searchModeButton;
    PageGridAdapter thumbnailAdapter;
    ProgressDialog progressDialog;
    private DocView.PageEventListener documentListener = new PageChangeListener(this);
    private DocumentSwitchListener documentSwitchListener;
    /**
     * This is passed unchanged to the adapter's setCurrentPage.
     */
    int thumbnailPadding;
    ToolItem moreMenuItem;
    int thumbnailSize;
    int thumbnailSpacing;
    private int redactionColor;
    /**
     * This is forwarded to VisitorDialog when the dialog is created.
     */
    boolean subscribed;

    @Override
    public boolean loadModule() {
        this.redactionController = new RedactionTool();
        this.annotListener = new RedactAnnotHandler();
        // The delegate is set before the handler is registered, so the tool manager never holds a
        // handler without its tool.
        this.annotListener.delegate = this.redactionController;
        AppContext.getInstance().getReaderContext().getToolManager().addAnnotHandler(this.annotListener);
        AppContext.getInstance().getReaderContext().getToolManager().addTool(this.redactionController);
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(this.readerListener);
        AppContext.getInstance().getReaderContext().registerLifecycleListener(this.appStateListener);
        AppContext.getInstance().getReaderContext().getDocView().registerPageEventListener(this.documentListener);
        // A stored value of 0 is treated as unset, and the colour falls back to the preset at
        // fillColors[6].
        this.redactionColor = DisplayUtil.getInt("Redaction", "Color");
        if (this.redactionColor == 0) {
            this.redactionColor = PropertyBarActions.fillColors[6];
        }
        this.redactionMode = 0;
        initMoreMenu();
        createToolbarButtons();
        // Kept in a field so unloadModule can unregister it. That method then nulls the field, so
        // a second unload skips the call.
        this.documentSwitchListener = new DocumentSwitchListener(this);
        AppContext.getInstance().getEventManager().registerListener(this.documentSwitchListener);
        return true;
    }

    /**
     * Creates the buttons once and attaches their click listeners. setupToolbars only sets their
     * images and text and places them on the bars, so it relies on this having run first.
     */
    private void createToolbarButtons() {
        Context context = AppContext.getInstance().getApplicationContext();
        this.topBackButton = new TitleView(context);
        this.thumbnailButton = new TitleView(context);
        this.applyAllButton = new TitleView(context);
        this.commentModeButton = new TitleView(context);
        this.pageModeButton = new TitleView(context);
        this.searchModeButton = new TitleView(context);
        this.topBackButton.setOnClickListener(new CloseClickListener(this));
        this.applyAllButton.setOnClickListener(new ApplyAllClickListener(this));
        this.commentModeButton.setOnClickListener(new ModeSwitchClickListener(this));
        this.pageModeButton.setOnClickListener(new PageRedactModeClickListener(this));
        this.searchModeButton.setOnClickListener(new SearchRedactModeClickListener(this));
    }

    @Override
    public String getName() {
        return "RedactionModule";
    }

    @Override
    public boolean unloadModule() {
        // Each registration made in loadModule is undone here, on the same managers and with the
        // same listener objects.
        AppContext.getInstance().getReaderContext().getToolManager().removeAnnotHandler(this.annotListener);
        AppContext.getInstance().getReaderContext().getToolManager().removeTool(this.redactionController);
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(this.readerListener);
        AppContext.getInstance().getReaderContext().unregisterLifecycleListener(this.appStateListener);
        AppContext.getInstance().getReaderContext().getDocView().unregisterPageEventListener(this.documentListener);
        if (this.documentSwitchListener != null) {
            AppContext.getInstance().getEventManager().unregisterListener(this.documentSwitchListener);
            this.documentSwitchListener = null;
        }
        return true;
    }

    /**
     * A new VisitorDialog replaces the field on each call, and VipDialogCallback receives its
     * result.
     */
    final void showVipDialog() {
        this.visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(), 3, this.subscribed);
        this.visitorDialog.setListener(new VipDialogCallback(this));
        this.visitorDialog.show();
    }

    /**
     * Mode 1 toggles: asking for it while already in mode 1 returns to 0 and clears the button
     * highlight. Mode 2 opens the thumbnail dialog, and mode 3 hides the toolbars and sets reader
     * state 11. Mode 0 undoes whatever the current mode shows, either the highlight or the dialog.
     * Any other value leaves redactionMode alone, but the tool is still updated at the end.
     * Example: with redactionMode 1, setRedactMode(1) sets it to 0 and the tool receives
     * setMode(0).
     */
    void setRedactMode(int mode) {
        if (mode == 1) {
            if (this.redactionMode == 1) {
                this.redactionMode = 0;
                this.commentModeButton.setBackgroundRes(0);
            } else {
                this.redactionMode = mode;
                this.commentModeButton.setBackgroundRes(R.drawable._70000_baseitem_selected_bg);
                AppContext.getInstance().getToastManager().show(R.string.rd_redaction_toast_select);
            }
        } else if (mode == 2) {
            this.redactionMode = mode;
            this.commentModeButton.setBackgroundRes(0);
            showThumbnailDialog();
        } else if (mode == 3) {
            this.redactionMode = mode;
            this.commentModeButton.setBackgroundRes(0);
            AppContext.getInstance().getReaderContext().getMainFrame().hideToolbars();
            AppContext.getInstance().getReaderContext().setState(11);
        } else if (mode == 0) {
            if (this.redactionMode == 1) {
                this.commentModeButton.setBackgroundRes(0);
            } else if (this.redactionMode == 2) {
                // closeThumbnailDialog already resets redactionMode to 0, and the next line then
                // writes the requested mode anyway.
                closeThumbnailDialog();
            }
            this.redactionMode = mode;
        }
        // Every branch falls through to here, so the tool always receives the mode that is stored
        // after the call.
        this.redactionController.setMode(this.redactionMode);
    }

    /**
     * When AccountManager reports the Google Play build, this goes straight to the in-app
     * purchase. Otherwise it opens the account module's VIP page, passing a title and a configured
     * URL in the bundle.
     */
    public void checkSubscription() {
        if (AccountManager.getInstance().isGooglePlayVersion()) {
            purchaseSubscription();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.KEY_TITLE, "开通会员");
        bundle.putString(BundleKeys.KEY_URL, ConvertUrlProvider.getUrl("ydwddbgdlb"));
        AccountManager.getInstance().navigate(AppContext.getInstance().getMainActivity(), 62007, "/accountmodule/vipactivity", bundle);
    }

    /**
     * Back from signing in: the subscription is checked again before redaction can be used.
     */
    public void continueAfterLogin() {
        checkSubscription();
    }

    /**
     * The More dialog is dismissed before the purchase flow starts, and LoadCompleteListener
     * receives the subscription result.
     */
    public void purchaseSubscription() {
        ReaderContext reader = AppContext.getInstance().getReaderContext();
        reader.getMainFrame().dismissMoreDialog();
        IabManager.subscribe(reader.getMainFrame().getActivity(), AppSku.FOXIT_SUBSCRIBE_MOBILE, new LoadCompleteListener(this));
    }

    private void initMoreMenu() {
        this.moreMenuItem = new ToolItem(AppContext.getInstance().getApplicationContext(), 11, AppResource.getString("fx_string_redaction", R.string.fx_string_redaction), R.drawable.ic_more_rda, new ReadMoreClickListener(this));
        // An existing popup group with id 1 is reused. It is only created and added when missing,
        // so several modules can add items to one group without duplicating it.
        ViewBarEntry entry = AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().getEntry(1);
        if (entry == null) {
            entry = new ViewBarEntry(1, AppResource.getString(AppContext.getInstance().getApplicationContext(), "menu_more_group_protect", R.string.menu_more_group_protect));
            AppContext.getInstance().getReaderContext().getMainFrame().getPopupManager().addEntry(entry);
        }
        entry.addItem(this.moreMenuItem);
    }

    /**
     * Both bars are cleared first, so whatever another mode had placed there is replaced by the
     * redaction back button, Apply All, title and the three mode buttons.
     */
    final void setupToolbars() {
        ITB_BaseBar topBar = AppContext.getInstance().getReaderContext().getMainFrame().getTopToolbar();
        topBar.clearItems();
        this.topBackButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_thumbnail_topbarback));
        this.topBackButton.setContentDescription(AppResource.getString("", R.string.atb_hm_back_button));
        this.applyAllButton.setText(AppResource.getString(AppContext.getInstance().getApplicationContext(), "rd_redaction_topbar_applyall", R.string.rd_redaction_topbar_applyall));
        TitleView titleView = this.applyAllButton;
        AppContext.getInstance().getAppDisplay();
        titleView.setTextSize(DensityUtil.px2dp(AppResource.getDimension("ux_text_height_subhead", R.dimen.ux_text_height_subhead)));
        this.applyAllButton.setColors(AppResource.getColor("ui_color_grey_ff3f3f3f", R.color.ui_color_grey_ff3f3f3f));
        this.applyAllButton.applyButtonStyle();
        topBar.addItem(this.topBackButton, ITB_BaseBar.TB_Position.Position_LT);
        topBar.addItem(this.applyAllButton, ITB_BaseBar.TB_Position.Position_RB);
        String title = AppResource.getString(AppContext.getInstance().getApplicationContext(), "fx_string_redaction", R.string.fx_string_redaction);
        AppContext.getInstance().getAppDisplay();
        topBar.setTitle(title, DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_text_height_bar_title)), AppResource.getColor("ui_color_grey_ff3f3f3f", R.color.ui_color_text_grey));
        ITB_BaseBar bottomBar = AppContext.getInstance().getReaderContext().getMainFrame().getBottomToolbar();
        bottomBar.clearItems();
        // Tablets and phones read different spacing dimensions for the bottom bar.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_pad));
        } else {
            bottomBar.setSpacing(AppResource.getDimensionPixelSize("", R.dimen.ui_bottombar_button_space_phone));
        }
        bottomBar.setSidesHidden(true);
        this.commentModeButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60600_redaction_comment_selector));
        this.commentModeButton.setContentDescription("");
        this.pageModeButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60600_redaction_pagemode));
        this.pageModeButton.setContentDescription("");
        this.searchModeButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._60600_redaction_searchmode));
        this.searchModeButton.setContentDescription("");
        bottomBar.addItem(this.commentModeButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(this.pageModeButton, ITB_BaseBar.TB_Position.Position_CENTER);
        bottomBar.addItem(this.searchModeButton, ITB_BaseBar.TB_Position.Position_CENTER);
    }

    /**
     * The order matters. The items and request stamps are cleared first. The dialog has to be
     * built before the grid, because showThumbnailGrid uses thumbnailContainer, titleContainer and
     * dialogToolBar. The sizes have to exist before the column count is divided out. The items
     * have to be filled before the adapter is created over them.
     */
    private void showThumbnailDialog() {
        this.thumbnailItems.clear();
        this.pageRotateTimes.clear();
        buildThumbnailDialog();
        computeThumbnailSizes();
        fillThumbnailItems(this.thumbnailItems);
        // Example: a 1080-pixel-wide screen with thumbnailSize 168 gives 1080 / 168 = 6 columns
        // after integer division.
        this.rowCount = AppContext.getInstance().getAppDisplay().getScreenWidth() / this.thumbnailSize;
        showThumbnailGrid(this.rowCount);
        AppContext.getInstance().getDialogManager().showDialog(this.thumbnailDialog, null);
        AppContext.getInstance().getToastManager().show(R.string.rd_redaction_toast_page);
    }

    /**
     * The cast to PageItem holds for items added by fillThumbnailItems, which adds only PageItem
     * objects.
     */
    final void collectSelectedPages() {
        this.selectedPages.clear();
        for (PageItem item : (List<PageItem>) (List) this.thumbnailAdapter.getItems()) {
            if (item.isSelected()) {
                this.selectedPages.add(Integer.valueOf(item.getPageIndex()));
            }
        }
    }

    /**
     * This does nothing when no dialog has ever been built. Unlike setRedactMode, it does not pass
     * the reset mode on to the tool.
     */
    final void closeThumbnailDialog() {
        if (this.thumbnailDialog != null) {
            this.thumbnailContainer.removeView(this.thumbnailGrid);
            this.thumbnailGrid = null;
            AppContext.getInstance().getDialogManager().dismiss(this.thumbnailDialog);
            this.redactionMode = 0;
        }
    }

    /**
     * Example: a reported dpi of 0 falls back to 240, so p = 48, thumbnailSize = (int)(3.5 × 48) =
     * 168 and thumbnailSpacing = 240. thumbnailSpacing always equals the dpi used, truncated to an
     * int.
     */
    private void computeThumbnailSizes() {
        float t = AppContext.getInstance().getAppDisplay().getDpi();
        if (t == 0.0f) {
            t = 240.0f;
        }
        float p = t / 5.0f;
        this.thumbnailSize = (int) (3.5f * p);
        this.thumbnailSpacing = (int) (p * 5.0f);
    }

    private void buildThumbnailDialog() {
        this.thumbnailDialog = new Dialog(AppContext.getInstance().getMainActivity(), AppResource.getIdentifier(AppResource.R2.style, "rd_dialog_fullscreen_style", R.style.rd_dialog_fullscreen_style));
        // The no-title feature has to be
        // requested before setContentView, which the platform enforces.
        this.thumbnailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.thumbnailDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dialogView = View.inflate(AppContext.getInstance().getApplicationContext(), AppResource.getIdentifier(AppResource.R2.layout, "rd_thumnail_dialog", R.layout._30500_rd_thumnail_dialog), null);
        this.thumbnailDialog.setContentView(this.dialogView);
        this.thumbnailContainer = (LinearLayout) this.dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "thumbnailist", R.id.thumbnailist));
        this.thumbnailDialog.setOnKeyListener(new DialogKeyListener(this));
        this.dialogToolBar = new TopBar(AppContext.getInstance().getApplicationContext());
        this.dialogToolBar.setBackgroundResource(AppResource.getIdentifier(AppResource.R2.color, "", R.color.ui_color_toolbar_grey));
        this.cancelButton = new TitleView(AppContext.getInstance().getApplicationContext());
        this.cancelButton.setText(AppResource.getString("cancel", com.lantelix.commonlibrary.R.string.cancel));
        this.cancelButton.setTextColorRes(AppResource.getIdentifier(AppResource.R2.color, "", R.color.ui_color_text_grey));
        TitleView titleView = this.cancelButton;
        AppContext.getInstance().getAppDisplay();
        titleView.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_text_height_body_13)));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.doneButton = new TitleView(AppContext.getInstance().getApplicationContext());
        this.doneButton.setText(AppResource.getString("setting_tracker_done", R.string.setting_tracker_done));
        this.doneButton.setTextColorRes(AppResource.getIdentifier(AppResource.R2.color, "", R.color.ui_color_text_grey));
        titleView = this.doneButton;
        AppContext.getInstance().getAppDisplay();
        titleView.setTextSize(DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_text_height_body_13)));
        this.doneButton.setOnClickListener(new ApplyClickListener(this));
        // Done starts disabled and greyed out. Enabling it is left to the thumbnail listeners.
        this.doneButton.setEnabled(false);
        this.doneButton.setColors(AppResource.getColor("", R.color.ui_color_grey_ffa6a6a6));
        this.dialogToolBar.addItem(this.cancelButton, ITB_BaseBar.TB_Position.Position_LT);
        this.dialogToolBar.addItem(this.doneButton, ITB_BaseBar.TB_Position.Position_RB);
        this.dialogToolBar.setPaddingStart(AppResource.getDimensionPixelSize("", R.dimen.ui_left_margin_listitem));
        this.dialogToolBar.setPaddingEnd(AppResource.getDimensionPixelSize("", R.dimen.ui_left_margin_listitem));
        ITB_BaseBar bar = this.dialogToolBar;
        String title = AppResource.getString("rd_redaction_topbar_pages", R.string.rd_redaction_topbar_pages);
        AppContext.getInstance().getAppDisplay();
        bar.setTitle(title, DensityUtil.px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ui_text_height_bar_title)), AppResource.getColor("ui_color_grey_ff3f3f3f", R.color.ui_color_text_grey));
        this.titleContainer = (RelativeLayout) this.dialogView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_viewmode_dialog_title", R.id.rd_viewmode_dialog_title));
        this.titleContainer.removeAllViews();
        this.titleContainer.addView(this.dialogToolBar.getContentView());
        // Only tablets override the title bar height; phones keep the height from the layout.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            this.titleContainer.getLayoutParams().height = AppResource.getDimension("ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad);
        }
        this.bottomContainer = (RelativeLayout) this.dialogView.findViewById(R.id.rd_viewmode_dialog_bottom);
        this.bottomContainer.setVisibility(View.GONE);
    }

    /**
     * Appends one item per document page without clearing the list, which is the caller's job.
     * Indexes are 0-based and labels 1-based, so page index 0 is labelled "1".
     */
    public void fillThumbnailItems(List<Object> items) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        for (int i = 0; i < doc.getPageCount(); i++) {
            PageItem page = new PageItem();
            page.setPageIndex(i);
            page.setLabel("" + (i + 1));
            ImageView imageView = new ImageView(AppContext.getInstance().getApplicationContext());
            imageView.setBackgroundColor(-1);
            page.setThumbnail(imageView.getDrawingCache());
            items.add(page);
        }
    }

    /**
     * Any grid already shown is detached and replaced, and a new adapter in mode 1 is built over
     * thumbnailItems.
     */
    final void showThumbnailGrid(int rowCount) {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        if (this.thumbnailGrid != null) {
            this.thumbnailContainer.removeView(this.thumbnailGrid);
            this.thumbnailGrid = null;
        }
        this.thumbnailGrid = new PageGridView(activity);
        this.thumbnailGrid.setNumColumns(rowCount);
        this.thumbnailGrid.setOnDragListener(new ViewportChangeListener(this));
        this.thumbnailGrid.setSizeChangeListener(this.thumbnailSizeListener);
        this.thumbnailAdapter = new PageGridAdapter(activity, this.thumbnailItems, rowCount);
        this.thumbnailAdapter.setMode(1);
        this.thumbnailAdapter.setCurrentPage(this.thumbnailPadding);
        // The adapter is attached and scrolled before the grid is added to the container. The
        // selection and thumbnail listeners are set afterwards on the same adapter.
        refreshThumbnailGrid();
        this.thumbnailContainer.addView(this.thumbnailGrid, new LinearLayout.LayoutParams(-1, -1, 1.0f));
        this.thumbnailAdapter.setSelectionListener(new ToggleColorListener(this));
        this.thumbnailAdapter.setThumbnailListener(new ItemImageBinder(this));
    }

    final void refreshThumbnailGrid() {
        // The dialog toolbar's content view is removed and added again each time, so this can run
        // repeatedly without adding duplicate views.
        this.titleContainer.removeAllViews();
        this.titleContainer.addView(this.dialogToolBar.getContentView());
        this.thumbnailGrid.setAdapter(this.thumbnailAdapter);
        this.thumbnailGrid.smoothScrollToPosition(this.scrollPosition);
        this.thumbnailAdapter.notifyDataSetChanged();
        this.bottomContainer.setVisibility(View.GONE);
    }

    /**
     * The request time is recorded under the image view's id before the asynchronous getPageRotate
     * call starts. PageRenderCallback keeps the same timestamp so it can later be compared through
     * isViewLegal.
     */
    void setItemImage(int pageIndex, ImageView imageView) {
        Long thisRequest = Long.valueOf(System.currentTimeMillis());
        recordRequest(imageView.getId(), thisRequest.longValue());
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        synchronized (this) {
            doc.getPageRotate(pageIndex, new PageRenderCallback(this, imageView, thisRequest, doc, pageIndex));
        }
    }

    // False when a newer request has been recorded for the same key.
    boolean isViewLegal(int pageIndex, Long timestamp) {
        synchronized (this) {
            // A key with no recorded entry counts as current. Example: with 1000 recorded, asking
            // about 900 returns false and asking about 1000 returns true.
            if (this.pageRotateTimes.containsKey(pageIndex)) {
                if (this.pageRotateTimes.get(pageIndex).longValue() != timestamp) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A later request under the same id overwrites the earlier time, so only the newest stamp
     * counts.
     */
    private void recordRequest(int imageViewId, long timestamp) {
        synchronized (this) {
            this.pageRotateTimes.put(imageViewId, Long.valueOf(timestamp));
        }
    }

    /**
     * Sets reader state 10 and activates the redaction tool. setRedactMode(0) then clears the
     * comment highlight or closes the thumbnail dialog, whichever the previous mode left open.
     */
    public void enterRedaction() {
        AppContext.getInstance().getReaderContext().setState(10);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(this.redactionController);
        setRedactMode(0);
    }

    /**
     * This takes the same entry steps as enterRedaction, then posts the progress dialog before
     * handing the text hits to the tool with EventCompleteCallback.
     */
    public void applyRedactions(ArrayList<DM_Document.TextHit> rects) {
        AppContext.getInstance().getReaderContext().setState(10);
        AppContext.getInstance().getReaderContext().getToolManager().setActiveTool(this.redactionController);
        setRedactMode(0);
        showConfirmDialog();
        this.redactionController.redactPageRects(rects, new EventCompleteCallback(this));
    }

    /**
     * Posts ShowProgressRunnable through the thread manager's runOnUiThread, so it can be called
     * from any thread.
     */
    void showConfirmDialog() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new ShowProgressRunnable(this));
    }

    /**
     * The paired call posts DismissProgressRunnable the same way.
     */
    void hideConfirmDialog() {
        AppContext.getInstance().getThreadManager().runOnUiThread(new DismissProgressRunnable(this));
    }
}
