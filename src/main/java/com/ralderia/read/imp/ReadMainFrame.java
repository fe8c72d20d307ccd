/*
 * Builds the reader's main window: the constructor inflates the frame layout and finds its bar
 * containers, and init() must run next to create the bars, the bottom and top buttons, the three
 * popups (mode panel, more menu, view bar) and the slide animations, and to register listeners
 * with the ReaderContext. Each popup show, popup count change and refresh passes the current state
 * to stateListener.onStateChanged with the same value twice, so the listener can re-sync the bars
 * with popups and state. The mode panel is either a DrawerPanel inside the shared static
 * DrawerLayout built by getDrawerContainer or a DialogPanel fragment, as
 * AppConfig.pdfViewerEnabled selects. Showing and hiding the toolbars slides the containers with
 * the animations that initAnimations stores as view tags.
 */
package com.ralderia.read.imp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.plat.FxDialogFragment;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.module.editor.EditModule;
import com.ralderia.read.DocumentChangeListener;
import com.ralderia.read.GuideView;
import com.ralderia.read.ReadFrameHost;
import com.ralderia.read.ReaderContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.annot.AnnotToolbar;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.dialog.PopupDialog;
import com.ralderia.view.dialog.PopupDialogFragment;
import com.ralderia.view.menu.PopupManager;
import com.ralderia.view.menu.PopupManagerImpl;
import com.ralderia.view.menu.ToolBar;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ViewBarEntry;
import com.ralderia.view.mode.IModeManager;
import com.ralderia.view.mode.ModeManager;
import com.ralderia.view.propertybar.PropertyBarActions;
import com.ralderia.view.propertybar.PropertyBarController;
import com.ralderia.view.propertybar.imp.AnnotPropertyBar;
import com.ralderia.view.propertybar.imp.PopupMenu;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.BottomToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.calrilin.tools.dialog.VisitorDialog;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.util.ArrayList;

/**
 * Holds every frame view and popup for the reader; most fields are filled by the constructor or
 * init(), so accessors return null until init() has run.
 */
public class ReadMainFrame implements ReadFrameHost {

    private Context context;
    private BaseToolBar topBar;
    private BaseToolBar bottomBar;
    private ToolBar viewBar;

    private PropertyBarActions propertyBar;
    private PopupMenu propertyBarHost;
    private PopupManagerImpl popupManager;


    /**
     * Set by onPause and pauseReader and cleared by onResume; isResumed and shouldFinishOnClose
     * both return its negation.
     */
    private boolean paused;
    /**
     * Only stored and returned by setToolbarEnabled and isToolbarEnabled.
     */
    private boolean toolbarEnabled = true;
    /**
     * Tracks the last showToolbars or hideToolbars call, even when setToolbarsShown leaves the
     * bars untouched, and gates getPageTopOffset.
     */
    private boolean toolbarsVisible = true;
    /**
     * Senders holding a lock; setLocked keeps each sender at most once, so a single unlock call
     * releases it.
     */
    private ArrayList<Object> lockers = new ArrayList<Object>();
    /**
     * Armed at construction and when the shown document opens; refreshModeState uses it to reopen
     * the saved mode once, and onDocumentClosed saves the mode only after it has been cleared.
     */
    private boolean needModeRestore = true;
    ReaderContext readerController;
    private ModeManager modeManager;


    TitleView backButton;
    TitleView panelButton = null;
    TitleView readButton = null;
    TitleView editButton = null;
    TitleView collectButton = null;
    TitleView moreButton = null;
    View overlayView;
    GuideView guideView;
    /**
     * Number of open popups counted by increase/decreasePopupCount; it never drops below zero, and
     * hasActiveOverlay treats any positive value as an active overlay.
     */
    int popupCount;

    /**
     * Registered with the reader context at the end of init(), after every bar and popup exists.
     */
    DocEventListener docListener = new ReaderDocListener(this);
    /**
     * Registered at the start of init(); the frame also calls it directly with the current state
     * as both old and new value to force a re-sync.
     */
    DocumentChangeListener stateListener = new ReaderStateListener(this);
    /**
     * Given to the constructor; it selects the view bar layout, the popup flags and the sizes that
     * the popup rect methods compute.
     */
    boolean isPad;
    PopupDialog modeDialog;
    PopupDialog moreDialog;
    PopupDialog viewBarDialog;
    VisitorDialog visitorDialog;
    boolean isVisitorMode;
    private Activity activity;

    AnnotToolbar newAnnotBar;

    CustomToolbarController customAnnotBar;

    private BaseToolBar customTopBar;

    private BaseToolBar customBottomBar;

    ViewGroup shareBarLayout;
    ViewGroup pluginBarLayout;

    ViewGroup maskLayout;
    /**
     * The seven bar containers collected in the constructor; the share bar and the mask are not
     * among them.
     */
    ArrayList<View> barViews;

    /**
     * Built only on a pad by getDrawerContainer; it stacks the drawer and the new annotation bar,
     * and later calls return it instead of the drawer.
     */
    public static RelativeLayout padLayout;
    ViewGroup rootView;
    private ViewGroup docLayout;
    ViewGroup topBarLayout;
    ViewGroup bottomBarLayout;
    ViewGroup newAnnotLayout;
    ViewGroup customAnnotLayout;
    ViewGroup customTopLayout;
    ViewGroup customBottomLayout;


    /**
     * The six sets are created empty and filled once by initAnimations, then stored as view tags
     * on the bar layouts under showTag and hideTag.
     */
    private AnimationSet showTopAnim;
    private AnimationSet hideTopAnim;
    private AnimationSet showBottomAnim;
    private AnimationSet hideBottomAnim;
    private AnimationSet showMaskAnim;
    private AnimationSet hideMaskAnim;
    /**
     * View tag keys; initAnimations replaces both with resource ids before any tag is set, so
     * until then setBarShown finds no animation and only toggles visibility.
     */
    int showTag = 100;
    int hideTag = 101;

    /**
     * PopupDialog backed by a drawer of the shared static drawerLayout; isShowing reports the flag
     * that showAtLocation and dismiss set here rather than querying the drawer.
     */
    public static class DrawerPanel implements PopupDialog {
        View contentView;
        Point offset = new Point();
        int width, height;
        int gravity;
        RelativeLayout layout;
        int anchorMode;
        PopupWindow.OnDismissListener dismissListener;
        boolean showing = false;

        public static DrawerPanel createPanel(View contentView, int anchorMode) {
            DrawerPanel panel = new DrawerPanel();
            panel.setContent(contentView, anchorMode);
            return panel;
        }

        void setContent(View contentView, int anchorMode) {
            this.contentView = contentView;
            this.anchorMode = anchorMode;
        }

        @Override
        public View getContentView() {
            return contentView;
        }

        @Override
        public void attachTo(RelativeLayout layout) {
            // Attaching to the same layout again returns early, so the content view is not added
            // twice and no second drawer listener is registered.
            if (this.layout == layout)
                return;
            this.layout = layout;
            // The content fills the drawer slot, and the listener goes on the static drawerLayout,
            // which getDrawerContainer assigns before it calls this method.
            this.layout.addView(contentView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            drawerLayout.addDrawerListener(new DrawerListener(this));
        }

        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
            dismissListener = listener;
        }

        /**
         * Only the width is applied; the height is stored but unused here. When the width differs,
         * the layout params are updated, and for any anchor other than the left drawer the layout
         * is also laid out at once from its current left edge, for example left 100 and width 300
         * give a right edge of 400.
         */
        private void relayout() {
            if (layout == null)
                return;
            if (layout.getWidth() != width) {
                ViewGroup.LayoutParams lp = layout.getLayoutParams();
                lp.width = width;
                layout.setLayoutParams(lp);
                // anchor mode 1 is the left drawer
                if (anchorMode != 1)
                    layout.layout(layout.getLeft(), layout.getTop(), layout.getLeft() + width, layout.getBottom());
            }
        }

        @Override
        public void setWidth(int width) {
            this.width = width;
            relayout();
        }

        @Override
        public void setHeight(int height) {
            this.height = height;
            relayout();
        }

        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public void setAnimationStyle(int resId) {

        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            // Returns before touching the drawer when getDrawerContainer has not built it yet,
            // leaving showing false.
            if (drawerLayout == null)
                return;
            // Gravity and offset are stored, but relayout positions by width only; the drawer's
            // own edge decides where the panel opens.
            this.gravity = gravity;
            offset.x = x;
            offset.y = y;
            relayout();
            // The drawer is opened only on the first show; later calls just re-apply the width.
            if (!isShowing()) {
                // widths are queried before the drawer is opened
                drawerLayout.getWidth();
                layout.getWidth();
                drawerLayout.openDrawer(layout, true);
            }
            showing = true;
        }

        @Override
        public void dismiss() {
            // Without a built drawer the call is ignored and the flag stays as it was.
            if (drawerLayout == null)
                return;
            // closeDrawer runs only when this panel believes it is open, and the flag is cleared
            // either way.
            if (isShowing()) {
                drawerLayout.closeDrawer(layout);
            }
            showing = false;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void update(int width, int height) {
            // Both update overloads store the values and apply only the width through relayout.
            this.width = width;
            this.height = height;
            relayout();
        }

        @Override
        public void update(int x, int y, int width, int height) {
            offset.x = x;
            offset.y = y;
            this.width = width;
            this.height = height;
            relayout();
        }
    }

    /**
     * PopupDialog shown as a full-screen, transparent dialog fragment; gravity, offset and size
     * are kept in fields and pushed into the window each time they change and again when the
     * dialog is created.
     */
    public static class DialogPanel extends FxDialogFragment implements PopupDialog {
        View contentView;
        Point offset = new Point();
        int width, height;
        int gravity;
        int anchorMode;
        PopupWindow.OnDismissListener dismissListener;
        boolean showing = false;


        public static DialogPanel createPanel(View contentView, int anchorMode) {
            DialogPanel panel = new DialogPanel();
            panel.setContent(contentView, anchorMode);
            return panel;
        }

        void setContent(View contentView, int anchorMode) {
            this.contentView = contentView;
            this.anchorMode = anchorMode;
        }

        @Override
        public View getContentView() {
            return contentView;
        }

        @Override
        public Dialog createDialog(Bundle savedInstanceState) {
            // The style is looked up by name through AppResource, with the packaged
            // rv_dialog_style as fallback.
            Dialog dialog = new Dialog(getActivity(), AppResource.getIdentifier(AppResource.R2.style, "rv_dialog_style", R.style.rv_dialog_style));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A fully transparent background lets the window size and position set by
            // applyWindowParams define what is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            // Dialog will close when touch outside
            dialog.setCanceledOnTouchOutside(true);
            // set the animation style
            if (anchorMode == 1) {
                // Anchor mode 1 slides in from the left; every other mode slides in from the
                // right.
                dialog.getWindow().getAttributes().windowAnimations = R.style.View_Animation_LtoR;
            } else {
                dialog.getWindow().getAttributes().windowAnimations = R.style.View_Animation_RtoL;
            }

            if (contentView != null) {
                // A view can have only one parent, so the content is detached from its previous
                // container before becoming the dialog's content.
                if (contentView.getParent() != null)
                    StringUtil2.removeFromParent(contentView);
                dialog.setContentView(contentView);
            }
            // The stored gravity, offset and size are applied here because setters called before
            // the dialog existed had no window to update.
            applyWindowParams(dialog);
            return dialog;
        }

        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
            dismissListener = listener;
        }

        private void applyWindowParams(Dialog dialog) {
            // getDialog() is null until the fragment has created its dialog, so the setters only
            // record values at that point.
            if (dialog == null)
                return;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    lp.x = offset.x;
                    lp.y = offset.y;
                    // Width and height go straight into the window attributes, so a value such as
                    // MATCH_PARENT is passed through unchanged.
                    lp.width = width;
                    lp.height = height;
                    window.setAttributes(lp);
                }
            }
        }

        @Override
        public void setWidth(int width) {
            this.width = width;
            applyWindowParams(getDialog());
        }

        @Override
        public void setHeight(int height) {
            this.height = height;
            applyWindowParams(getDialog());
        }

        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public void setAnimationStyle(int resId) {

        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            this.gravity = gravity;
            offset.x = x;
            offset.y = y;
            // The fragment is handed to the app's dialog manager with the main activity's support
            // FragmentManager and a fixed tag, and only when this panel is not already marked as
            // showing.
            applyWindowParams(getDialog());
            if (!isShowing()) {
                FragmentManager fm = AppContext.getInstance().getMainActivity().getSupportFragmentManager();
                AppContext.getInstance().getDialogManager().showFragment(this, fm, "RD_MAIN_FRAME_PANEL_FRAGMENT", null);
            }
            showing = true;
        }

        @Override
        public void dismiss() {
            // super.dismiss() runs only while a main activity exists; the flag is cleared
            // regardless, so the panel can be shown again.
            if (AppContext.getInstance().getMainActivity() != null)
                super.dismiss();
            showing = false;
        }

        @Override
        public void superOnDetach() {
            // The dismiss listener fires on detach, not in dismiss(), so it also runs when the
            // fragment goes away through touching outside or the host tearing it down.
            super.superOnDetach();

            showing = false;
            if (dismissListener != null)
                dismissListener.onDismiss();
        }

        @Override
        protected void superOnDestroy() {
            super.superOnDestroy();

            // Clears the flag when the fragment is destroyed, which covers destruction without a
            // dismiss() call.
            showing = false;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void update(int width, int height) {
            this.width = width;
            this.height = height;
            applyWindowParams(getDialog());
        }

        @Override
        public void update(int x, int y, int width, int height) {
            offset.x = x;
            offset.y = y;
            this.width = width;
            this.height = height;
            applyWindowParams(getDialog());
        }

        @Override
        public void attachTo(RelativeLayout layout) {

        }


    }

    /**
     * Inflates the frame with the application context and finds every container, looking up each
     * id by name through AppResource with the packaged id as fallback; init() must be called
     * afterwards.
     */
    public ReadMainFrame(boolean pad) {
        context = AppContext.getInstance().getApplicationContext();
        isPad = pad;
        rootView = (ViewGroup) View.inflate(context, R.layout._30500_rd_main_frame, null);
        docLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_docview_ly", R.id.read_docview_ly));
        topBarLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_top_bar_ly", R.id.read_top_bar_ly));
        bottomBarLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_bottom_bar_ly", R.id.read_bottom_bar_ly));
        newAnnotLayout = (ViewGroup) rootView.findViewById(R.id.read_new_annot_bar_rl);
        customAnnotLayout = (ViewGroup) rootView.findViewById(R.id.read_custom_annot_bar_ly);
        customTopLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_annot_custom_top_bar_ly", R.id.read_custom_top_bar_ly));
        customBottomLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_annot_custom_bottom_bar_ly", R.id.read_custom_bottom_bar_ly));
        shareBarLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_sharereview_bar_ly", R.id.read_sharereview_bar_ly));
        pluginBarLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_plugin_ext_bar_ly", R.id.read_plugin_ext_bar_ly));
        maskLayout = (ViewGroup) rootView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "read_mask_ly", R.id.read_mask_ly));
        // Clicks on the dimming mask are handled by LogClickListener with this frame.
        maskLayout.setOnClickListener(new LogClickListener(this));
        // set left margin for the share review bar
        int left_right_margin;
        // The share bar's left margin comes from the pad or the phone dimension; the params object
        // is changed in place, so the margin takes effect on the next layout pass.
        if (AppContext.getInstance().getAppDisplay().isPad()) {
            left_right_margin = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad));
        } else {
            left_right_margin = AppResource.getDimension("ux_horz_left_margin_pad", AppResource.getIdentifier(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_phone));
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareBarLayout.getLayoutParams();
        layoutParams.setMargins(left_right_margin, 0, 0, 0);

        barViews = new ArrayList<>();
        barViews.add(topBarLayout);
        barViews.add(bottomBarLayout);
        barViews.add(newAnnotLayout);
        barViews.add(customAnnotLayout);
        barViews.add(customTopLayout);
        barViews.add(customBottomLayout);
        barViews.add(pluginBarLayout);
    }

    private static DrawerLayout drawerLayout;

    // builds the drawer container on the first call; later calls return the cached layout
    public static ViewGroup getDrawerContainer() {

        // The first call inflates the drawer, adds shadows on both edges and locks it closed so
        // swipes cannot open it; panels open it only through openDrawer in DrawerPanel.
        if (drawerLayout == null) {
            drawerLayout = (DrawerLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._60200_rd_frame_drawerlayout, null);
            drawerLayout.setDrawerShadow(R.drawable._9_30500_hf_drawer_shadow,
                    Gravity.START);
            drawerLayout.setDrawerShadow(R.drawable._9_30500_hf_drawer_shadow,
                    Gravity.END);
            drawerLayout.setFocusableInTouchMode(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            RelativeLayout container = (RelativeLayout) drawerLayout.findViewById(R.id.rd_drawer_container);
            RelativeLayout leftNav = (RelativeLayout) drawerLayout.findViewById(R.id.rd_drawer_left_nav);
            RelativeLayout rightNav = (RelativeLayout) drawerLayout.findViewById(R.id.rd_drawer_right_nav);
            // Requires the reader context's main frame to be a ReadMainFrame whose init() has run,
            // because its modeDialog content is moved into the left navigation slot here.
            ReadMainFrame frame = (ReadMainFrame) AppContext.getInstance().getReaderContext().getMainFrame();
            // The frame root is detached from any former parent before it is placed in the
            // drawer's main container, since a view has only one parent.
            StringUtil2.removeFromParent(frame.getRootLayout());
            container.addView(frame.getRootLayout(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            StringUtil2.removeFromParent(frame.modeDialog.getContentView());
            // Only a DrawerPanel attaches itself here; DialogPanel.attachTo does nothing.
            frame.modeDialog.attachTo(leftNav);
            // On a pad the new annotation bar is moved out of the frame and added after the drawer
            // in a plain RelativeLayout, so it is drawn above the drawer and its panels.
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                padLayout = new RelativeLayout(AppContext.getInstance().getApplicationContext());
                RelativeLayout parent = frame.getRootLayout();
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                drawerLayout.setLayoutParams(parms);
                View newAnnotBarView =  parent.findViewById(R.id.read_new_annot_bar_rl);
                StringUtil2.removeFromParent(newAnnotBarView);
                newAnnotBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                padLayout.addView(drawerLayout);
                padLayout.addView(newAnnotBarView);
                return padLayout;
            }
            return drawerLayout;
        } else {
            // Later calls return the cached container: the pad wrapper when one was built,
            // otherwise the drawer itself.
            if (AppContext.getInstance().getAppDisplay().isPad() && padLayout != null) {
                return padLayout;
            } else {
                return drawerLayout;
            }
        }

    }

    public void init() {
        // The state listener is registered before any bar exists, while the document event
        // listener is registered last, once every bar and popup is ready to receive events.
        readerController = AppContext.getInstance().getReaderContext();
        readerController.registerDocumentChangeListener(stateListener);
        topBar = new TopBar(context);
        bottomBar = new BottomToolBar(context);
        newAnnotBar = new AnnotToolbar(context);

        customTopBar = new TopBar(context);
        customBottomBar = new BottomToolBar(context);
        customAnnotBar = new CustomToolbarController(customAnnotLayout);

        modeManager = new ModeManager(context);
        if (isPad) {
            // Pad and phone build the view bar with different constructor flags.
            viewBar = new ToolBar(false, true, true);
        } else {
            viewBar = new ToolBar(true, false, false);
        }
        viewBar.getSlider().setOnTouchOutsideListener(new ToolBarTouchOutsideListener(this));
        // A disabled entry with an empty title is added before any other entry.
        ViewBarEntry spaceEntry = new ViewBarEntry(1, "");
        spaceEntry.setEnabled(false);
        viewBar.addEntry(spaceEntry);
        propertyBar = new AnnotPropertyBar(context);
        propertyBarHost = PopupMenu.getInstance();
        popupManager = new PopupManagerImpl(new PopupManagerListener(this));

        topBar.setSpacing(0);
        bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ux_text_height_annotation_item_page));
        bottomBar.setAutoSpacing(true);
        customTopBar.setInterceptTouch(false);
        customBottomBar.setInterceptTouch(false);

        // Each bar's view is placed into the container found by the constructor.
        topBarLayout.addView(topBar.getView());
        bottomBarLayout.addView(bottomBar.getView());
        newAnnotLayout.addView(newAnnotBar);
        customTopLayout.addView(customTopBar.getView());
        customBottomLayout.addView(customBottomBar.getView());

        // The popups take their content from the mode manager, the view bar and the popup manager,
        // so those must exist first.
        createModeDialog(modeManager.getView());
        createViewBarDialog(viewBar.getContentView());
        createMoreDialog(popupManager.getView());
        initBottomButtons();
        initTopButtons();
        // Called here, it may return early because the bars have no height before layout; it can
        // be called again later to finish.
        initAnimations();
        // Pushes the current state once so the new bars and buttons reflect it before any event
        // arrives.
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
        readerController.registerDocEventListener(docListener);
    }

    //init bottom 4 buttons
    private void initBottomButtons() {
        // Runs from init() and from restoreBottomBar; each call creates new button objects and
        // reassigns the fields, so references to earlier buttons no longer match the bar's items.
        panelButton = new TitleView(context);
        editButton = new TitleView(context);
        readButton = new ReadButtonView(this, context);
        panelButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_list_normal));
        panelButton.setText(AppResource.getString("rd_bar_panel", R.string.rd_bar_panel));
        panelButton.setTextSize(DensityUtil.px2dp(context.getResources().getDimension(R.dimen.ux_text_height_body_10)));
        panelButton.setPadding(0, DensityUtil.dp2px(4.0f), 0, 0);
        // The second setTextSize call wins, so the label uses size 13 rather than the
        // dimension-based value.
        panelButton.setTextSize(13);
        panelButton.setItemId(300);
        // Panel, read, edit and collect are added in that order to the center position, which sets
        // their order on the bar.
        bottomBar.addItem(panelButton, ITB_BaseBar.TB_Position.Position_CENTER);
        panelButton.setOnClickListener(new PanelClickListener(this));

        readButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_view_normal));
        readButton.setText(AppResource.getString("", R.string.rd_bar_read));
        readButton.setTextSize(13);
        readButton.setTextHeight(DensityUtil.px2dp(context.getResources().getDimension(R.dimen.ux_text_height_body_10)));
        readButton.setPadding(0, DensityUtil.dp2px(4.0f), 0, 0);
        readButton.setItemId(302);
        bottomBar.addItem(readButton, ITB_BaseBar.TB_Position.Position_CENTER);
        readButton.setOnClickListener(new ReadClickListener(this));

        editButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_comment_normal));
        editButton.setText(AppResource.getString("", R.string.rd_bar_edit));
        editButton.setTextSize(DensityUtil.px2dp(context.getResources().getDimension(R.dimen.ux_text_height_body_10)));
        editButton.setPadding(0, DensityUtil.dp2px(4.0f), 0, 0);
        editButton.setTextSize(13);
        editButton.setItemId(303);
        bottomBar.addItem(editButton, ITB_BaseBar.TB_Position.Position_CENTER);
        editButton.setOnClickListener(new EditClickListener(this));

        // Unlike the other three, this button is built with the application context looked up
        // through AppContext.
        collectButton = new TitleView(AppContext.getInstance().getApplicationContext());
        collectButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_comment_normal));
        collectButton.setPadding(0, DensityUtil.dp2px(4.0f), 0, 0);
        collectButton.setText(AppResource.getString("", R.string.rd_bar_collect));
        collectButton.setTextSize(DensityUtil.px2dp(context.getResources().getDimension(R.dimen.ux_text_height_body_10)));
        collectButton.setTextSize(13);
        collectButton.setItemId(306);
        bottomBar.addItem(collectButton, ITB_BaseBar.TB_Position.Position_CENTER);
        collectButton.setOnClickListener(new CollectClickListener(this));
    }

    public void setPanelChecked(boolean checked) {
        // Requires init() to have created panelButton.
        panelButton.setSelected(checked);
    }

    private void initTopButtons() {
        backButton = new TitleView(context);
        backButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_back_normal));
        backButton.setContentDescription(AppResource.getString("atb_hm_back_button", R.string.atb_hm_back_button));
        // Back sits at the left-top position and more at the right-bottom position of the top bar.
        topBar.addItem(backButton, ITB_BaseBar.TB_Position.Position_LT);
        backButton.setOnClickListener(new BackClickListener(this));

        moreButton = new TitleView(context);
        moreButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._70000_rd_more_normal));
        moreButton.setContentDescription(AppResource.getString("atb_hm_more_button", R.string.atb_hm_more_button));
        moreButton.setItemId(201);
        topBar.addItem(moreButton, ITB_BaseBar.TB_Position.Position_RB);
        moreButton.setOnClickListener(new ReaderMenuClickListener(this));
    }

    void initAnimations() {
        // The sets are created only once, and the getters may return these empty sets before the
        // animations are added.
        if (showTopAnim == null) {
            showTopAnim = new AnimationSet(true);
            hideTopAnim = new AnimationSet(true);
            showBottomAnim = new AnimationSet(true);
            hideBottomAnim = new AnimationSet(true);
            showMaskAnim = new AnimationSet(true);
            hideMaskAnim = new AnimationSet(true);
        }
        // Animations already present mean the work is done, so repeated calls do not stack extra
        // translations.
        if (showTopAnim.getAnimations() != null && showTopAnim.getAnimations().size() > 0) {
            return;
        }
        // The translation distances are the bar heights, so with an unlaid-out top bar of height 0
        // the method waits for a later call.
        if (topBarLayout.getHeight() == 0) return;
        showTag = AppResource.getIdentifier(AppResource.R2.id, "rd_show_animation_tag", R.id.rd_show_animation_tag);
        hideTag = AppResource.getIdentifier(AppResource.R2.id, "rd_hide_animation_tag", R.id.rd_hide_animation_tag);
        // The top bar slides from its own height above the frame to its resting place, for example
        // from -56 to 0 px for a 56 px bar; the bottom bar uses a positive offset to slide up from
        // below.
        TranslateAnimation show_ta = new TranslateAnimation(0, 0, -topBarLayout.getHeight(), 0);
        show_ta.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        showTopAnim.addAnimation(show_ta);
        TranslateAnimation hide_ta = new TranslateAnimation(0, 0, 0, -topBarLayout.getHeight());
        hide_ta.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        hideTopAnim.addAnimation(hide_ta);

        TranslateAnimation showb_ta = new TranslateAnimation(0, 0, bottomBarLayout.getHeight(), 0);
        showb_ta.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        showBottomAnim.addAnimation(showb_ta);
        TranslateAnimation hideb_ta = new TranslateAnimation(0, 0, 0, bottomBarLayout.getHeight());
        hideb_ta.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        hideBottomAnim.addAnimation(hideb_ta);

        AlphaAnimation showm_aa = new AlphaAnimation(0, 1);
        showm_aa.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        showMaskAnim.addAnimation(showm_aa);
        AlphaAnimation hidem_aa = new AlphaAnimation(1, 0);
        hidem_aa.setDuration(AppResource.getInteger("", R.integer.int_anim_duration));
        hideMaskAnim.addAnimation(hidem_aa);

        topBarLayout.setTag(showTag, showTopAnim);
        topBarLayout.setTag(hideTag, hideTopAnim);
        bottomBarLayout.setTag(showTag, showBottomAnim);
        bottomBarLayout.setTag(hideTag, hideBottomAnim);

        // The custom top and bottom bars reuse the reader bars' sets, so their slide distance
        // follows the reader bars' heights.
        customTopLayout.setTag(showTag, showTopAnim);
        customTopLayout.setTag(hideTag, hideTopAnim);
        customBottomLayout.setTag(showTag, showBottomAnim);
        customBottomLayout.setTag(hideTag, hideBottomAnim);

        maskLayout.setTag(showTag, showMaskAnim);
        maskLayout.setTag(hideTag, hideMaskAnim);

        // The mask and the plugin bar fade instead of sliding.
        pluginBarLayout.setTag(showTag, showMaskAnim);
        pluginBarLayout.setTag(hideTag, hideMaskAnim);
    }

    void onDocumentOpened(DM_Document doc) {
        // Only the document shown in the doc view re-arms the mode restore.
        if (doc != null && doc == readerController.getDocView().getDocument()) {
            needModeRestore = true;
        }
        newAnnotBar.updateColorButtons();
    }

    void onDocumentClosed(DM_Document doc) {
        // The mode is saved only when needModeRestore has been cleared since the document opened,
        // that is, after the mode panel was shown or refreshed.
        if (doc != null && doc == readerController.getDocView().getDocument()) {
            if (!needModeRestore)
                saveLastMode();
            needModeRestore = false;
        }
    }

    void onDocumentReleased(DM_Document doc) {

    }

    //save last mode
    public void saveLastMode() {
        // Stores the current tab id under the SD_LASTMODE setting; it expects the mode manager to
        // have a current mode.
        AppContext.getInstance().getSettings().putInt("SD_LASTMODE", "mode", modeManager.getCurrentMode().getTabId());
    }

    private void restoreLastMode(int mode_id) {

        // A valid requested id wins. Otherwise the saved mode is used: a saved 0 or an unknown id
        // falls back to mode 1. With no saved value, 0 is written first and the document's file
        // type decides the mode, for example requested -1 with saved 3 selects mode 3 when it
        // exists.
        if (mode_id >= 0 && modeManager.getModeById(mode_id) != null) {
            modeManager.setMode(mode_id);
        } else {
            int last_mode = AppContext.getInstance().getSettings().getInt("SD_LASTMODE", "mode", -1);
            if (last_mode != -1) {
                if (last_mode != 0) {
                    if (modeManager.getModeById(last_mode) == null) {
                        modeManager.setMode(1);
                    } else {
                        modeManager.setMode(last_mode);
                    }
                } else {
                    modeManager.setMode(1);
                }
            } else {
                AppContext.getInstance().getSettings().putInt("SD_LASTMODE", "mode", 0);
                if (readerController.getDocView().getDocument() != null) {
                    int file_type = readerController.getDocView().getDocument().getFileDescriptor().fileType;
                    // file types 1 and 2 start in the last mode of the list
                    if (file_type == 1 || file_type == 2) {
                        int count = modeManager.getCount();
                        int modeId = modeManager.getItem(count - 1).getTabId();
                        modeManager.setMode(modeId);
                        return;
                    }
                }
                modeManager.setMode(1);
            }
        }
    }

    public void addToContent(View view) {
        // Content views go into the document area beneath the bars.
        docLayout.addView(view);
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) rootView;
    }

    @Override
    public ITB_BaseBar getTopBar() {
        return topBar;
    }

    @Override
    public PropertyBarActions getPropertyBar() {
        return propertyBar;
    }

    @Override
    public ITB_BaseBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public void restoreBottomBar() {
        // The bar is emptied and its scrolling and spacing reset before the standard buttons are
        // added again.
        bottomBar.clearItems();
        bottomBar.setScrollable(false);
        bottomBar.setSpacing(AppResource.getDimension("", R.dimen.ux_text_height_annotation_item_page));
        initBottomButtons();
    }

    @Override
    public void onResume() {
        // Resetting the idle timer and clearing paused comes before re-applying the current state,
        // so listeners see the frame as resumed.
        AppContext.getInstance().getIdleTimer().reset();
        paused = false;
        readerController.setState(readerController.getState());
    }

    @Override
    public void onPause() {
        paused = true;
        // Re-applies the unchanged state after setting paused so listeners can react to the pause.
        readerController.setState(readerController.getState());
    }

    @Override
    public boolean isResumed() {
        return !paused;
    }

    public boolean hasNoLockers() {
        // True only when no sender holds a lock.
        return lockers.size() == 0;
    }

    public void setLocked(Object sender, boolean lock) {
        if (!lock) {
            // Unlocking removes the sender if present; a sender that never locked is ignored.
            lockers.remove(sender);
        } else {
            if (lockers.contains(sender))
                return;
            lockers.add(sender);
        }
    }

    @Override
    public IModeManager getModeManager() {
        return modeManager;
    }

    private void createModeDialog(View contentView) {

        // The drawer panel is used when the PDF viewer config is enabled, the dialog fragment
        // otherwise; both anchor on the left.
        if (AppConfig.pdfViewerEnabled) {
            modeDialog = DrawerPanel.createPanel(contentView, 1);
        } else {
            modeDialog = DialogPanel.createPanel(contentView, 1);
        }
        modeDialog.setOnDismissListener(new ReaderMenuDismissListener(this));
    }

    @Override
    public void refreshModeState() {
        // With no saved mode the panel opens asking for mode 2; otherwise a pending restore
        // reopens the saved mode once, and afterwards the current mode, or -1 when none, is passed
        // on.
        int lastMode = AppContext.getInstance().getSettings().getInt("SD_LASTMODE", "mode", -1);
        if (lastMode == -1) {
            showModeDialog(2);
            needModeRestore = false;
        } else {
            if (needModeRestore) {
                needModeRestore = false;
                lastMode = AppContext.getInstance().getSettings().getInt("SD_LASTMODE", "mode", -1);
                // A saved id that the mode manager no longer knows is skipped, and the
                // current-mode branch below is used instead.
                if (modeManager.getModeById(lastMode) != null) {
                    showModeDialog(lastMode);
                    return;
                }
            }
            if (null == modeManager.getCurrentMode()) {
                showModeDialog(-1);
            } else {
                showModeDialog(modeManager.getCurrentMode().getTabId());
            }
        }
    }

    Point getModeDialogSize() {
        // On a pad the panel takes the full screen size. On a phone its width is 33.8 percent of
        // the larger screen side, for example 1920 px gives 648, and the height stays the screen
        // height.
        int width = AppContext.getInstance().getAppDisplay().getScreenWidth();
        int height = AppContext.getInstance().getAppDisplay().getScreenHeight();
        if (!isPad) {
            if (width > height) {
                width = AppContext.getInstance().getAppDisplay().getScreenWidth();
            } else {
                width = AppContext.getInstance().getAppDisplay().getScreenHeight();
            }
            width = (int) (width * 0.338f);
            // On a phone the mode list is padded by the top bar height so its items start below
            // the bar.
            modeManager.getView().setPadding(0, topBarLayout.getHeight(), 0, 0);
        }
        return new Point(width, height);
    }

    @Override
    public void showModeDialog(int mode) {
        AppContext.getInstance().getIdleTimer().touch();
        Point size = getModeDialogSize();
        modeDialog.setWidth(size.x);
        modeDialog.setHeight(size.y);
        // Clearing the flag here means a later close of the document saves the mode chosen in this
        // session.
        needModeRestore = false;
        restoreLastMode(mode);

        // The panel is shown at the bottom-left with no offset, and the state is pushed after it
        // so listeners see it open.
        modeDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
    }

    public void updateModeDialog() {
        Point size = getModeDialogSize();
        // Resizes with the current screen size without reselecting a mode.
        modeDialog.update(size.x, size.y);
    }

    @Override
    public void dismissModeDialog() {
        if (modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
    }

    @Override
    public void pauseReader() {
        // Same effect as onPause: marks the frame paused and re-applies the current state.
        paused = true;
        readerController.setState(readerController.getState());
    }

    @Override
    public boolean isModeDialogShowing() {
        if (modeDialog != null) {
            return modeDialog.isShowing();
        }
        return false;
    }

    @Override
    public PopupManager getPopupManager() {
        return popupManager;
    }

    private void createMoreDialog(View contentView) {
        // Pad and phone create the same fragment tag with different flags.
        if (isPad) {
            moreDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(),
                    contentView, "READ_FRAME_MORE_FRAGMENT", true, false);
        } else {
            moreDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(),
                    contentView, "READ_FRAME_MORE_FRAGMENT", false, true);
        }
        moreDialog.setOnDismissListener(new ReaderPopupDismissListener(this));
    }

    @Override
    public boolean isMoreDialogShowing() {
        return moreDialog != null && moreDialog.isShowing();
    }

    Rect getMoreDialogRect() {
        // right and bottom carry the menu's width and height, not corner coordinates, since
        // showMoreMenu passes them to setWidth and setHeight.
        int width = AppContext.getInstance().getAppDisplay().getScreenWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        AppContext.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height comes from the main activity's display metrics, while the width comes from
        // the app display.
        int height = metrics.heightPixels;
        Rect rect = new Rect(0, 0, width, height);
        // A pad keeps the full-screen rect; a phone gets 35 percent of one side and 60 percent of
        // the other, for example portrait 1080 by 1920 with no margin gives 672 by 648.
        if (!isPad) {
            int margin = moreDialog.getOffset();
            rect.left = AppResource.getDimension("", R.dimen.ui_screen_margin_icon) * 2 - margin;
            rect.top = topBarLayout.getHeight() - margin;
            if (width > height) {
                rect.right = (int) (0.35f * width) + 2 * margin;
                rect.bottom = (int) (0.6f * height) + 2 * margin;
            } else {
                rect.right = (int) (0.35 * height) + 2 * margin;
                rect.bottom = (int) (0.6f * width) + 2 * margin;
            }
        }
        return rect;
    }

    @Override
    public void showMoreMenu() {
        // Requires the module named EditTxtImg to be registered and to be an EditModule; its edit
        // state is refreshed before the menu opens.
        EditModule editModule = (EditModule) AppContext.getInstance().getModuleByName("EditTxtImg");
        editModule.refreshEditState(true);
        // The mode panel is closed first so the two popups are never open together.
        if (isModeDialogShowing()) {
            dismissModeDialog();
        }
        UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_click_more");
        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_BUTTON");
        AppContext.getInstance().getIdleTimer().touch();

        Rect rect = getMoreDialogRect();
        // On a phone the helper's width and position replace the rect's width and left/top,
        // keeping only its height; on a pad the full-screen rect is used with a bottom-to-top
        // animation.
        if (!isPad) {
            rect.right = PopupDialog.Helper.getWidth(moreDialog);
            Point point = PopupDialog.Helper.getPosition(moreDialog);
            rect.left = point.x;
            rect.top = point.y;
        } else {
            moreDialog.setAnimationStyle(R.style.View_Animation_BtoT);
        }
        moreDialog.setWidth(rect.right);
        moreDialog.setHeight(rect.bottom);
        // The menu is anchored at the top-right, so the left and top values are offsets from that
        // corner.
        moreDialog.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, rect.left, rect.top);
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
    }

    void updateMoreDialog() {
        Rect rect = getMoreDialogRect();
        // Resizes with the rect from getMoreDialogRect without moving the menu.
        moreDialog.update(rect.right, rect.bottom);
    }

    @Override
    public void dismissMoreDialog() {
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
    }

    @Override
    public ToolBar getViewBar() {
        return viewBar;
    }

    private void createViewBarDialog(View contentView) {
        if (isPad) {
            // The view bar dialog uses its own fragment tag, with pad and phone passing different
            // flags.
            viewBarDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(),
                    contentView, "read_frame_view_bar", true, false);
        } else {
            viewBarDialog = PopupDialogFragment.newInstance(AppContext.getInstance().getMainActivity(), contentView,
                    "read_frame_view_bar", false, false);
        }
        viewBarDialog.setOnDismissListener(new ViewBarDismissListener(this));
    }

    /**
     * On a pad, selects the smaller toolbar reserve and drops the extra 15 dp in
     * computeViewBarRect.
     */
    boolean isCompact;

    /**
     * Returns position in left/top and size in right/bottom. The width matches the more menu's,
     * and the base height is ten item heights when signed in, eleven otherwise, plus twice the
     * view bar size.
     */
    Rect computeViewBarRect() {
        int width = PopupDialog.Helper.getWidth(moreDialog);
        int size = 0;
        if (AccountManager.getInstance().isLoggedIn()) {
            size = ToolItem.getItemHeight() * 10 + viewBar.getSize() * 2;
        } else {
            size = ToolItem.getItemHeight() * 11 + viewBar.getSize() * 2;
        }
        Rect rect = null;
        if (!isPad) {
            Rect menuRect = new Rect();
            readButton.getView().getGlobalVisibleRect(menuRect);

            // On a phone the bar is centered on the read button's on-screen center, and its height
            // is the more menu's height capped at the view bar's maximum height.
            int x = menuRect.centerX() - width / 2;
            int y = getBottomBar().getView().getHeight() - viewBar.getSize();
            int h = getMoreDialogRect().bottom;
            int maxHeight = viewBar.getMaxHeight();
            if (h > maxHeight) {
                h = maxHeight;
            }
            rect = new Rect(x, y, width, h);
        } else {

            int screenWidth = AppContext.getInstance().getAppDisplay().getScreenWidth();
            int screenHeight = AppContext.getInstance().getAppDisplay().getScreenHeight();
            // A pad caps the height at 70 percent of the screen height and gives the view bar what
            // remains after the toolbar reserve, for example 48 px items and size 10 signed in:
            // 500 minus 452 leaves 48.
            if (size > screenHeight) {
                size = (int) (screenHeight * 0.7f);
            }
            int toolbarSize = 0;
            if (isCompact) {
                toolbarSize = ToolItem.getItemHeight() * 4 + viewBar.getSize() * 2;

            } else {
                toolbarSize = ToolItem.getItemHeight() * 9 + viewBar.getSize() * 2;
            }
            viewBar.setSize(size - toolbarSize);
            int x = 0;
            int w = screenWidth;
            int h = size;
            int y = 0;
            // In landscape w is the full screen width, so x works out to 0; in portrait the width
            // narrows to the more menu's width.
            if (screenWidth > screenHeight) {
                x = (screenWidth - w) / 2;
            } else {
                w = width;
            }
            if (isCompact) {
                rect = new Rect(x, y, w, h);
            } else {
                rect = new Rect(x, y, w, h + DensityUtil.dp2px(15.0f));
            }
        }
        return rect;
    }

    void showViewBar() {
        AppContext.getInstance().getIdleTimer().touch();
        if (isPad) {
            // Only the pad gets the bottom-to-top animation.
            viewBarDialog.setAnimationStyle(R.style.View_Animation_BtoT);
        }
        Rect rect = computeViewBarRect();
        viewBarDialog.setWidth(rect.right);
        viewBarDialog.setHeight(rect.bottom);
        // The offsets are taken from the bottom-left corner, and the state is pushed after the bar
        // opens.
        viewBarDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, rect.left, rect.top);
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
    }

    void updateViewBar() {
        Rect rect = computeViewBarRect();
        // Unlike updateMoreDialog, this also moves the bar to the recomputed position.
        viewBarDialog.update(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public boolean isViewBarShowing() {
        return viewBarDialog != null && viewBarDialog.isShowing();
    }

    @Override
    public void dismissViewBar() {
        if (viewBarDialog.isShowing()) {
            viewBarDialog.dismiss();
        }
    }

    @Override
    public void increasePopupCount() {
        popupCount++;
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
    }

    @Override
    public void decreasePopupCount() {
        // The count is clamped at zero, so extra decreases do nothing beyond a state push.
        popupCount--;
        if (popupCount < 0) {
            popupCount = 0;
        }
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
    }

    @Override
    public void dismissAllPopups() {
        // Each popup is dismissed only if open; its own dismiss listener may then react.
        if (modeDialog.isShowing()) {
            dismissModeDialog();
        }
        if (moreDialog.isShowing()) {
            dismissMoreDialog();
        }
        if (viewBarDialog.isShowing()) {
            dismissViewBar();
        }
        // decreasePopupCount notifies listeners before the reset to zero, so with more than one
        // counted popup they see the count minus one at that point.
        if (hasActiveOverlay()) {
            decreasePopupCount();
        }
        popupCount = 0;
    }

    public boolean hasActiveOverlay() {
        // True when the mask is visible or any popup is counted, for example a hidden mask with a
        // count of 1 still counts as active.
        return !(maskLayout.getVisibility() != View.VISIBLE && popupCount <= 0);
    }

    @Override
    public void showOverlay(View v) {
        // Every popup is closed before the overlay is added.
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        if (viewBarDialog.isShowing()) {
            viewBarDialog.dismiss();
        }
        // Requires an open document in the doc view; its current annotation is deselected.
        if (readerController.getDocView().getDocument().getCurrentAnnot() != null) {
            readerController.getDocView().getDocument().setCurrentAnnot(null, true);
        }

        overlayView = v;
        // The overlay fills the root view and holds a lock under the share bar as sender.
        rootView.addView(overlayView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayView.setVisibility(View.VISIBLE);
        setLocked(shareBarLayout, true);
        overlayView.setOnClickListener(new OverlayClickListener(this));

        // With no orientation lock, the screen is pinned to its current orientation while the
        // overlay is up, using the sensor variant above API level 8.
        if (readerController.getDocView().getReadingStatus().orientationLock == 0) {
            Activity activity1 = AppContext.getInstance().getMainActivity();
            if (AppContext.getInstance().getAppDisplay().isLandscape()) {
                if (Build.VERSION.SDK_INT <= 8)
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else {
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                if (Build.VERSION.SDK_INT <= 8)
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else {
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        }

    }

    public void hideOverlay() {
        // Only a shown overlay is hidden; the view stays in the root view.
        if (overlayView != null && overlayView.isShown()) {
            overlayView.setVisibility(View.GONE);
        }
        // Restores the orientation policy: lock 0 returns to the user's setting, 1 pins portrait
        // and 2 pins landscape, with the plain variants on API level 8 and below.
        switch (readerController.getDocView().getReadingStatus().orientationLock) {
            case 0:
                Activity activity = AppContext.getInstance().getMainActivity();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case 1:
                Activity activity1 = AppContext.getInstance().getMainActivity();
                if (Build.VERSION.SDK_INT <= 8)
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else {
                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            case 2:
                Activity activity2 = AppContext.getInstance().getMainActivity();
                if (Build.VERSION.SDK_INT <= 8)
                    activity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else {
                    activity2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isOverlayShown() {
        // isShown is false when the overlay or any ancestor is hidden, or when it is not attached
        // to a window.
        if (overlayView != null) {
            return overlayView.isShown();
        }
        return false;
    }

    @Override
    public View getOverlayView() {
        return overlayView;
    }

    @Override
    public GuideView getGuideView() {
        // Created on first request with the frame's application context.
        if (guideView == null)
            guideView = new GuideView(context);
        return guideView;
    }

    @Override
    public AnnotToolbar getAnnotToolbar() {
        return newAnnotBar;
    }

    @Override
    public CustomToolbarController getCustomToolbarController() {
        return customAnnotBar;
    }

    @Override
    public PropertyBarController getPropertyBarHost() {
        return propertyBarHost;
    }

    @Override
    public ViewGroup getShareBar() {
        return shareBarLayout;
    }

    @Override
    public ViewGroup getPluginBar() {
        return pluginBarLayout;
    }

    @Override
    public ITB_BaseBar getCustomTopBar() {
        return customTopBar;
    }

    @Override
    public ITB_BaseBar getCustomBottomBar() {
        return customBottomBar;
    }

    @Override
    public ITB_BaseBar getTopToolbar() {
        // Returns the same bar as getCustomTopBar.
        return customTopBar;
    }

    @Override
    public ITB_BaseBar getBottomToolbar() {
        // Returns the same bar as getCustomBottomBar.
        return customBottomBar;
    }

    @Override
    public AnimationSet getShowTopAnimation() {
        return showTopAnim;
    }

    @Override
    public AnimationSet getHideTopAnimation() {
        return hideTopAnim;
    }

    @Override
    public AnimationSet getShowBottomAnimation() {
        return showBottomAnim;
    }

    @Override
    public AnimationSet getHideBottomAnimation() {
        return hideBottomAnim;
    }


    @Override
    public Activity getActivity() {
        // An activity set through setHostActivity takes precedence over the main activity.
        return activity == null ? AppContext.getInstance().getMainActivity() : activity;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public void setHostActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showToolbars() {
        // The flag is set before the bars slide, so it records the request even when the current
        // state leaves the bars untouched.
        toolbarsVisible = true;
        setToolbarsShown(true);
    }

    @Override
    public void hideToolbars() {
        toolbarsVisible = false;
        setToolbarsShown(false);
    }

    // the reader's own bars; redaction (10) shows its own bars in the custom pair, and the editor (9)
    // keeps its custom pair shown (ReaderStateListener), so a tap there shows no bar
    private void setToolbarsShown(boolean show) {
        // Reading the state here means a later state change does not replay this request.
        if (readerController.getState() == ReaderStateListener.STATE_EDIT)
            return;
        boolean custom = readerController.getState() == ReaderStateListener.STATE_REDACT;
        setBarShown(custom ? customTopLayout : topBarLayout, show);
        setBarShown(custom ? customBottomLayout : bottomBarLayout, show);
    }

    @Override
    public boolean isToolbarsVisible() {
        return toolbarsVisible;
    }

    @Override
    public int getPageTopOffset() {
        // Follows the reader's top bar height when visible, for example 56 px, and 0 when hidden.
        return toolbarsVisible && topBarLayout != null ? topBarLayout.getHeight() : 0;
    }

    @Override
    public void refreshState() {
        // Pushes the current state so listeners re-sync the bars with it.
        stateListener.onStateChanged(readerController.getState(), readerController.getState());
        // the view bar's height depends on whether the user is signed in
        if (isViewBarShowing())
            updateViewBar();
    }

    // slides a bar in or out with the animation tagged on it in initAnimations
    private void setBarShown(View bar, boolean show) {
        // Returns when the bar already has the requested visibility, so an animation is not
        // replayed.
        if (bar == null || (bar.getVisibility() == View.VISIBLE) == show)
            return;
        Object anim = bar.getTag(show ? showTag : hideTag);
        if (anim instanceof AnimationSet)
            bar.startAnimation((AnimationSet) anim);
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether closing the last document should also finish the host activity: only while the
     * frame is resumed, since a paused frame is closing its documents because the host goes away.
     */
    boolean shouldFinishOnClose() {
        // Reads the pause flag that onPause, pauseReader and onResume maintain.
        return !paused;
    }

    /**
     * Back to the plain frame after a document closes: popups and overlay gone, bars shown.
     */
    void resetLayout() {
        // Popups are closed first so the popup count is reset before the overlay is hidden and the
        // bars return.
        dismissAllPopups();
        hideOverlay();
        showToolbars();
    }

    public void setToolbarEnabled(boolean enable) {
        toolbarEnabled = enable;
    }

    public boolean isToolbarEnabled() {
        return toolbarEnabled;
    }

    final void showVisitorDialog() {
        // Each call builds a new dialog with the current isVisitorMode flag and replaces the
        // previous reference.
        visitorDialog = new VisitorDialog(AppContext.getInstance().getMainActivity(), 4, isVisitorMode);
        visitorDialog.setListener(new VisitorDialogListener(this));
        visitorDialog.show();
    }


}
