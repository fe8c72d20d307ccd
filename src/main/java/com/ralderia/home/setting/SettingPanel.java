/*
 * Builds and drives the home screen's settings page: it inflates one layout, binds every switch
 * and row to values read from AppContext's settings store, and writes each toggle straight back to
 * that store when the row is clicked. As an AppModule it adds itself as a home page and a document
 * listener on load. As a HomePage it supplies its content view and its top toolbar, and adds a
 * button to the home toolbar when the activity is created. The calls must come in this order:
 * onActivityCreated builds the view and the home button, getToolbarView builds the navigation
 * button, and only then may onShown run, because loadSettings and the icon updates use all three.
 * A single onClick dispatches every row by view id. The screen-timeout picker, the author rename
 * dialog and the shared-review identity dialog hand their results back through helper listeners
 * that receive this panel.
 */
package com.ralderia.home.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.StateEventListener;
import com.ralderia.app.event.ViewEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.config.AppConfig;
import com.ralderia.config.ToolbarTags;
import com.ralderia.home.HomePage;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.editor.EditModule;
import com.ralderia.module.emailreview.Setting_TrackerListFragment;
import com.ralderia.module.sharedreview.SR_DialogFragment;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.PermissionDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.items.BaseToolBar;
import com.ralderia.view.toolbar.items.TitleView;
import com.ralderia.view.toolbar.items.TopBar;
import com.lantelix.commonlibrary.utils.PreferenceHelper;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

/**
 * Plays three roles at once: the single click handler for every settings row, the module that
 * registers the page with the home controller, and the page that the controller shows, hides and
 * asks for views.
 */
public class SettingPanel implements View.OnClickListener, AppModule, HomePage {
    private View settingView;
    private BaseToolBar toolbarGroup;
    private Switch autoSaveSwitch;
    private Switch restoreLastDocSwitch;
    private Switch highlightLinkSwitch;
    private Switch keepScaleSwitch;
    private Switch rememberDocScreenSwitch;
    private Switch editToolbarSwitch;
    private Switch highlightFormSwitch;
    private Switch psiSwitch;
    private Switch foxitIdAsAuthorSwitch;
    private Switch screenHoldSwitch;
    private Switch touchBorderSwitch;
    private Switch cpdfConvertSwitch;
    private LinearLayout cpdfLayout;
    private LinearLayout cpdfCollectLayout;
    private TextView cpdfCollectPolicyText;
    private LinearLayout cpdfDefaultPermissionLayout;
    private TextView cpdfTitle;
    private Switch trackSwitch;
    private TextView touchBorderText;
    /**
     * Working copy of the touch-border flipping setting; loadSettings copies it from the settings
     * store on every show, and the click branch flips this field rather than re-reading the store.
     */
    private boolean pageFlippingByTouchBorder;
    private View rmsUserLayout;
    private View rmsNotifyLayout;
    private TextView rmsUserText;
    private ImageView rmsGotoImage;
    private View trackerLayout;

    private TitleView navigationButton;
    private TitleView homeButton;
    private RelativeLayout volumeKeyLayout;
    private TextView volumeKeyText;
    private Switch homeDocumentSwitch;

    /**
     * When true, loadSettings and the RMS refresh methods leave the author row, the identity row
     * and the RMS rows without click listeners, and the RMS go-to arrow is hidden.
     */
    private boolean restricted;

    /**
     * Stored at load time so that unloadModule can remove the same listener instance it added.
     */
    private DocEventListener documentListener;

    /**
     * Created once with the field, so the instance registered in onActivityCreated is the same one
     * unregistered in onActivityDestroyed; the same holds for stateListener below.
     */
    private ViewEventListener viewListener = new SettingViewEventListener(this);

    private StateEventListener stateListener = new SettingStateListener(this);

    /**
     * The eight choices of the timeout picker, in the order of its eight rows; -1 is formatted
     * with its own label, and the others divide into whole minutes except the first, 30.
     */
    int[] timeoutOptions = {
            30, 60, 2 * 60, 5 * 60, 10 * 60, 30 * 60, 60 * 60, -1
    };

    /**
     * Filled in loadSettings by splitting a string resource on "#"; formatTimeout reads indices 0
     * to 4, so the resource needs at least five parts.
     */
    private String[] timeoutLabels;

    private View screenTimeoutLayout;
    TextView screenTimeoutText;
    TextView annotAuthorText;
    /**
     * Currently chosen timeout; package-private so the helper listeners built with this panel can
     * read or change it alongside timeoutDialog.
     */
    int screenTimeout;
    /**
     * The picker dialog currently shown; kept in a field so that code outside onClick, such as the
     * option and cancel listeners, can reach it.
     */
    Dialog timeoutDialog;

    /**
     * Author name shown on the author row and used to prefill the rename dialog; loadSettings
     * turns a null stored value into "".
     */
    String annotAuthor;

    TextView cpdfCollectBy;

    TextView sharedReviewIdentityText;
    private View sharedReviewIdentityLayout;

    @Override
    public String getName() {
        return "setting";
    }

    @Override
    public String getTag() {
        return "HM_SETTING";
    }

    @Override
    public boolean loadModule() {
        // Adds this object as a home page first and then registers a new document listener,
        // keeping the instance in documentListener for removal.
        AppContext.getInstance().getHomeController().addPage(this);
        AppContext.getInstance().getHomeController()
                .addDocEventListener(documentListener = new SettingDocEventListener(this));
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Undoes both registrations from loadModule, passing the stored listener instance so the
        // controller can find the one it holds.
        AppContext.getInstance().getHomeController().removePage(this);
        AppContext.getInstance().getHomeController().removeDocEventListener(documentListener);
        return true;
    }

    @Override
    public View getContentView() {
        // Inflates the layout only on the first call and keeps it, so every later call returns the
        // same view with its fields already looked up.
        if (settingView == null) {
            settingView = View.inflate(AppContext.getInstance().getApplicationContext(),
                    R.layout._30500_setting_layout, null);
            // the right pane adds the page as it is: it fills the pane by its own parameters
            settingView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // Each lookup passes a resource name and an R.id fallback to AppResource.getIdentifier
            // and casts the found view to the widget type the field expects.
            autoSaveSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_general_settings_auto_save",R.id.setting_general_settings_auto_save));
            homeDocumentSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_home_document",R.id.setting_home_document));
            restoreLastDocSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_restore_last_doc",R.id.setting_restore_last_doc));
            highlightLinkSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_highlight_link",R.id.setting_highlight_link));
            keepScaleSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_keep_scale",R.id.setting_keep_scale));
            editToolbarSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_edit_toolbar",R.id.setting_remember_last_panel));
            screenHoldSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_screen_hold",R.id.setting_screen_hold));
            volumeKeyLayout = (RelativeLayout) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_volume_key_action_set_rl",R.id.setting_volume_key_action_set_rl));
            touchBorderSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_page_flipping_by_touch_border",R.id.setting_page_flipping_by_touch_border));
            rememberDocScreenSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_remember_document_screen",R.id.setting_remember_document_screen));
            screenTimeoutText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_screen_timeout",R.id.setting_screen_timeout));
            annotAuthorText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_annot_author",R.id.setting_annot_author));
            volumeKeyText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_volume_key_action_description",R.id.setting_volume_key_action_description));
            touchBorderText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_page_flipping_by_touch_border_description",R.id.setting_page_flipping_by_touch_border_description));
            highlightFormSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_highlight_form",R.id.setting_highlight_form));
            trackSwitch = (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_data_statistic_track",R.id.setting_data_statistic_allow_tracking));

            cpdfTitle= (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_title",R.id.setting_cpdf_title));
            cpdfLayout= (LinearLayout) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_llayout",R.id.setting_cpdf_llayout));

            // The cpdf title and section are shown only when AppConfig.scriptingEnabled is set;
            // this is decided once, when the view is inflated.
            if (!AppConfig.scriptingEnabled) {
                cpdfTitle.setVisibility(View.GONE);
                cpdfLayout.setVisibility(View.GONE);
            } else {
                cpdfTitle.setVisibility(View.VISIBLE);
                cpdfLayout.setVisibility(View.VISIBLE);
            }

            cpdfConvertSwitch= (Switch) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_convert_img",R.id.setting_cpdf_convert_img));
            cpdfCollectLayout= (LinearLayout) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_collect_root",R.id.setting_cpdf_collect_root));
            cpdfCollectBy = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_collect_by",R.id.setting_cpdf_collect_by));
            cpdfCollectPolicyText= (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_collect_policy",R.id.setting_cpdf_collect_policy));
            cpdfDefaultPermissionLayout=(LinearLayout)  settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_default_permission",R.id.setting_cpdf_default_permission));
        }
        return settingView;
    }

    @Override
    public void onActivityCreated() {
        // Builds the content view before anything else so the fields are filled before the
        // listeners registered below can call back into the panel.
        getContentView();
        // The home-toolbar entry for this page; onShown and onHidden swap its icon between
        // selected and normal, so this must run before either of them.
        homeButton = new TitleView(AppContext.getInstance().getApplicationContext());
        homeButton.setTag(ToolbarTags.HOME_SETTING);
        homeButton.setImageRes(R.drawable._30500_hm_setting_normal);
        homeButton.setOnItemClickListener(new SettingButtonClickListener(this));
        // Places the button at the Position_RB slot of the home controller's shared toolbar;
        // onActivityDestroyed removes the same instance.
        AppContext.getInstance().getHomeController().getView().getToolbar()
                .addItem(homeButton, ITB_BaseBar.TB_Position.Position_RB);
        // Registers the view listener with the home controller and the state listener with the
        // event manager, matched one for one by the unregister calls in onActivityDestroyed.
        AppContext.getInstance().getHomeController().registerViewEventListener(viewListener);
        AppContext.getInstance().getEventManager().registerListener(stateListener);
    }

    @Override
    public void onActivityDestroyed() {
        // Reverses onActivityCreated: removes the home button and unregisters both listeners,
        // leaving settingView in place for reuse.
        AppContext.getInstance().getHomeController().getView().getToolbar().removeItem(homeButton);
        AppContext.getInstance().getHomeController().unregisterViewEventListener(viewListener);
        AppContext.getInstance().getEventManager().unregisterListener(stateListener);
    }

    @Override
    public View getToolbarView() {
        // Builds the page's own top bar on first use only; later calls reuse toolbarGroup and its
        // navigation button.
        if (toolbarGroup == null) {
            toolbarGroup = new TopBar(AppContext.getInstance().getApplicationContext());
            navigationButton = new TitleView(AppContext.getInstance().getApplicationContext());
            // The "isFirstMember" preference, defaulting to true when absent, picks which
            // navigation icon is drawn; onShown repeats the same choice.
            boolean isFirstMember = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true);
            if (isFirstMember) {
                navigationButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal_new));
            } else {
                navigationButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "", R.drawable._30500_hm_navigation_normal));
            }
            navigationButton.setText(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
            navigationButton.setOnItemClickListener(new NavigationClickListener(this));
            toolbarGroup.addItem(navigationButton,
                    ITB_BaseBar.TB_Position.Position_LT);

            String title = AppResource.getString("", R.string.setting);
            AppContext.getInstance().getAppDisplay();
            // The title size is the bar-title dimension converted with DensityUtil.px2dp, and the
            // colour comes from a resource.
            toolbarGroup.setTitle(title, DensityUtil.px2dp(
							AppResource.getDimension("", R.dimen.ui_text_height_bar_title)),
					AppResource.getColor("", R.color.ui_color_grey_ff3f3f3f));
        }
        // Returns the bar's content view rather than the bar object, since the controller places
        // plain views.
        return toolbarGroup.getContentView();
    }

    @Override
    public void onShown() {
        // Reloads every value on each show, so changes made elsewhere, such as in the activities
        // started from this page, appear when the page returns.
        loadSettings();
        // Marks this page as current by switching to the selected icon and telling the shared
        // toolbar to select the button; onHidden restores the normal icon.
        homeButton.setImageRes(R.drawable._30500_hm_setting_selected);
        AppContext.getInstance().getHomeController().getView().getToolbar().select(homeButton);
        // Repeats the first-member icon choice from getToolbarView so the navigation button
        // reflects the current preference each time the page appears.
        boolean isFirstMember = PreferenceHelper.getInstance(AppContext.getInstance().getApplicationContext()).getBoolean("isFirstMember", true);
        if (isFirstMember) {
            navigationButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_normal_new));
        } else {
            navigationButton.setImageRes(AppResource.getIdentifier(AppResource.R2.drawable, "_30500_hm_navigation_selector", R.drawable._30500_hm_navigation_normal));
        }
        navigationButton.setText(AppResource.getString("atb_hm_toolbar_button", R.string.atb_hm_toolbar_button));
    }

    @Override
    public void onHidden() {
        // Only the icon is reset here; the toolbar selection is left to whichever page is shown
        // next.
        homeButton.setImageRes(R.drawable._30500_hm_setting_normal);
    }

    /**
     * Copies each stored setting into its widget, attaches this panel as the click handler, and
     * shows or hides the sections that depend on screen hold and on login; it runs on every
     * onShown.
     */
    private void loadSettings() {
        setSwitch(AppContext.getInstance().getSettings().isAutoSave(), autoSaveSwitch);
        setSwitch(AppContext.getInstance().getSettings().isHomeDocument(), homeDocumentSwitch);
        setSwitch(AppContext.getInstance().getSettings().isRestoreLastDoc(), restoreLastDocSwitch);
        setSwitch(AppContext.getInstance().getSettings().isHighlightLink(), highlightLinkSwitch);
        setSwitch(AppContext.getInstance().getSettings().isRememberLastPanel(), editToolbarSwitch);
        setSwitch(AppContext.getInstance().getSettings().isKeepScale(), keepScaleSwitch);
        setSwitch(AppContext.getInstance().getSettings().isScreenHold(), screenHoldSwitch);
        setSwitch(AppContext.getInstance().getSettings().isRememberDocumentScreen(),
                rememberDocScreenSwitch);
        setSwitch(AppContext.getInstance().getSettings().isHighlightForm(), highlightFormSwitch);

        // The stored volume-key mode drives the description text under the volume-key row.
        setVolumeKeyText(AppContext.getInstance().getSettings().getVolumeKeyMode());
        onVolumeKeyChanged(AppContext.getInstance().getSettings().getVolumeKeyMode());

        // Syncs the working field with the store before it sets the switch and picks the
        // description text below.
        pageFlippingByTouchBorder = AppContext.getInstance().getSettings().isPageFlippingByTouchBorder();
        setSwitch(pageFlippingByTouchBorder, touchBorderSwitch);

        setSwitch(AppContext.getInstance().getSettings().isAllowTracking(), trackSwitch);

        setSwitch(AppContext.getInstance().getSettings().isCpdfConvertImage(), cpdfConvertSwitch);
        // getCpdfCollectText may write back to the store: an unknown collect type is replaced by 3
        // while the text is built.
        cpdfCollectBy.setText(getCpdfCollectText(AppContext.getInstance().getSettings()
                .getCpdfCollectType()));
        String str = AppContext.getInstance().getApplicationContext().getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "setting_cpdf_collect_policy", R.string.setting_cpdf_collect_policy));
        SpannableString spanStr = new SpannableString(str);
        ClickableSpan clickSpan = new CollectPolicyClickSpan(this);
        // Both spans cover the whole string, from 0 to its length, so tapping anywhere in the
        // policy text fires CollectPolicyClickSpan and all of it is drawn in the grey colour.
        spanStr.setSpan(clickSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(AppContext.getInstance().getApplicationContext().getResources().getColor(AppResource.getIdentifier(AppResource.R2.color, "", R.color.ui_color_grey_ff9b9b9b))), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so this is
        // set before the spanned text.
        cpdfCollectPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        cpdfCollectPolicyText.setText(spanStr);

        if (pageFlippingByTouchBorder) {
            touchBorderText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_page_flipping_by_touch_border_on_description", R.string.setting_page_flipping_by_touch_border_on_description));
        } else {
            touchBorderText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_page_flipping_by_touch_border_off_description", R.string.setting_page_flipping_by_touch_border_off_description));
        }

        // setOnClickListener replaces any earlier listener, so attaching again on every show
        // leaves one handler per row.
        autoSaveSwitch.setOnClickListener(this);

        homeDocumentSwitch.setOnClickListener(this);

        restoreLastDocSwitch.setOnClickListener(this);

        highlightLinkSwitch.setOnClickListener(this);
        keepScaleSwitch.setOnClickListener(this);
        screenHoldSwitch.setOnClickListener(this);
        volumeKeyLayout.setOnClickListener(this);
        editToolbarSwitch.setOnClickListener(this);
        rememberDocScreenSwitch.setOnClickListener(this);
        highlightFormSwitch.setOnClickListener(this);
        touchBorderSwitch.setOnClickListener(this);
        trackSwitch.setOnClickListener(this);
        cpdfConvertSwitch.setOnClickListener(this);
        cpdfCollectLayout.setOnClickListener(this);
        cpdfDefaultPermissionLayout.setOnClickListener(this);

        // The author row gets a click handler only when restricted is false; when it is true the
        // row shows the name but does not open the rename dialog.
        if (!restricted) {
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_annot_author_layout",R.id.setting_annot_author_layout))
                    .setOnClickListener(this);
        }

        // The timeout row is looked up here rather than in getContentView, so it is found again on
        // each show.
        screenTimeoutLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_screen_timeout_layout",R.id.setting_screen_timeout_layout));
        screenTimeoutLayout.setOnClickListener(this);

        // The timeout row is visible only while screen hold is on; the screen-hold click branch
        // toggles it the same way.
        if (AppContext.getInstance().getSettings().isScreenHold()) {
            screenTimeoutLayout.setVisibility(View.VISIBLE);
        } else {
            screenTimeoutLayout.setVisibility(View.GONE);
        }

        annotAuthor = AppContext.getInstance().getSettings()
                .getAnnotAuthor();
        // A missing author becomes "" so that setText and the rename dialog's prefill always get a
        // string.
        if (annotAuthor == null)
            annotAuthor = "";

        annotAuthorText.setText(annotAuthor);

        screenTimeout = AppContext.getInstance().getSettings().getScreenTimeout();
        // Splits the label resource on "#" into the parts formatTimeout indexes, for example a
        // resource "a#b#c#d#e" gives five labels, 0 to 4.
        timeoutLabels = AppContext
                .getInstance()
                .getApplicationContext()
                .getString(
                        AppResource.getIdentifier(AppResource.R2.string,"setting_screen_timeout_description",R.string.setting_screen_timeout_description))
                .split("#");
        String value;
        // A stored 0 is shown as 30 and kept as 30 in the field; the store keeps 0 until screen
        // hold is switched on, when the screen-hold branch writes this field back.
        if (screenTimeout == 0) {
            screenTimeout = 30;
            value = formatTimeout(screenTimeout, timeoutLabels);
        } else {
            value = formatTimeout(screenTimeout, timeoutLabels);
        }
        screenTimeoutText.setText(value);

        // The psi row is always made visible here, and its switch mirrors the stored
        // pressure-sensitivity flag.
        settingView.findViewById(R.id.setting_psi_layout).setVisibility(
                View.VISIBLE);
        psiSwitch = (Switch) settingView
                .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_psi",R.id.setting_psi));
        psiSwitch.setOnClickListener(this);
        setSwitch(AppContext.getInstance().getSettings().isPressureSensitivity(), psiSwitch);

        // The shared-review header, identity row and tracker row appear only while the account is
        // logged in; otherwise all three are hidden.
        if (AppFoxitAccount.getInstance().isLoggedIn()) {
            sharedReviewIdentityText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_identity_description",R.id.setting_sharedreview_identity_description));
            sharedReviewIdentityLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",R.id.setting_sharedreview_identity_info));

            trackerLayout = settingView.findViewById(AppResource.getIdentifier(
                    AppResource.R2.id,"setting_tracker_llayout",
                    R.id.setting_sharereview_tracker_llayout));

            if (!restricted) {
                sharedReviewIdentityLayout.setOnClickListener(this);
            }

            trackerLayout.setOnClickListener(this);
            // The identity text is set only when a reviewer ID is stored; with no ID the text view
            // keeps whatever it showed before.
            String id = AppContext.getInstance().getPreferences()
                    .getString("ShareReviewModule", "ReviewerID", null);
            if (id != null) {
                String email = AppContext.getInstance().getPreferences()
                        .getString("ShareReviewModule", "ReviewEmail", "");
                if (email != null) {
                    // Shows the ID followed by the e-mail in brackets; with ID "R7" and the
                    // default empty e-mail this gives "R7()".
                    sharedReviewIdentityText.setText(id + "(" + email + ")");
                }
            }

            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview",R.id.setting_sharedreview))
                    .setVisibility(View.VISIBLE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",
                            R.id.setting_sharedreview_identity_info))
                    .setVisibility(View.VISIBLE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",
                            R.id.setting_sharereview_tracker_llayout))
                    .setVisibility(View.VISIBLE);
        } else {
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview",R.id.setting_sharedreview)).setVisibility(
                    View.GONE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",
                            R.id.setting_sharedreview_identity_info))
                    .setVisibility(View.GONE);
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",R.id.setting_sharereview_tracker_llayout))
                    .setVisibility(View.GONE);
        }

        // Refreshes the RMS section after the shared-review rows; unlike refreshRms, this version
        // leaves the section untouched when logged out.
        refreshRmsLayout();

        // The switch for using the account ID as annotation author is found and bound on each
        // show, like the psi switch above.
        foxitIdAsAuthorSwitch = (Switch) settingView
                .findViewById(R.id.foxit_id_as_author);
        foxitIdAsAuthorSwitch.setOnClickListener(this);
        setSwitch(AppContext.getInstance().getSettings().isFoxitIdAsAuthor(),
                foxitIdAsAuthorSwitch);
    }

    /**
     * Shows the RMS section for a logged-in account, with either the user row or the notify row
     * depending on whether an RMS user is stored; it looks up its four views again on every call.
     */
    private void refreshRmsLayout() {
        // Below SDK level 15, as given by AppConfig.sdkInt, the RMS section is left as it is.
        if (AppConfig.sdkInt < 15)
            return;

        if (AppFoxitAccount.getInstance().isLoggedIn()) {
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_layout",R.id.setting_rms_layout)).setVisibility(
                    View.VISIBLE);
            rmsUserLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_user_layout",
                    R.id.setting_rms_user_layout));
            rmsNotifyLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_notify_layout",
                    R.id.setting_rms_notify_layout));
            rmsUserText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_user",
                    R.id.setting_rms_user));
            rmsGotoImage = (ImageView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_goto",
                    R.id.setting_rms_goto));

            // An empty or missing user, as judged by StringUtil2.isEmpty, shows the notify row; a
            // non-empty one shows the user row with the name filled in.
            String user = AppContext.getInstance().getSettings().getRmsUser();
            if (StringUtil2.isEmpty(user)) {
                rmsUserLayout.setVisibility(View.GONE);
                rmsNotifyLayout.setVisibility(View.VISIBLE);
            } else {
                rmsUserLayout.setVisibility(View.VISIBLE);
                rmsNotifyLayout.setVisibility(View.GONE);
                rmsUserText.setText(user);
            }
            // The go-to arrow follows restricted: visible when it is false and hidden when it is
            // true.
            if (!restricted) {
                rmsGotoImage.setVisibility(View.VISIBLE);
            } else {
                rmsGotoImage.setVisibility(View.GONE);
            }

            // Click handlers go on the RMS rows only when a user is stored and the page is not
            // restricted; onClick takes no action for these ids.
            if (!StringUtil2.isEmpty(user)&& !restricted) {
                rmsUserLayout.setOnClickListener(this);
                rmsNotifyLayout.setOnClickListener(this);
                rmsGotoImage.setOnClickListener(this);
            }
        }
    }

    /**
     * Re-applies the login-dependent sections without reloading the other settings;
     * package-private so helper listeners, such as the one given to the identity dialog, can call
     * it.
     */
    final void refreshSharedReview() {
        // Can be called before the page was ever built, in which case there is nothing to update.
        if (settingView == null)
            return;
        if (AppFoxitAccount.getInstance().isLoggedIn()) {
            sharedReviewIdentityText = (TextView) settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_identity_description",R.id.setting_sharedreview_identity_description));
            sharedReviewIdentityLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",
                    R.id.setting_sharedreview_identity_info));
            trackerLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",
                    R.id.setting_sharereview_tracker_llayout));

            if (!restricted) {
                sharedReviewIdentityLayout.setOnClickListener(this);
            }

            trackerLayout.setOnClickListener(this);
            String id = AppContext.getInstance().getPreferences()
                    .getString("ShareReviewModule", "ReviewerID", null);
            if (id != null) {
                String email = AppContext.getInstance().getPreferences()
                        .getString("ShareReviewModule", "ReviewEmail", "");
                if (email != null) {
                    sharedReviewIdentityText.setText(id + "(" + email + ")");
                }
            }

            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview",R.id.setting_sharedreview))
                    .setVisibility(View.VISIBLE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",
                            R.id.setting_sharedreview_identity_info))
                    .setVisibility(View.VISIBLE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",
                            R.id.setting_sharereview_tracker_llayout))
                    .setVisibility(View.VISIBLE);
        } else {
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview",R.id.setting_sharedreview)).setVisibility(
                    View.GONE);
            settingView
                    .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",
                            R.id.setting_sharedreview_identity_info))
                    .setVisibility(View.GONE);
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",R.id.setting_sharereview_tracker_llayout))
                    .setVisibility(View.GONE);
        }

        // refreshRms also covers the logged-out case by hiding the whole RMS section.
        refreshRms();
    }

    /**
     * Same display rules as refreshRmsLayout, but it looks up each view only while its field is
     * still null and hides the RMS section when no account is logged in.
     */
    private void refreshRms() {
        if (AppConfig.sdkInt < 15)
            return;

        if (settingView == null)
            return;

        if (AppFoxitAccount.getInstance().isLoggedIn()) {
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_layout",R.id.setting_rms_layout)).setVisibility(
                    View.VISIBLE);
            // Reuses views already found by refreshRmsLayout or an earlier call, so repeated
            // refreshes skip the lookups.
            if (rmsUserLayout == null)
                rmsUserLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_user_layout",
                        R.id.setting_rms_user_layout));
            if (rmsNotifyLayout == null)
                rmsNotifyLayout = settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_notify_layout",
                        R.id.setting_rms_notify_layout));
            if (rmsUserText == null)
                rmsUserText = (TextView) settingView
                        .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_user",R.id.setting_rms_user));
            if (rmsGotoImage == null)
                rmsGotoImage = (ImageView) settingView
                        .findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_goto",R.id.setting_rms_goto));

            String user = AppContext.getInstance().getSettings().getRmsUser();
            if (StringUtil2.isEmpty(user)) {
                rmsUserLayout.setVisibility(View.GONE);
                rmsNotifyLayout.setVisibility(View.VISIBLE);
            } else {
                rmsUserLayout.setVisibility(View.VISIBLE);
                rmsNotifyLayout.setVisibility(View.GONE);
                rmsUserText.setText(user);
            }

            if (!restricted) {
                rmsGotoImage.setVisibility(View.VISIBLE);
            } else {
                rmsGotoImage.setVisibility(View.GONE);
            }

            if (!StringUtil2.isEmpty(user)&& !restricted) {
                rmsUserLayout.setOnClickListener(this);
                rmsNotifyLayout.setOnClickListener(this);
                rmsGotoImage.setOnClickListener(this);
            }
        } else {
            // Logging out hides the whole RMS section, including both rows and the arrow.
            settingView.findViewById(AppResource.getIdentifier(AppResource.R2.id,"setting_rms_layout",R.id.setting_rms_layout)).setVisibility(View.GONE);
        }
    }

    /**
     * Turns a timeout value into display text using the labels split from the resource; a null
     * label array gives an empty string.
     */
    private String formatTimeout(int timeout, String[] timeoutLabels) {
        if (timeoutLabels == null)
            return "";

        // Special cases come first: -1 gives label 4 alone, 30 gives "30 " plus label 0, and 3600
        // gives "1 " plus label 3.
        if (-1 == timeout) {
            return timeoutLabels[4];
        } else if (30 == timeout) {
            return "30 " + timeoutLabels[0];
        } else if (60 * 60 == timeout) {
            return "1 " + timeoutLabels[3];
        }

        // Everything else is shown in whole minutes by integer division: 60 gives "1 " plus label
        // 1, 120 gives "2 " plus label 2, and 90 also gives "1 " plus label 1.
        int minute = timeout / 60;
        if (minute == 1) {
            return minute + " " + timeoutLabels[1];
        } else {
            return minute + " " + timeoutLabels[2];
        }
    }

    /**
     * Shared handler for every row this panel registers; it identifies the row by comparing the
     * view id with ids from AppResource.getIdentifier and runs the first branch that matches.
     */
    @Override
    public void onClick(View v) {
        // Clicks that StringUtil2.isFastDoubleClick reports are dropped before any branch runs, so
        // a quick double tap toggles a switch only once.
        if (StringUtil2.isFastDoubleClick())
            return;

        // The toggle branches share one pattern: read the stored value, show its opposite on the
        // switch, then store the opposite; most of them also log a statistic event first.
        if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_general_settings_auto_save",R.id.setting_general_settings_auto_save)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_AutoSaveDoc");
            boolean enabled = AppContext
                    .getInstance().getSettings().isAutoSave();
            setSwitch(!enabled, autoSaveSwitch);
            AppContext.getInstance().getSettings()
                    .setAutoSave(!enabled);
            // Keeps the static EditModule.barShown flag equal to the new auto-save value.
            EditModule.barShown = !enabled;
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_home_document",R.id.setting_home_document)) {
            boolean enabled = AppContext
                    .getInstance().getSettings().isHomeDocument();
            setSwitch(!enabled, homeDocumentSwitch);
            // Re-reading the store here still yields !enabled, because nothing has written the
            // value since it was read above.
            AppContext.getInstance().getSettings()
                    .setHomeDocument(!AppContext.getInstance().getSettings().isHomeDocument());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_restore_last_doc",R.id.setting_restore_last_doc)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_RestoreLastDoc");
            boolean enabled = AppContext
                    .getInstance().getSettings().isRestoreLastDoc();
            setSwitch(!enabled, restoreLastDocSwitch);
            AppContext.getInstance().getSettings()
                    .setRestoreLastDoc(!AppContext.getInstance().getSettings().isRestoreLastDoc());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_highlight_form",R.id.setting_highlight_form)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_HighlightFormField");
            boolean enabled = AppContext
                    .getInstance().getSettings().isHighlightForm();
            setSwitch(!enabled, highlightFormSwitch);
            AppContext.getInstance().getSettings()
                    .setHighlightForm(!AppContext.getInstance().getSettings().isHighlightForm());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_highlight_link",R.id.setting_highlight_link)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_HighlightLinks");

            boolean enabled = AppContext
                    .getInstance().getSettings().isHighlightLink();
            setSwitch(!enabled, this.highlightLinkSwitch);
            AppContext.getInstance().getSettings()
                    .setHighlightLink(!AppContext.getInstance().getSettings().isHighlightLink());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_keep_scale",R.id.setting_keep_scale)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_KeepZoomRatio");

            boolean enabled = AppContext
                    .getInstance().getSettings().isKeepScale();
            setSwitch(!enabled, keepScaleSwitch);
            AppContext.getInstance().getSettings()
                    .setKeepScale(!AppContext.getInstance().getSettings().isKeepScale());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_screen_hold",R.id.setting_screen_hold)) {

            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_KeepScreenOn");

            boolean enabled = AppContext
                    .getInstance().getSettings().isScreenHold();
            setSwitch(!enabled, screenHoldSwitch);
            // Turning screen hold on shows the timeout row and writes the current screenTimeout to
            // the store, which is where a displayed default of 30 first gets saved; turning it off
            // only hides the row.
            if (!enabled) {
                screenTimeoutLayout.setVisibility(View.VISIBLE);
                AppContext.getInstance().getSettings().setScreenTimeout(screenTimeout);
            } else {
                screenTimeoutLayout.setVisibility(View.GONE);
            }
            // The new keep-screen-on state goes to the store together with the host activity.
            AppContext
                    .getInstance()
                    .getSettings()
                    .setKeepScreenOn(!enabled,
                            AppContext.getInstance().getHomeController().getView()
                                    .getHostActivity());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_screen_timeout_layout",R.id.setting_screen_timeout_layout)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_ScreenTimeOut");

            new AlertDialog.Builder(AppContext.getInstance().getHomeController().getView().getHostActivity());
            // Builds one label per option with formatTimeout; these labels go to the row
            // listeners, while createTimeoutLayout formats the visible row texts itself.
            int[] values = timeoutOptions;
            String[] items = new String[values.length];
            int index = 0;
            // Finds the row that matches the current timeout, for example 600 gives index 4; a
            // value not in timeoutOptions, such as 90, leaves index at 0.
            for (int i = 0, c = values.length; i < c; i++) {
                items[i] = formatTimeout(timeoutOptions[i], timeoutLabels);
                if (screenTimeout == timeoutOptions[i]) {
                    index = i;
                }
            }

            // The dialog uses the host activity and a dedicated style, and tapping outside it
            // cancels it.
            LinearLayout timeoutLayout = createTimeoutLayout(index, items);
            timeoutDialog = new Dialog(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                    R.style.setting_timeout_dialog_style);
            timeoutDialog.setContentView(timeoutLayout);
            timeoutDialog.setCanceledOnTouchOutside(true);
            timeoutDialog.show();
            // The width is set after show(), on the window's attributes, to the display's dialog
            // width.
            WindowManager.LayoutParams params = timeoutDialog.getWindow().getAttributes();
            params.width = AppContext.getInstance().getAppDisplay().getDialogWidth();
            timeoutDialog.getWindow().setAttributes(params);

        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_remember_document_screen",R.id.setting_remember_document_screen)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_RememberOrientation");

            boolean enabled = AppContext
                    .getInstance().getSettings().isRememberDocumentScreen();
            setSwitch(!enabled, rememberDocScreenSwitch);
            AppContext.getInstance().getSettings()
                    .setRememberDocumentScreen(!AppContext.getInstance().getSettings().isRememberDocumentScreen());

        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"volume_key_action_set",R.id.setting_volume_key_action_set_rl)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_VolumeKeyAction");
            // The volume-key row opens ST_CPDFCollectActivity with the item name
            // "volume_key_mode"; the new mode reaches this page when loadSettings runs on the next
            // show.
            Intent intent = new Intent();
            intent.setClass(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                    ST_CPDFCollectActivity.class);
            intent.putExtra("settingItemName",
                    "volume_key_mode");
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(intent);

        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_page_flipping_by_touch_border",R.id.setting_page_flipping_by_touch_border)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_TouchToFlipping");

            // This branch flips the working field instead of reading the store, then updates the
            // switch, the description text and the store from that field.
            pageFlippingByTouchBorder = !pageFlippingByTouchBorder;
            setSwitch(pageFlippingByTouchBorder, touchBorderSwitch);
            if (pageFlippingByTouchBorder) {
                touchBorderText
                        .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_page_flipping_by_touch_border_on_description", R.string.setting_page_flipping_by_touch_border_on_description));
            } else {
                touchBorderText
                        .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_page_flipping_by_touch_border_off_description", R.string.setting_page_flipping_by_touch_border_off_description));
            }
            AppContext
                    .getInstance()
                    .getSettings()
                    .setPageFlippingByTouchBorder(pageFlippingByTouchBorder);
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_annot_author_layout",R.id.setting_annot_author_layout)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_AnnotAuthor");

            final PermissionDialog dialog = new PermissionDialog(AppContext
                    .getInstance().getHomeController().getView().getHostActivity());
            dialog.setTitleRes(AppResource.getIdentifier(AppResource.R2.string,"fx_string_rename", R.string.fx_string_rename));
            dialog.getPromptView().setVisibility(View.GONE);

            final EditText editText = dialog.getInputEditText();

            // The author name is capped at 15 characters, and AuthorInputFilter filters the typed
            // text further.
            InputFilter[] filters = { new InputFilter.LengthFilter(15), new AuthorInputFilter(this)};
            editText.setFilters(filters);

            // Prefills the current author and selects it all, so typing replaces the old name.
            editText.setText(annotAuthor);
            editText.selectAll();
            // The OK and Cancel listeners receive the panel, the edit field and the dialog, so
            // they can read the text and close the dialog themselves.
            dialog.getOkButton().setOnClickListener(
                    new AuthorConfirmListener(this, editText, dialog));

            dialog.getCancelButton().setOnClickListener(
                    new AuthorCancelListener(this, editText, dialog));

            dialog.show();
            // Raises the soft keyboard for the field once the dialog is showing.
            KeyboardUtil.showKeyboard(editText);
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_login_in_author_button",R.id.foxit_id_as_author)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_FoxitIDAsAuthor");

            boolean enabled = AppContext
                    .getInstance().getSettings().isFoxitIdAsAuthor();
            setSwitch(!enabled, foxitIdAsAuthorSwitch);
            AppContext.getInstance().getSettings()
                    .setFoxitIdAsAuthor(!AppContext.getInstance().getSettings().isFoxitIdAsAuthor());
        }else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_psi",R.id.setting_psi)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_PressureSensitivity");

            boolean enabled = AppContext
                    .getInstance().getSettings().isPressureSensitivity();
            setSwitch(!enabled, psiSwitch);
            AppContext.getInstance().getSettings()
                    .setPressureSensitivity(!AppContext.getInstance().getSettings().isPressureSensitivity());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_edit_toolbar",R.id.setting_remember_last_panel)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_RememberLastPanel");

            boolean enabled = AppContext
                    .getInstance().getSettings().isRememberLastPanel();
            setSwitch(!enabled, editToolbarSwitch);
            AppContext.getInstance().getSettings()
                    .setRememberLastPanel(!AppContext.getInstance().getSettings().isRememberLastPanel());
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_convert_img",R.id.setting_cpdf_convert_img)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_CPDFAutoConvertToCPDF");
            // The switch and the store are both set to the opposite of the value read at the start
            // of this branch, because the store is written only after the switch.
            setSwitch(!AppContext.getInstance().getSettings().isCpdfConvertImage(),cpdfConvertSwitch);
            AppContext.getInstance().getSettings().setCpdfConvertImage(!AppContext.getInstance().getSettings().isCpdfConvertImage());

        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_collect_root",R.id.setting_cpdf_collect_root)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_CPDFDataCollection");
            // The collect-type row opens ST_CPDFCollectActivity with "setting_cpdf_collect_type";
            // the collect text is rebuilt from the store when loadSettings runs on the next show.
            Intent intent = new Intent();
            intent.setClass(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                    ST_CPDFCollectActivity.class);
            intent.putExtra("settingItemName",
                    "setting_cpdf_collect_type");
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(intent);
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_cpdf_default_permission",R.id.setting_cpdf_default_permission)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_CPDFDefaultPermission");

            Intent intent = new Intent();
            intent.setClass(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                    ST_CPDFCollectActivity.class);
            intent.putExtra("settingItemName",
                    "setting_cpdf_permission");
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(intent);
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_rms_notify_layout",R.id.setting_rms_notify_layout) || v.getId() ==AppResource.getIdentifier(AppResource.R2.id,"setting_rms_goto",R.id.setting_rms_goto) || v.getId() ==AppResource.getIdentifier(AppResource.R2.id,"setting_rms_user_layout",R.id.setting_rms_user_layout)) {
            // RMS items have no action here.
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_sharedreview_llayout",R.id.setting_sharedreview_identity_info)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_SRIdentityInfo");

            // Opens the shared-review identity dialog on the host activity, passing 0 as the
            // second argument, and calls init before show.
            SR_DialogFragment identityDialog = new SR_DialogFragment(
                    AppContext.getInstance().getHomeController().getView().getHostActivity(), 0);
            identityDialog.init();
            identityDialog.show();

            // The identity listener is attached after show() and receives the panel, so it can
            // call back, for example into refreshSharedReview.
            identityDialog.setListener(new IdentityDialogListener(this));
        } else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_tracker_llayout",R.id.setting_sharereview_tracker_llayout)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_SRTracker");

            // The tracker row starts Setting_TrackerListFragment through an explicit Intent on the
            // host activity.
            Intent intent = new Intent();
            intent.setClass(AppContext.getInstance().getHomeController().getView().getHostActivity(),
                    Setting_TrackerListFragment.class);
            AppContext.getInstance().getHomeController().getView().getHostActivity().startActivity(intent);
        }else if (v.getId() == AppResource.getIdentifier(AppResource.R2.id,"setting_data_statistic_track",R.id.setting_data_statistic_allow_tracking)) {
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_HOME_SETTING_ImproveAllowTracking");

            boolean enabled = AppContext
                    .getInstance().getSettings().isAllowTracking();
            setSwitch(!enabled, trackSwitch);
            AppContext.getInstance().getSettings()
                    .setAllowTracking(!enabled);
            // enabled holds the value before the click, so switching tracking off disables the
            // analytics wrapper and switching it on enables it.
            if (enabled) {
                UmengAnalytics.getInstance().disable();
            } else {
                UmengAnalytics.getInstance().enable();
            }
        }
    }

    /**
     * Maps the stored volume-key mode to its description: 0 shows the none text, 1 page flipping,
     * and 2 zoom.
     */
    final void setVolumeKeyText(int keyMode) {
        if (keyMode == 0) {
            volumeKeyText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"fx_string_none", R.string.fx_string_none));
        } else if (keyMode == 1) {
            volumeKeyText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_volume_key_action_page_flipping",
                            R.string.setting_volume_key_action_page_flipping));
        } else if (keyMode == 2) {
            volumeKeyText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_volume_key_action_zoom", R.string.setting_volume_key_action_zoom));
        } else {
            // Any other mode, such as 5, is described as page flipping, the same text as mode 1.
            volumeKeyText
                    .setText(AppResource.getIdentifier(AppResource.R2.string,"setting_volume_key_action_page_flipping",
                            R.string.setting_volume_key_action_page_flipping));
        }
    }

    final void onVolumeKeyChanged(final int keyMode) {
    }

    public boolean isToolbarDisabled() {
        return false;
    }

    /**
     * Sets the switch's checked state from the value; callers pass the value they want shown,
     * which in onClick is the opposite of the stored one.
     */
    private void setSwitch(boolean on, Switch settingSwitch) {
        if (on) {
            settingSwitch.setChecked(true);
        } else {
            settingSwitch.setChecked(false);
        }
    }

    /**
     * Maps the stored collect type to its label: 1 is the disable text, 2 the Wi-Fi text and 3 the
     * Wi-Fi-and-cellular text; any other value, such as 0, is stored as 3 and gets the same text
     * as 3.
     */
    final String getCpdfCollectText(int index) {
        if (index == 1) {
            return AppContext
                    .getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getString(
                            AppResource.getIdentifier(AppResource.R2.string,"setting_cpdf_collect_disable",R.string.setting_cpdf_collect_disable));
        } else if (index == 2) {
            return AppContext
                    .getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getString(
                            AppResource.getIdentifier(AppResource.R2.string,"setting_cpdf_collect_wifi",R.string.setting_cpdf_collect_wifi));
        } else if (index == 3) {
            return AppContext
                    .getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getString(
                            AppResource.getIdentifier(AppResource.R2.string,"setting_cpdf_collect_wifi_cell",
                                    R.string.setting_cpdf_collect_wifi_cell));
        } else {
            // Unknown value: fall back to Wi-Fi and cellular.
            AppContext.getInstance().getSettings().setCpdfCollectType(3);
            return AppContext
                    .getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getString(
                            AppResource.getIdentifier(AppResource.R2.string,"setting_cpdf_collect_wifi_cell",
                                    R.string.setting_cpdf_collect_wifi_cell));
        }
    }

    /**
     * Inflates the timeout picker, fills its eight rows from timeoutOptions, marks the row at
     * index, and wires each row and the cancel button to listeners that share this panel.
     */
    private LinearLayout createTimeoutLayout(int index, String[] items) {
        LinearLayout timeoutDialogLayout = (LinearLayout) View.inflate(
                AppContext.getInstance().getApplicationContext(), R.layout._30500_setting_timeout, null);
        // Row n shows formatTimeout of timeoutOptions[n-1], so the eight row ids must stay in the
        // same order as the array.
        final TextView time1 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_1);
        time1.setText(formatTimeout(timeoutOptions[0], timeoutLabels));
        TextView time2 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_2);
        time2.setText(formatTimeout(timeoutOptions[1], timeoutLabels));
        TextView time3 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_3);
        time3.setText(formatTimeout(timeoutOptions[2], timeoutLabels));
        TextView time4 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_4);
        time4.setText(formatTimeout(timeoutOptions[3], timeoutLabels));
        TextView time5 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_5);
        time5.setText(formatTimeout(timeoutOptions[4], timeoutLabels));
        TextView time6 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_6);
        time6.setText(formatTimeout(timeoutOptions[5], timeoutLabels));
        TextView time7 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_7);
        time7.setText(formatTimeout(timeoutOptions[6], timeoutLabels));
        TextView time8 = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_8);
        time8.setText(formatTimeout(timeoutOptions[7], timeoutLabels));
        // Only the radio image of the row at index is set, here to the normal radio drawable;
        // indices outside 0 to 7 change no row.
        switch (index) {
            case 0:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_1))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 1:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_2))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 2:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_3))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 3:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_4))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 4:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_5))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 5:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_6))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 6:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_7))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 7:
                ((ImageView) timeoutDialogLayout
                        .findViewById(R.id.time_radio_8))
                        .setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;

            default:
                break;
        }
        RelativeLayout layout1 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_1);
        // Each row listener gets the panel, the formatted items and its own position 0 to 7, which
        // matches the position of its option in timeoutOptions.
        layout1.setOnClickListener(new TimeoutOptionClickListener(this, items, 0));
        RelativeLayout layout2 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_2);
        layout2.setOnClickListener(new TimeoutOptionClickListener(this, items, 1));
        RelativeLayout layout3 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_3);
        layout3.setOnClickListener(new TimeoutOptionClickListener(this, items, 2));
        RelativeLayout layout4 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_4);
        layout4.setOnClickListener(new TimeoutOptionClickListener(this, items, 3));
        RelativeLayout layout5 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_5);
        layout5.setOnClickListener(new TimeoutOptionClickListener(this, items, 4));
        RelativeLayout layout6 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_6);
        layout6.setOnClickListener(new TimeoutOptionClickListener(this, items, 5));
        RelativeLayout layout7 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_7);
        layout7.setOnClickListener(new TimeoutOptionClickListener(this, items, 6));
        RelativeLayout layout8 = (RelativeLayout) timeoutDialogLayout
                .findViewById(R.id.time_layout_8);
        layout8.setOnClickListener(new TimeoutOptionClickListener(this, items, 7));
        TextView cancelBtn = (TextView) timeoutDialogLayout
                .findViewById(R.id.time_cancel);
        // Cancel has its own listener holding the panel, through which it can reach timeoutDialog.
        cancelBtn.setOnClickListener(new TimeoutCancelListener(this));
        // Returns the layout unattached; onClick sets it as the content of a new Dialog.
        return timeoutDialogLayout;
    }
}
