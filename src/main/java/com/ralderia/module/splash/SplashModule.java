/*
 * Runs the app's start-up layer over the home screen: a full-screen ad view for users who are not
 * VIP, an agreement page with its dialog, onboarding pages sized for tablet or phone and
 * orientation, and a rate-app prompt driven by stored counters and timestamps. Each splash view is
 * added to the home controller's container with the home content hidden, and removing it shows the
 * content again; a non-null splashView marks a splash as up. The activity, ad container and ad
 * text views are static so the separate listener classes can reach them. loadModule registers
 * three event listeners and unloadModule removes them.
 */
package com.ralderia.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.tools.dialog.AgreementDialog;
import com.calrilin.tools.dialog.CommentDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppConstants;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.app.event.FrameEventListener;
import com.ralderia.app.event.ModuleEventListener;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.app.util.RateUtil;
import com.ralderia.app.util.StringUtil2;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.bravonor.adsdk.Tools.KjSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashModule implements AppModule {
    /**
     * Read by applyPreferences: true turns the optional feature setting on. rateFlagU, true by
     * default, turns tracking and the analytics collector on.
     */
    private boolean rateFlagT = false;
    private boolean rateFlagU = true;
    private FrameEventListener frameListener = new SplashFrameListener(this);
    private DocEventListener documentListener = new SplashDocListener(this);
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These statics are shared with the ad listener classes; inflateAdView reassigns adContainer
     * and both text views each time an ad view is built.
     */
    static SplashAD tencentAd;
    /**
     * Wall-clock milliseconds at the last preloadAd call.
     */
    static long adLoadStart = 0;
    static TextView adTimeText;
    private static TextView skipAdText;
    static ViewGroup adContainer;
    static int splashDelay = 2000;
    static AppActivity activity;
    /**
     * Non-null while an ad or agreement view sits in the home container; isSplashShowing and
     * showSplash test it, and releaseAdViews and finishSplashPage null it.
     */
    View splashView;
    LinearLayout adLayout;
    Timer timer;
    TimerTask countdownTask;
    private TextView mainTextView;
    private LinearLayout bottomBar;
    private LinearLayout bottomLayout;
    private List<View> pageViews;
    private int[] pageImageIds;
    private int[] portraitImageIds;
    private int[] landscapeImageIds;
    private int[] pageTitleIds;
    private int[] pageContentIds;
    private LinearLayout indicatorLayout;
    private CommentDialog commentDialog;
    private Activity commentDialogActivity;
    private int splashState = 0;
    boolean adShown = false;
    String defaultCode = "100";
    private String fallbackCode = "301";
    ImageView adImageView;
    int retryLimit = 6;
    String titleText;
    String contentText;
    String footerText;
    String linkText;
    String agreementText;
    String privacyText;

    /**
     * Finds this module by the same name getName returns; false when no module is registered under
     * it or no splash view is up.
     */
    public static boolean isSplashShowing() {
        SplashModule module = (SplashModule) AppContext.getInstance().getModuleByName("SplashScreen");
        return module != null && module.splashView != null;
    }

    /**
     * Reads the static activity and adTimeText, so inflateAdView must have run first, which
     * startTencentAd arranges through startCountdown.
     */
    public void preloadAd() {
        Logger.log("预加载广告");
        adLoadStart = System.currentTimeMillis();
        tencentAd = new SplashAD(activity, adTimeText, "YOUR_TENCENT_SPLASH_POS_ID", new TencentSplashListener(this), 4000);
        tencentAd.preLoad();
    }

    /**
     * Logged-in VIP users get the ad layout set invisible (4) and the ad views released; everyone
     * else gets it visible (0). The two touch listeners are attached in both cases, and since
     * releaseAdViews leaves the static text views set, attaching still works after a release.
     */
    final void updateAdVisibility() {
        if (AccountManager.getInstance().isLoggedIn()) {
            if (AccountManager.getInstance().isVip()) {
                this.adLayout.setVisibility(4);
                releaseAdViews();
            } else {
                this.adLayout.setVisibility(0);
            }
        } else {
            this.adLayout.setVisibility(0);
        }
        skipAdText.setOnTouchListener(new SkipTouchListener(this));
        adTimeText.setOnTouchListener(new VipTouchListener(this));
    }

    /**
     * Does nothing if no ad image view was set.
     */
    final void clearImageClick() {
        if (this.adImageView != null) {
            this.adImageView.setOnClickListener(null);
        }
    }

    /**
     * Skips when no SplashAD has been created yet.
     */
    private void showTencentAd() {
        Logger.log("showTengXunAd:" + tencentAd);
        if (tencentAd != null) {
            tencentAd.fetchAndShowIn(adContainer);
        }
    }

    /**
     * The KjSplashAd instance is not kept; building it with the container and listener is the
     * whole call.
     */
    private void showBravonorAd() {
        Logger.log("showBravoNorAd");
        new KjSplashAd(activity, "YOUR_BRAVONOR_APP_ID", adContainer, new BravonorSplashListener(this));
    }

    /**
     * The splash view is removed only when it is a child of the home container, and home content
     * is made visible again. References are dropped only when that container exists. Fullscreen is
     * cleared whenever the activity has a window, and any exception is logged and swallowed, so
     * callers never see a failure.
     */
    final void releaseAdViews() {
        try {
            if (AppContext.getInstance().getHomeController().getContainer() != null) {
                if (AppContext.getInstance().getHomeController().getContainer().indexOfChild(this.splashView) >= 0) {
                    AppContext.getInstance().getHomeController().setContentVisible(true);
                    AppContext.getInstance().getHomeController().getContainer().removeView(this.splashView);
                }
                if (AppContext.getInstance().getHomeController().getContainer().indexOfChild(this.splashView) >= 0) {
                    AppContext.getInstance().getHomeController().getContainer().removeView(this.splashView);
                    AppContext.getInstance().getHomeController().setContentVisible(true);
                }
                this.bottomBar = null;
                this.bottomLayout = null;
                this.mainTextView = null;
                this.splashView = null;
                adContainer = null;
            }
            if (!(activity == null || activity.getWindow() == null)) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            Logger.log("Exception", "报错啦19！！！" + String.valueOf(getClass()) + e.getMessage());
        }
    }

    /**
     * Members get nothing. startCountdown comes first because it inflates the view that fills
     * adTimeText and adContainer, which the ad constructor and showTencentAd use.
     */
    final void startTencentAd() {
        Log.i("AD_DEMO", "1");
        if (!AccountManager.getInstance().isVip()) {
            startCountdown();
            preloadAd();
            showTencentAd();
        }
    }

    /**
     * Same order as startTencentAd but with the other ad network; there is no preload step here.
     */
    final void startBravonorAd() {
        if (!AccountManager.getInstance().isVip()) {
            startCountdown();
            showBravonorAd();
        }
    }

    /**
     * Shows the splash ad over the home page, e.g. when the app is opened again; members get none
     * and nothing happens while a splash view is already up.
     */
    public void showSplash() {
        AppActivity main = AppContext.getInstance().getMainActivity();
        if (main == null || this.splashView != null) {
            return;
        }
        // Kept in the static field because inflateAdView and both ad constructors read it.
        activity = main;
        startTencentAd();
    }

    /**
     * The timer and CountdownTask are created but not scheduled in this method. The text is set
     * after inflation so that adTimeText points at the new view.
     */
    final void startCountdown() {
        inflateAdView();
        this.timer = new Timer();
        this.countdownTask = new CountdownTask(this);
        adTimeText.setText("VIP去广告");
    }

    /**
     * The fullscreen flag set here is the one releaseAdViews clears. Home content is hidden before
     * the view is added, so only the ad layout shows.
     */
    private void inflateAdView() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.splashView = LayoutInflater.from(activity).inflate(R.layout._30500_ad_activity_main_land, null, false);
        this.splashView.setClickable(true);
        adContainer = (ViewGroup) this.splashView.findViewById(R.id.fullscreen_view);
        adTimeText = (TextView) this.splashView.findViewById(R.id.tv_ad_time);
        skipAdText = (TextView) this.splashView.findViewById(R.id.tv_jump_ad);
        this.adLayout = (LinearLayout) this.splashView.findViewById(R.id.ll_ad_view);
        AppContext.getInstance().getHomeController().setContentVisible(false);
        AppContext.getInstance().getHomeController().getContainer().addView(this.splashView);
    }


    @Override
    public boolean loadModule() {
        Log.e("loadModule", "sss2");
        AppContext.getInstance().getEventManager().registerListener(this.frameListener);
        AppContext.getInstance().getEventManager().registerListener(this.documentListener);
        // moduleListener is declared below, but field initializers run when the object is built,
        // so it is already set here.
        AppContext.getInstance().getEventManager().registerListener(this.moduleListener);
        return true;
    }

    ModuleEventListener moduleListener = new SplashModuleListener(this);

    @Override
    public boolean unloadModule() {
        // Removes the same three listeners loadModule registered.
        AppContext.getInstance().getEventManager().unregisterListener(this.frameListener);
        AppContext.getInstance().getEventManager().unregisterListener(this.documentListener);
        AppContext.getInstance().getEventManager().unregisterListener(this.moduleListener);
        return true;
    }

    /**
     * Must match the lookup key in isSplashShowing.
     */
    @Override
    public String getName() {
        return "SplashScreen";
    }

    /**
     * Setting splashView makes isSplashShowing true and lets finishSplashPage remove this page
     * later. The dialog is built on the main activity, while its listener gets the passed
     * activity.
     */
    void showAgreementPage(Activity activity) {
        this.splashView = LayoutInflater.from(activity).inflate(R.layout.activity_splash_page, null, false);
        AppContext.getInstance().getHomeController().setContentVisible(false);
        AppContext.getInstance().getHomeController().getContainer().addView(this.splashView);
        AgreementDialog dialog = new AgreementDialog(AppContext.getInstance().getMainActivity());
        dialog.setListener(new AgreementListener(this, activity));
        dialog.show();
    }

    /**
     * Acts only for an AppActivity of type 1 while a splash view is up; otherwise nothing changes.
     * Both device branches unlock orientation to the user's choice.
     */
    void finishSplashPage(Activity activity, boolean requestAds) {
        if (activity != null && (activity instanceof AppActivity) && ((AppActivity) activity).getActivityType() == 1 && this.splashView != null) {
            if (!AppContext.getInstance().getAppDisplay().isPad()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            // The view is removed before content is shown again and splashView is cleared. The
            // default home page is then ensured only if the home view exists.
            AppContext.getInstance().getHomeController().getContainer().removeView(this.splashView);
            AppContext.getInstance().getHomeController().setContentVisible(true);
            clearSplashView();
            if (AppContext.getInstance().getHomeController().getView() != null) {
                AppContext.getInstance().getHomeController().ensureDefaultPage();
            }
        }
    }

    /**
     * Needs more than 2 app opens and rating enabled. Before any popup, it waits for a non-empty
     * first-time stamp more than 432000000 ms (5 days) old. After a popup, it shows at once if no
     * later-time stamp exists, or when that stamp is over 604800000 ms (7 days) old. The no-popup
     * flag blocks both branches. E.g. 3 opens, one popup and a stamp 8 days old: the dialog shows.
     */
    final void checkRatePrompt(Activity activity) {
        if (AppContext.getInstance().getPreferences().getInt(AppConstants.APP_PREFS, "rate_app_open_times", 0) > 2 && RateUtil.isRateEnabled()) {
            if (AppContext.getInstance().getPreferences().getInt(AppConstants.APP_PREFS, "rate_dialog_popup_times", 0) == 0) {
                if (!AppContext.getInstance().getPreferences().getBoolean(AppConstants.APP_PREFS, "rate_dialog_no_popup", false)) {
                    String firstTime = AppContext.getInstance().getPreferences().getString(AppConstants.APP_PREFS, "rate_dialog_first_time", "");
                    // With no first-time stamp stored, this branch never prompts.
                    if (!StringUtil2.isEmpty((CharSequence) firstTime)) {
                        try {
                            // Stamps must match the pattern showRateDialog writes; an unparseable
                            // stamp prints a trace and shows nothing.
                            if (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).parse(firstTime).getTime() > 432000000) {
                                showRateDialog(activity);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (!AppContext.getInstance().getPreferences().getBoolean(AppConstants.APP_PREFS, "rate_dialog_no_popup", false)) {
                String dialogCancelTime = AppContext.getInstance().getPreferences().getString(AppConstants.APP_PREFS, "rate_dialog_click_later_time", "");
                // With no later-time stamp stored, the dialog shows at once.
                if (StringUtil2.isEmpty((CharSequence) dialogCancelTime)) {
                    showRateDialog(activity);
                } else {
                    try {
                        if (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).parse(dialogCancelTime).getTime() > 604800000) {
                            showRateDialog(activity);
                        }
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The count and later-time stamp are written before the dialog shows, so the next check takes
     * the 7-day branch from now, even if the activity is finishing and nothing appears.
     */
    private void showRateDialog(Activity activity) {
        int popupCount = AppContext.getInstance().getPreferences().getInt(AppConstants.APP_PREFS, "rate_dialog_popup_times", 0);
        AppContext.getInstance().getPreferences().putInt(AppConstants.APP_PREFS, "rate_dialog_popup_times", popupCount + 1);
        AppContext.getInstance().getPreferences().putString(AppConstants.APP_PREFS, "rate_dialog_click_later_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
        // The dialog is built once per activity and reused. Its listener is rebound to the current
        // activity on every call.
        if (this.commentDialog == null || this.commentDialogActivity != activity) {
            this.commentDialog = new CommentDialog(activity, R.layout.dialog_comment, true);
            this.commentDialogActivity = activity;
        }
        this.commentDialog.setActionListener(new CommentListener(this, activity));
        // Skipped for a finishing activity; failures while showing are printed and ignored.
        if (!activity.isFinishing()) {
            try {
                this.commentDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * zh-CN locales send a generic market intent; all others pin the Play Store package. If
     * starting the activity fails, a web page opens through a chooser instead. A null language or
     * country does nothing.
     */
    final void openAppStore(Activity activity) {
        String language = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        String country = AppContext.getInstance().getApplicationContext().getResources().getConfiguration().locale.getCountry();
        if (!(language == null || country == null)) {
            if (language.equals("zh") && country.equals("CN")) {
                try {
                    Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", marketUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    openUrl(activity, "http://www.vendor.example");
                }
            } else {
                try {
                    Intent googleMarketIntent = new Intent("android.intent.action.VIEW");
                    googleMarketIntent.setPackage("com.android.vending");
                    googleMarketIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                    googleMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(googleMarketIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    openUrl(activity, "https://play.google.com/store/apps/details?id=com.example.pdf.edit");
                }
            }
        }
    }

    /**
     * Wrapped in a chooser with an empty title, with the new-task flag on the inner intent.
     */
    private void openUrl(Activity activity, String url) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.setData(Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(i, ""));
    }

    private void clearSplashView() {
        this.splashView = null;
    }

    /**
     * Agreement state is set to 1 in both branches; only the tracking setting and the analytics
     * collector follow rateFlagU.
     */
    final void applyPreferences() {
        if (this.rateFlagT) {
            AppContext.getInstance().getSettings().setOptionalFeatureEnabled(true);
        } else {
            AppContext.getInstance().getSettings().setOptionalFeatureEnabled(false);
        }
        if (this.rateFlagU) {
            AppContext.getInstance().getSettings().setAllowTracking(true);
            AppContext.getInstance().getSettings().setAgreementState(1);
            UmengAnalytics.getInstance().enable();
        } else {
            AppContext.getInstance().getSettings().setAllowTracking(false);
            AppContext.getInstance().getSettings().setAgreementState(1);
            UmengAnalytics.getInstance().disable();
        }
    }

    /**
     * Tablet portrait centers the dots with 25 dp bottom padding. Tablet landscape
     * right-aligns them with a 27 dp margin. Phones center with 19 dp.
     */
    private void adjustIndicatorLayout(Activity activity) {
        RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) this.indicatorLayout.getLayoutParams();
        AppContext.getInstance().getAppDisplay();
        DensityUtil.dp2px(3.0f);
        boolean isPad = AppContext.getInstance().getAppDisplay().isPad();
        int index = 0;
        int dotSpacing;
        // Orientations other than portrait and landscape leave gravity, margin and
        // padding as they were.
        if (isPad) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.indicatorLayout.setGravity(Gravity.CENTER);
                AppContext.getInstance().getAppDisplay();
                indicatorLayoutParams.rightMargin = DensityUtil.dp2px(0.0f);
                LinearLayout linearLayout = this.indicatorLayout;
                AppContext.getInstance().getAppDisplay();
                linearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(25.0f));
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.indicatorLayout.setGravity(Gravity.RIGHT);
                AppContext.getInstance().getAppDisplay();
                indicatorLayoutParams.rightMargin = DensityUtil.dp2px(27.0f);
                LinearLayout linearLayout = this.indicatorLayout;
                AppContext.getInstance().getAppDisplay();
                linearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(19.0f));
            }
            AppContext.getInstance().getAppDisplay();
            dotSpacing = DensityUtil.dp2px(5.0f);
        } else {
            this.indicatorLayout.setGravity(Gravity.CENTER);
            AppContext.getInstance().getAppDisplay();
            indicatorLayoutParams.rightMargin = DensityUtil.dp2px(0.0f);
            LinearLayout linearLayout = this.indicatorLayout;
            AppContext.getInstance().getAppDisplay();
            linearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(19.0f));
            AppContext.getInstance().getAppDisplay();
            dotSpacing = DensityUtil.dp2px(3.0f);
        }
        // Reapplied so the changed right margin takes effect.
        this.indicatorLayout.setLayoutParams(indicatorLayoutParams);
        // The first dot keeps its margin; each later dot gets dotSpacing on its left, e.g. 5 dp
        // gaps on tablets and 3 dp on phones, converted to px by dp2px.
        for (; index < this.indicatorLayout.getChildCount(); index++) {
            if (index > 0) {
                ImageView iv = (ImageView) this.indicatorLayout.getChildAt(index);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.leftMargin = dotSpacing;
                iv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns at once when pageImageIds is null. pageViews and the title, content, portrait and
     * landscape arrays share the same index, so each needs at least pageImageIds.length entries.
     * The last page uses the agreement layout and the rest use the two-part layout. The indicator
     * is adjusted last.
     */
    final void setupPages(Activity activity) {
        if (this.pageImageIds == null) {
            return;
        }
        for (int index = 0; index < this.pageImageIds.length; index++) {
            View pageView = this.pageViews.get(index);
            ImageView iv;
            TextView textTitle;
            LinearLayout llRoot;
            LinearLayout llPart1;
            LinearLayout.LayoutParams layoutParams1;
            LinearLayout llPart2;
            LinearLayout.LayoutParams layoutParams2;
            if (index == this.pageImageIds.length - 1) {
                iv = (ImageView) pageView.findViewById(R.id.starting_vp_item_last_pic);
                textTitle = (TextView) pageView.findViewById(R.id.starting_vp_item_last_title);
                LinearLayout llAll = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_topall);
                TextView tvCheck = (TextView) pageView.findViewById(R.id.starting_vp_item_last_tv_check);
                LinearLayout llIn = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_last_ll_in);
                TextView tvIn = (TextView) pageView.findViewById(R.id.starting_vp_item_last_tv_in);
                LinearLayout.LayoutParams layoutParamsIn = (LinearLayout.LayoutParams) llIn.getLayoutParams();

                // Tablets set gravity, line spacing and bottom margin per orientation, then a
                // larger text size and a 244 × 54 dp button area. Phones use 162 × 36 dp with a 60
                // dp bottom margin.
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        llAll.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvCheck.setLineSpacing(DensityUtil.dp2px(16.0f), 1.0f);
                        layoutParamsIn.bottomMargin = DensityUtil.dp2px(83.0f);
                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        llAll.setGravity(Gravity.CENTER);
                        tvCheck.setLineSpacing(DensityUtil.dp2px(10.0f), 1.0f);
                        layoutParamsIn.bottomMargin = DensityUtil.dp2px(70.0f);
                    }
                    tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    tvIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    layoutParamsIn.width = DensityUtil.dp2px(244.0f);
                    layoutParamsIn.height = DensityUtil.dp2px(54.0f);
                } else {
                    llAll.setGravity(Gravity.CENTER);
                    tvCheck.setLineSpacing(DensityUtil.dp2px(5.0f), 1.0f);
                    // Phone body text size comes from a dimension resource already in pixels,
                    // hence COMPLEX_UNIT_PX.
                    tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_body1", R.dimen.ui_text_height_body_11)));
                    tvIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    layoutParamsIn.width = DensityUtil.dp2px(162.0f);
                    layoutParamsIn.height = DensityUtil.dp2px(36.0f);
                    layoutParamsIn.bottomMargin = DensityUtil.dp2px(60.0f);
                }

                // Fills the check text with the span text built by setAgreementText.
                setAgreementText(tvCheck);
                // Reapplied so the size and margin changes take effect.
                llIn.setLayoutParams(layoutParamsIn);
                textTitle.setText(activity.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "", this.pageTitleIds[index])));
                activity.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "", this.pageContentIds[index]));
            } else {
                iv = (ImageView) pageView.findViewById(R.id.starting_vp_item_first_pic);
                textTitle = (TextView) pageView.findViewById(R.id.starting_vp_item_first_title);
                TextView textContent = (TextView) pageView.findViewById(R.id.starting_vp_item_first_content);
                llRoot = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_root);
                llPart1 = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_part1);
                llPart2 = (LinearLayout) pageView.findViewById(R.id.starting_vp_item_ll_part2);
                layoutParams1 = (LinearLayout.LayoutParams) llPart1.getLayoutParams();
                layoutParams2 = (LinearLayout.LayoutParams) llPart2.getLayoutParams();

                // On tablets the two parts stack vertically in portrait and sit
                // side by side in landscape. Each fills the cross axis (-1 =
                // MATCH_PARENT) and gets 0 along the stacking axis. Phones keep the XML params.
                if (AppContext.getInstance().getAppDisplay().isPad()) {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        llRoot.setOrientation(LinearLayout.VERTICAL);
                        layoutParams1.width = -1;
                        layoutParams1.height = 0;
                        layoutParams2.width = -1;
                        layoutParams2.height = 0;
                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        llRoot.setOrientation(LinearLayout.HORIZONTAL);
                        layoutParams1.width = 0;
                        layoutParams1.height = -1;
                        layoutParams2.width = 0;
                        layoutParams2.height = -1;
                    }
                }

                llPart1.setLayoutParams(layoutParams1);
                llPart2.setLayoutParams(layoutParams2);
                textTitle.setText(activity.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "", this.pageTitleIds[index])));
                textContent.setText(activity.getResources().getString(AppResource.getIdentifier(AppResource.R2.string, "", this.pageContentIds[index])));
            }
            // Tablets choose the portrait or landscape image set, and other orientations leave the
            // image unchanged. Phones always use pageImageIds.
            if (AppContext.getInstance().getAppDisplay().isPad()) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    iv.setImageResource(this.portraitImageIds[index]);
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    iv.setImageResource(this.landscapeImageIds[index]);
                }
                textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
            } else {
                iv.setImageResource(this.pageImageIds[index]);
                // Phone title size is in pixels from a dimension resource.
                textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimension("", R.dimen.ui_text_height_bar_title));
            }
        }
        // Runs after all pages so the indicator matches the current device and orientation.
        adjustIndicatorLayout(activity);
    }

    /**
     * Span offsets are character indices into this literal: 10–14 covers "用户协议" and 15–19 "隐私政策",
     * ending at length 19. Editing the text means moving them.
     */
    public void setAgreementText(TextView tvSpan) {
        SpannableString spanString = new SpannableString("同意示例PDF编辑器用户协议和隐私政策");
        spanString.setSpan(new UserAgreementSpan(this), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new PrivacyPolicySpan(this), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the text view pass taps to clickable spans. A highlight colour
        // of 0 keeps a tapped span from showing a coloured background.
        tvSpan.setMovementMethod(LinkMovementMethod.getInstance());
        tvSpan.setHighlightColor(0);
        tvSpan.setText(spanString);
    }

    /**
     * Returns the package's versionName, or "none" when the package manager cannot find this
     * package.
     */
    final String getAppVersion(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "none";
        }
        return version;
    }

}
