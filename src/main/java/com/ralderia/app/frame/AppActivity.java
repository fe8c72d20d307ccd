/*
 * Hosts the app's main screen. One container holds a home fragment and a reader fragment, and
 * currentMode picks which one is shown: 1 means home, any other value means the reader. Lifecycle,
 * key, touch, configuration and activity-result events go to the home or reader controller for
 * that mode. Both controllers come from the AppContext singleton in superOnCreate, so every later
 * callback needs them to be set there first. The class also runs an app-update flow, reports
 * device info, and holds a runtime-permission helper that keeps one callback per request code.
 */
package com.ralderia.app.frame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.foxit.mobile.pdf.edit.R;
import com.calrilin.PrefsManager;
import com.calrilin.cloud.view.CloudDocView;
import com.calrilin.config.AppConstants;
import com.calrilin.sidebar.module.SidebarModule;
import com.calrilin.tools.ApkPathUtil;
import com.calrilin.tools.broadcast.GiftBroadcastReceiver;
import com.calrilin.tools.dialog.PresentDialog;
import com.calrilin.userinfo.appupdate.DownLoadService;
import com.calrilin.userinfo.entity.UpdateEntity;
import com.calrilin.userinfo.manager.GiftManager;
import com.calrilin.userinfo.manager.UpdateChecker;
import com.ralderia.annot.redaction.RedactionModule;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.plat.FxFragmentActivityV4;
import com.ralderia.app.util.ActivityUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.banner.BannerModule;
import com.ralderia.home.HomeController;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.launch.LaunchHelper;
import com.ralderia.module.bannerinfo.BannerInfoModule;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.module.editor.EditModule;
import com.ralderia.module.flatten.FLT_Module;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.func.ThumbnailController;
import com.ralderia.read.imp.RD_ReadActivity;
import com.ralderia.read.imp.ReadMainFrame;
import com.ralderia.read.imp.ReaderController;
import com.ralderia.read.search.SearchModule;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.customtoolbar.CustomToolbarController;
import com.ralderia.view.dialog.PermissionDialog;
import com.fx.arouterbase.accountmodule.AccountManager;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountParams;
import com.bravonor.adsdk.center.AdCenter;
import com.nearme.game.sdk.GameCenterSDK;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.net.http.HttpManager;
import com.lantelix.commonlibrary.net.retrofit.download.FileDownloader;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.ralderia.security.md5.Md5Util;
import com.lantelix.commonlibrary.utils.UmengAnalytics;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.ProgressHorizontalDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppActivity extends FxFragmentActivityV4 {
    @Override
    protected void superOnCreate(Bundle savedInstanceState) {
        super.superOnCreate(savedInstanceState);
        // Registers this instance as the main activity, so helpers that call
        // AppContext.getMainActivity work on this screen, for example the permission dialog in
        // showPermissionDenied.
        AppContext.getInstance().setMainActivity(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The theme depends on the orientation at creation time. Landscape gets the full-screen
        // white theme. Portrait gets the non-full theme and, on API 23 and above, a grey status
        // bar with dark icons. An undefined orientation keeps the default theme.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTheme(R.style.Theme_Main_White);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setTheme(R.style.Theme_Main_White_UnFull);
            if (Build.VERSION.SDK_INT >= 23 && getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.ui_color_toolbar_grey, null));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        ActivityUtil.setup(this);
        setContentView(R.layout._60200_app_main_frame);
        // The content view has to be set before the fragments below are added to
        // app_frame_root_rl, which is inside that layout.
        RD_ReadActivity.GlobalLayoutHandler.install(this);

        // Later callbacks use these two fields without null checks, so they must be assigned here
        // before onStart, onResume or any input event runs.
        homeController = AppContext.getInstance().getHomeController();
        readController = AppContext.getInstance().getReaderContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The fragments are looked up by tag first. After the system recreates the activity, the
        // restored fragments are reused and no second copy is added to the container.
        AppHomeFragment mHomeFragment = findHomeFragment(mFragmentManager);
        AppReadFragment mReadFragment = findReadFragment(mFragmentManager);
        if (mHomeFragment == null) {
            mHomeFragment = new AppHomeFragment();
            mTransaction.add(R.id.app_frame_root_rl, mHomeFragment, "APP_HOME_FRAGMENT");
        }
        if (mReadFragment == null) {
            mReadFragment = new AppReadFragment();
            mTransaction.add(R.id.app_frame_root_rl, mReadFragment, "APP_READ_FRAGMENT");
        }

        // currentMode starts at 1 from its field initializer, so a new instance opens with home
        // shown and the reader hidden. Both fragments are always added, so showFragment later only
        // needs to toggle which one is visible.
        if (currentMode == 1) {
            mTransaction.hide(mReadFragment);
            mTransaction.show(mHomeFragment);
        } else {
            mTransaction.hide(mHomeFragment);
            mTransaction.show(mReadFragment);
        }
        mTransaction.commit();

        showVisitorDialog();

        // One specific channel name sends the update check through AccountManager. Every other
        // channel uses this class's own UpdateChecker path, with false meaning a silent check that
        // shows no progress.
        if(AppContext.getInstance().getChannel(this).equals("huawei")){
            AccountManager.getInstance().checkUpdate(this,false);
        }
        else{
            checkUpdate(false);
        }

        reportMobileInfo();
        intent = getIntent();
        // A restored instance counts as ready already, so onStart does not handle the launching
        // intent again. A fresh launch leaves ready false, and onStart then handles the intent
        // exactly once.
        ready = savedInstanceState != null;
        // The gift receiver is registered on the application context here and unregistered in
        // superOnDestroy. The two calls must stay paired.
        giftReceiver = new GiftBroadcastReceiver();
        giftReceiver.register(AppContext.getInstance().getApplicationContext());

        //初始化广告
        adCenter = AdCenter.getInstance(this);
        // The ad center gets onCreate before its app id is set. Its onResume is forwarded from
        // superOnResume.
        adCenter.onCreate();

        //注册广告
        adCenter.setAppID(this, "YOUR_AD_APP_ID");
    }

    public void checkVisitorLimit() {
        // Posts the check on the decor view with a 1000 ms delay, so it runs on the UI thread
        // after the window is laid out. superOnResume calls this on every resume except the first
        // open.
        getWindow().getDecorView().postDelayed(new VisitorLimitRunnable(this), 1000);
    }

    private void reportMobileInfo() {
        // Builds the shared base parameters, adds the package name and agent id, and posts them to
        // the mobile-report endpoint. The result goes to MobileReportCallback with false.
        Map<String,Object> postMap= AccountParams.buildBaseParams();
        postMap.put("packageName", AppContext.getInstance().getAppPackageName());
        postMap.put("agentId", AccountConfig.getInstance().getAgentId());

        HttpManager.getInstance().post("https://wap.example/api/mobile?body=android", postMap, new MobileReportCallback(this,false) );
    }


    public void showVisitorDialog() {
        // The visitor dialog appears only for the same channel that uses the account-manager
        // update path. Other channels get no visitor dialog here.
        if(AppContext.getInstance().getChannel(this).equals("huawei")){
            AccountManager.getInstance().showVisitorDialog(this, new VisitorDialogCallback(this));
        }
    }

    public void checkUpdate(final boolean checkForUpdate) {
        // The progress indicator appears only when the check was asked for explicitly
        // (checkForUpdate true). The flag is also passed to the callback, which can use it to tell
        // a silent check from one the user requested.
        if (checkForUpdate) {
            showProgress();
        }
        UpdateChecker updateCheck = new UpdateChecker();
        updateCheck.check(new UpdateCheckCallback(this, checkForUpdate));
    }

    /**
     * Builds the update prompt from updateEntity, using its log text as the body. cancelable
     * controls whether a touch outside dismisses the dialog. The entity's isForceUpdate chooses
     * the cancel behaviour: forced updates get ForceUpdateCloseListener, normal ones get
     * UpdateCloseListener, and any other value gets no cancel callback at all.
     */
    public void showUpdateDialog(boolean cancelable, boolean isUpdateForce, final UpdateEntity updateEntity) {

        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        commonAlertDialog.setTitleText("发现新版本");
        commonAlertDialog.setContentText(updateEntity.updateLog);
        commonAlertDialog.setOkText("立即更新");
        commonAlertDialog.setCanceledOnTouchOutside(cancelable);
        commonAlertDialog.setForceUpdate(isUpdateForce);
        commonAlertDialog.setOkCallback(new UpdateConfirmListener(this, updateEntity, commonAlertDialog));
        if (updateEntity.isForceUpdate == AppConstants.UPDATE_FORCE) {
            commonAlertDialog.setCancelCallback(new ForceUpdateCloseListener(this));
        } else if (updateEntity.isForceUpdate == AppConstants.UPDATE_NORMAL) {
            commonAlertDialog.setCancelCallback(new UpdateCloseListener(this, commonAlertDialog));
        }
        commonAlertDialog.show();
    }

    public void installOrDownload(UpdateEntity updateEntity, CommonAlertDialog commonAlertDialog) {
        File apkPath = new File(ApkPathUtil.getApkPath(this));
        // A cached APK is installed directly only if it exists and its MD5 equals the server's
        // md5Str. A missing file or a different hash leads to a fresh download.
        if (apkPath.exists() && Md5Util.getFileMd5(apkPath).equals(updateEntity.md5Str)) {
            AppUtils.installApk(this, apkPath.getPath(), AppConstants.FILE_PROVIDER_AUTHORITY);
        } else {
            // A normal update downloads in DownLoadService, which is given the URL and expected
            // MD5, so the user can keep working. A forced update closes the prompt and downloads
            // in the foreground with a blocking progress dialog.
            if (updateEntity.isForceUpdate == AppConstants.UPDATE_NORMAL) {
                // 启动服务下载
                Intent intent = new Intent(this, DownLoadService.class);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.KEY_DOWNLOAD_URL, updateEntity.downurl);
                bundle.putString(AppConstants.KEY_MD5, updateEntity.md5Str);
                intent.putExtras(bundle);
                startService(intent);
            } else {
                commonAlertDialog.dismiss();
                downloadApk(updateEntity, apkPath);
            }
        }
    }


    /**
     * 文件下载
     */
    public void downloadApk(UpdateEntity updateEntity, File apkPath) {
        // The progress dialog is shown before the download starts. The callback then updates it
        // through recognizeText and closes it through hideDownloadProgress.
        startOcr();
        FileDownloader.getInstance().download(this, apkPath, updateEntity.downurl, new ApkDownloadCallback(this, apkPath, updateEntity));
    }


    /**
     * One progress dialog shared by startOcr, recognizeText and hideDownloadProgress. It is
     * created lazily and kept for reuse.
     */
    private ProgressHorizontalDialog progressDialog2;

    public void startOcr() {
        // Creates the dialog on first use. Later calls only show it again if it is hidden, so
        // repeated calls never stack dialogs.
        if (null == progressDialog2) {
            progressDialog2 = new ProgressHorizontalDialog(this);
            progressDialog2.show();
        }else {
            if (!progressDialog2.isShowing()){
                progressDialog2.show();
            }
        }
    }

    /**
     * progress must be a decimal integer string. For example, "42" sets the bar to 42 and the text
     * to "42%". The call does nothing before startOcr has created the dialog.
     */
    public void recognizeText(String progress) {
        if (progressDialog2 != null) {
            progressDialog2.setProgress(Integer.valueOf(progress));
            progressDialog2.setProgressText(progress+"%");
        }
    }

    /**
     * 取消进度条
     */
    public void hideDownloadProgress() {
        if (progressDialog2 != null) {
            // The bar is reset to 0 before dismissing, so the next startOcr opens at 0% and not at
            // the last value.
            progressDialog2.setProgressText("0%");
            progressDialog2.setProgress(0);
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void superOnNewIntent(Intent intent) {
        super.superOnNewIntent(intent);
        // A new intent is handled only when this activity is the reader's host. Otherwise it is
        // ignored, and the stored intent is left unchanged.
        if (readController.getMainFrame().getActivity() != this)
            return;

        this.intent = intent;
        readController.handleIntent(intent);
    }

    /**
     * Switches the visible fragment and remembers the mode for later routing of events. It is
     * skipped once isDestroyed reports true.
     */
    public void showFragment(int show) {
        if (isDestroyed()) {
            return;
        }
        currentMode = show;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        AppHomeFragment mHomeFragment = findHomeFragment(manager);
        AppReadFragment mReadFragment = findReadFragment(manager);
        // Fragments are hidden and shown, never removed, so each one keeps its state across
        // switches. The fade transition applies to both changes at once.
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        if (currentMode == 1) {
            if (mReadFragment != null) {
                beginTransaction.hide(mReadFragment);
            }
            if (mHomeFragment != null) {
                beginTransaction.show(mHomeFragment);
            }
        } else {
            if (mHomeFragment != null){
                beginTransaction.hide(mHomeFragment);
            }
            if (mReadFragment != null) {
                beginTransaction.show(mReadFragment);
            }
        }

        // Commits with state loss allowed, so a switch requested after onSaveInstanceState does
        // not throw. The cost is that such a switch may be lost if the activity is then recreated.
        beginTransaction.commitAllowingStateLoss();
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /** The kind of activity: 1, the main frame, which holds the home page and the reader in either mode. */
    public int getActivityType() {
        return 1;
    }

    @Override
    protected void onStart() {
        // The start is noted before super.onStart builds the home page, which reads the first
        // start's guide-copy flag.
        LaunchHelper.onActivityStart(this);
        super.onStart();
        // The read fragment has set the reader's host by now: it gets the launching intent once.
        if (!ready) {
            ready = true;
            readController.handleIntent(intent);
        }

        // The controllers start after the launching intent has been handled above, in that order.
        homeController.onStart(this);
        readController.onStart(this);

        // The AppResult holds the runnable itself, so DelayedStartRunnable can reach its own
        // instance through mResult when it runs 1000 ms later on the main handler.
        AppResult rResult = new AppResult();
        DelayedStartRunnable runnable = new DelayedStartRunnable(this, rResult);
        rResult.mResult = runnable;
        AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(runnable, 1000);
    }

     /**
      * Same base parameters as reportMobileInfo, posted to a different report endpoint with the
      * same callback type.
      */
     final void reportWhomeMobile() {
         Map<String,Object> postMap= AccountParams.buildBaseParams();
         postMap.put("packageName", AppContext.getInstance().getAppPackageName());
         postMap.put("agentId", AccountConfig.getInstance().getAgentId());
         HttpManager.getInstance().post("https://wap.example/api/whomeMobile?body=android", postMap, new MobileReportCallback(this,false) );

    }




    private void reportGift() {
        // Logs the current gift model and requests the gift only if a model exists. A null model
        // makes this do nothing.
        Logger.log("giftMo:" + GiftManager.getInstance().getGiftModel());
        if (GiftManager.getInstance().getGiftModel() != null) {
            GiftManager.getInstance().getGiftModel().requestGift();
        }
    }

    private void dismissPresentDialog() {
        if (presentDialog != null) {
            presentDialog.dismiss();
        }
    }

    /**
     * Dialog that dismissPresentDialog closes after a successful 62014 result. Nothing in this
     * class assigns it, so it stays null unless set elsewhere.
     */
    PresentDialog presentDialog;
     boolean pending;
     /**
      * Set at the end of superOnDestroy and returned by isDestroyed. showFragment checks it to
      * avoid touching fragments of a finished activity.
      */
     boolean destroyed;

    @Override
    protected void superOnPause() {
        super.superOnPause();
        // Statistics and analytics pause events are recorded before the controllers pause.
        StatisticManager.getInstance().onPause(this);
        UmengAnalytics.getInstance().onPause(this);

        // The same stylus intent is reused for every broadcast. Its package extra is cleared here
        // and set to this app's package on resume, so the broadcast follows foreground and
        // background.
        stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
        stylusIntent.putExtra("package", "");
        sendBroadcast(stylusIntent);

        homeController.onPause(this);
        readController.onPause(this);
    }

    @Override
    protected void superOnResume() {
        super.superOnResume();
        StatisticManager.getInstance().onResume(this);
        UmengAnalytics.getInstance().onResume(this);
        // The event manager hears about the resume before the controllers do, so module listeners
        // see the activity as resumed first.
        AppContext.getInstance().getEventManager().onActivityResumed(this);

        stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
        stylusIntent.putExtra("package", getPackageName());
        sendBroadcast(stylusIntent);

        homeController.onResume(this);
        readController.onResume(this);

        // The visitor-limit check runs on every resume except the first open.
        if(!isFirstOpen()){
            checkVisitorLimit();
        }
        adCenter.onResume();

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeController.onStop(this);
        readController.onStop(this);
    }

    @Override
    protected void superOnDestroy() {
        // Events and dialogs are released before the controllers are torn down. Dialogs are
        // dismissed before the activity reference is released from the dialog manager.
        AppContext.getInstance().getEventManager().onActivityDestroyed(this);
        AppContext.getInstance().getDialogManager().dismissAll();
        AppContext.getInstance().getDialogManager().releaseActivity(this);

        homeController.onDestroy(this);
        readController.onDetach(this);
        // The game-center exit runs only for one specific agent id.
        if(AccountConfig.getInstance().getAgentId().equals("oppo")){
            exitGameCenter();
        }
        super.superOnDestroy();
        // The flag is set only after the superclass teardown, so isDestroyed still reports false
        // while that teardown runs.
        destroyed = true;
        if(giftReceiver!=null){
            Logger.log("注销ocr广播");
            // Unregisters from the local broadcast manager of the application context, the same
            // context used for registration in superOnCreate.
            LocalBroadcastManager.getInstance(AppContext.getInstance().getApplicationContext()).unregisterReceiver(giftReceiver);
        }
    }

    private void exitGameCenter() {
        GameCenterSDK.getInstance().onExit(this, new GameExitCallback(this),false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are handled without recreating the activity. Landscape turns on
        // full-screen and tells the cloud view it is not in portrait. Portrait turns full-screen
        // off, clears layout-no-limits, restores the grey status bar on API 23 and above, and
        // tells the cloud view it is in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            AppModule cloudDocView = AppContext.getInstance().getModuleByName("foxitCloud");
            if (cloudDocView != null) {
                CloudDocView cloudview = (CloudDocView) cloudDocView;
                cloudview.setPortrait(false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.ui_color_toolbar_grey));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            AppModule cloudDocView = AppContext.getInstance().getModuleByName("foxitCloud");
            if (cloudDocView != null) {
                CloudDocView ct = (CloudDocView) cloudDocView;
                ct.setPortrait(true);
            }
        }
        // The event manager and both controllers are told after the window has been adjusted, so
        // they see the final window flags.
        AppContext.getInstance().getEventManager().onActivityActive(this);
        homeController.onConfigurationChanged(this, newConfig);
        readController.onConfigurationChanged(this, newConfig);
    }

    /**
     * The reader side of the mode split. Its main frame tells whether this activity hosts the
     * reader, and it receives events whenever currentMode is not 1.
     */
    ReaderContext readController;
    HomeController homeController;

    @Override
    protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.superOnActivityResult(requestCode, resultCode, data);

        // Request codes come in families. 61xxx expects result 61200, and 62xxx expects result
        // 62200. For 61000, 61001 and 62000 the account views refresh only on success, and the
        // outcome is stored in preferences. Most other codes refresh the account views on any
        // result, then on success resume the module action that needed the login.
        if(requestCode == 61000){
            if (resultCode == 61200) {
                refreshAccountAndCloud();
                PrefsManager.getInstance().setLoginResult(true);
            } else {
                PrefsManager.getInstance().setLoginResult(false);
            }
        }
        else if(requestCode == 61003){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
                showEditorTextImg();
            }
        }else if(requestCode == 61004){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
                refreshLocalHome();
            }
        }else if(requestCode == 61005){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
               viewModelAction();
            }
        }else if(requestCode == 61006){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
               searchAction();
            }
        }else if(requestCode == 61007){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
                redactionAction();
            }
        }else if(requestCode == 61008){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
                dismissReadPanel();
            }
        }else if(requestCode == 61009){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
                flattenAction();
            }
        }else if(requestCode == 61010){
            refreshAccountAndCloud();
            if (resultCode == 61200) {
               hideEditorTextImg();
            }
        }
        else if (requestCode == 61001) {
            if (resultCode == 61200) {
                refreshAccountAndCloud();
                PrefsManager.getInstance().setAccountResult(true);
            } else {
                PrefsManager.getInstance().setAccountResult(false);
            }
        }
        else if(requestCode == 62000){
            if (resultCode == 62200) {
                refreshAccountAndCloud();
                // A success result alone is not enough here. The stored channel-login result is
                // true only if the account manager reports a logged-in user after the refresh.
                if (AccountManager.getInstance().isLoggedIn()) {
                    PrefsManager.getInstance().setChannelLoginResult(true);
                } else {
                    PrefsManager.getInstance().setChannelLoginResult(false);
                }
            } else {
                PrefsManager.getInstance().setChannelLoginResult(false);
            }
        }
        else if(requestCode == 62003){
            Logger.log("ssssssssseee0");
            refreshAccountAndCloud();
            if (resultCode == 62200) {
               showEditorTextImg();
            }
        }else if(requestCode == 62004){
            Logger.log("ssssssssseee1");
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                refreshLocalHome();
            }
        }else if(requestCode == 62005){
            Logger.log("ssssssssseee2");
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                viewModelAction();
            }
        }else if(requestCode == 62006){
            Logger.log("ssssssssseee3");
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                searchAction();
            }
        }else if(requestCode == 62007){
            Logger.log("ssssssssseee4");
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                redactionAction();
            }
        }else if(requestCode == 62008){
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                dismissReadPanel();
            }
        }else if(requestCode == 62009){
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                flattenAction();
            }
        }else if(requestCode == 62010){
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                hideEditorTextImg();
            }
        }
        else if (requestCode == 62011) {
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                reportGift();
            }
        }else if (requestCode == 62014) {
            refreshAccountAndCloud();
            if (resultCode == 62200) {
                dismissPresentDialog();
            }
        }
        else if (requestCode == 62001) {
            if (resultCode == 62200) {
                refreshAccountAndCloud();
            }
        }
        else if (requestCode == 20000) {
            if (resultCode == 20001) {
                refreshAccountAndCloud();
            }
        }
        // Banners refresh after every activity result. The result is then forwarded only to the
        // controller for the current mode: home when 1, the reader otherwise.
        notifyBannerModules();
        if (getCurrentMode() == 1) {
            homeController.onActivityResult(this, requestCode, resultCode, data);
        } else {
            readController.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Each helper below looks up a module by registered name and casts it to the expected type. If
     * no module has that name, nothing happens.
     */
    private void showEditorTextImg(){
        AppModule editModule = AppContext.getInstance().getModuleByName("EditTxtImg");
          if(editModule!=null){
            ((EditModule)editModule).onEditUpdate();
           }
    }

    private void hideEditorTextImg(){
        AppModule editModule = AppContext.getInstance().getModuleByName("EditTxtImg");
        if(editModule!=null){
            ((EditModule)editModule).onVipButtonClick();
        }
    }

    private void refreshLocalHome(){
        AppModule  module= AppContext.getInstance().getModuleByName("local");
        if(module!=null){
            LocalHomePage localHomePage = (LocalHomePage)module;
            localHomePage.openCreatePdf();
        }
    }

    private void viewModelAction(){
        AppModule  module= AppContext.getInstance().getModuleByName("ViewModel");
        if(module!=null){
            ThumbnailController thumbnailController = (ThumbnailController)module;
            thumbnailController.continueAfterLogin();
        }

    }

    private void redactionAction(){
        AppModule  module= AppContext.getInstance().getModuleByName("RedactionModule");
        if(module!=null){
            RedactionModule  redactionModule = (RedactionModule)module;
            redactionModule.continueAfterLogin();
        }
    }

    private void flattenAction(){
        AppModule  module= AppContext.getInstance().getModuleByName("FlattenModule");
        if(module!=null){
            FLT_Module flt_module = (FLT_Module)module;
            flt_module.continueAfterLogin();
        }
    }

    private void dismissReadPanel(){
        // Closes the custom toolbar only if the reader's main frame exists, is a ReadMainFrame and
        // has a toolbar controller.
        if (AppContext.getInstance().getReaderContext().getMainFrame()!=null){
            if (AppContext.getInstance().getReaderContext().getMainFrame() instanceof ReadMainFrame) {
                ReadMainFrame mainFrame = (ReadMainFrame) AppContext.getInstance().getReaderContext().getMainFrame();
                CustomToolbarController customAnnotBar = mainFrame.getCustomToolbarController();
                if (customAnnotBar != null) {
                    customAnnotBar.dismiss();
                }
            }
        }
    }

    private void searchAction(){
        AppModule  module= AppContext.getInstance().getModuleByName("SearchModule");
        if(module!=null){
            SearchModule  searchModule = (SearchModule)module;
            // The search panel may not exist yet, so the continue-after-login call is made only
            // when the panel exists.
            if(searchModule.getSearchPanel()!=null){
                searchModule.getSearchPanel().continueAfterLogin();
            }
        }
    }
    private void notifyBannerModules() {
        AppModule bannerModule = AppContext.getInstance().getModuleByName("Banner");
        if (bannerModule != null) {
            ((BannerModule)bannerModule).refresh();
        }
        AppModule bannerInfoModule = AppContext.getInstance().getModuleByName("BannerInfo");
        if (bannerInfoModule != null) {
            ((BannerInfoModule)bannerInfoModule).refresh();
        }
    }
    /**
     * Refreshes every account-dependent view: the account view when the account singleton is
     * present, then the sidebar and the cloud document view when they are registered.
     */
    public void refreshAccountAndCloud(){
        if(AppFoxitAccount.getInstance()!=null) {
            AppFoxitAccount.getInstance().updateAccountView();
        }
        AppModule sidebarModule = AppContext.getInstance().getModuleByName("foxitsidebar");
        if (sidebarModule != null) {
            SidebarModule siderbar = (SidebarModule) sidebarModule;
            siderbar.onAccountChanged();
        }
        AppModule cloudDocView = AppContext.getInstance().getModuleByName("foxitCloud");
        if (cloudDocView != null) {
            CloudDocView ct = (CloudDocView) cloudDocView;
            ct.onAccountChanged();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go first to the controller for the current mode. They reach the platform's
        // default handling only if that controller returns false.
        if (getCurrentMode() == 1) {
            if (homeController.onKeyDown(this, keyCode, event)) {
                return true;
            }
        } else {
            if (readController.onKeyDown(this, keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getCurrentMode() == 1) {
            if (homeController.onKeyUp(this, keyCode, event)) {
                return true;
            }
        } else {
            if (readController.onKeyUp(this, keyCode, event)) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every interaction marks the activity active and records user interaction. It is then
        // passed to the home controller or, in reader mode, reported to the reader as a touch.
        AppContext.getInstance().getEventManager().onActivityActive(this);
        AppContext.getInstance().getEventManager().onUserInteraction();
        if (getCurrentMode() == 1) {
            homeController.onUserInteraction(this);
        } else {
            readController.onTouch(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the event manager and the reader controller before normal
        // dispatch, in either mode. The reader context must be a ReaderController, or the cast
        // throws.
        AppContext.getInstance().getEventManager().onUserInteraction();
        ((ReaderController) AppContext.getInstance().getReaderContext()).onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * The most recent launching or new intent. onStart handles it once, and superOnNewIntent
     * replaces it.
     */
    Intent intent;
    /**
     * 1 shows home. Any other value shows the reader and routes input, results and touches to the
     * reader controller.
     */
    int currentMode = 1;
    Intent stylusIntent = new Intent();
    /**
     * False until the launching intent has been passed to the reader in onStart. superOnCreate
     * sets it true when the activity is restored from saved state.
     */
    public boolean ready = false;
    /** Set when the activity was started by another app handing over a file (CloudOuterActivity). */
    public boolean fromOuter = false;

    AppHomeFragment findHomeFragment(FragmentManager fm) {
        // Returns the existing fragment for the tag, or null when none was added yet. The tag must
        // match the one used in superOnCreate.
        Fragment fragmentByTag = fm.findFragmentByTag("APP_HOME_FRAGMENT");
        if (fragmentByTag != null) {
            return (AppHomeFragment) fragmentByTag;
        }
        return null;
    }

    AppReadFragment findReadFragment(FragmentManager fm) {
        Fragment fragmentByTag = fm.findFragmentByTag("APP_READ_FRAGMENT");
        if (fragmentByTag != null) {
            return (AppReadFragment) fragmentByTag;
        }
        return null;
    }

    /**
     * Maps a permission to its localized label. Related permissions share a label: read and write
     * storage, or phone state and outgoing calls. Any other permission gives an empty string.
     */
    String permissionLabel(String permission) {
        String permissionStr = "";
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                //存储权限
                permissionStr = AppResource.getString("", R.string.rd_permission_access_file);
                break;
            case "android.permission.CAMERA":
                //相机权限
                permissionStr = AppResource.getString("", R.string.rd_permission_camera);
                break;
            case "android.permission.RECORD_AUDIO":
                //音频权限
                permissionStr = AppResource.getString("", R.string.rd_permission_audio);
                break;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                //读电话状态的权限
                permissionStr = AppResource.getString("", R.string.rd_permission_phone_state);
                break;
            case "android.permission.GET_ACCOUNTS":
                //获取系统通讯录
                permissionStr = AppResource.getString("", R.string.rd_permission_contacts);
                break;

        }
        return permissionStr;

    }

    void openAppSettings() {
        // Opens the system details screen for this app's package, where the user can grant
        // permissions by hand.
        Uri packageURI = Uri.parse("package:" + AppContext.getInstance().getAppPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    public void showPermissionDenied(String permission, String msgText) {
        // A null or empty message becomes "". It is then formatted with the permission label into
        // the request template. For example, CAMERA puts the camera label first and the caller's
        // message second.
        msgText = StringUtil2.isEmpty((CharSequence) msgText) ? "" : msgText;
        String permissionStr = permissionLabel(permission);
        msgText = String.format(AppResource.getString("", R.string.rd_request_system_permission), permissionStr, msgText);
        PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        dialog.setTitle(AppResource.getString("", R.string.cpdf_drm_request_permission_title));
        dialog.getInputEditText().setVisibility(View.GONE);
        dialog.getPromptView().setText(msgText);
        dialog.getOkButton().setText(AppResource.getString("", R.string.setting));
        // The dialog cannot be cancelled by touch or back. The user must choose either the cancel
        // button or the settings button.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.getDialog().setCancelable(false);
        AppContext.getInstance().getDialogManager().showDialog(dialog.getDialog(), null);
        // The listeners are attached after the dialog is shown through the dialog manager. They
        // reference the same dialog object, so they can close it.
        dialog.getCancelButton().setOnClickListener(new PermissionCancelClickListener(this, dialog));
        dialog.getOkButton().setOnClickListener(new PermissionSettingsClickListener(this, dialog));
    }

    void requestStoragePermission() {
        String[] permisionArray = new String[2];
        permisionArray[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permisionArray[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Asks for write and read storage together as a non-essential request with no extra
        // message. StoragePermissionCallback receives the result.
        requestPermissions(permisionArray, false, "", new StoragePermissionCallback(this));
    }

    /**
     * Next request code to hand out. It cycles from 1 to 254, so it stays within the range the
     * system accepts for permission requests.
     */
    int requestCode = 1;
    /**
     * Pending permission callbacks keyed by request code. Each entry is removed once its result
     * has been delivered in onRequestPermissionsResult.
     */
    HashMap<Integer, ResultCallback<Void, Void, Void>> permissionCallbacks = new HashMap<>();

    public void requestPermissions(String[] permisionArray, boolean isEssentialPermission, String msg, ResultCallback<Void, Void, Void> resultCallback) {
        // Below API 23, permissions are granted at install time, so the callback is told true
        // right away and no request is made.
        if (Build.VERSION.SDK_INT < 23) {
            if (resultCallback != null) {
                resultCallback.onResult(true, null, null, null);
            }
            return;
        }
        // Only ask for permissions that are not already granted.
        if (permisionArray == null || permisionArray.length == 0) {
            if (resultCallback != null) {
                resultCallback.onResult(true, null, null, null);
            }
            return;
        }

        // Only permissions that are currently denied are requested. If all of them are already
        // granted, the callback gets true immediately.
        ArrayList<String> listPermNeedAsk = new ArrayList<String>();
        for (String perms : permisionArray) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    perms) == PackageManager.PERMISSION_DENIED)
                listPermNeedAsk.add(perms);
        }
        if (listPermNeedAsk.size() > 0) // Ask for the required permissions.
        {
            int requestCode = 0;
            // A callback claims the next request code, and the counter wraps. For example, if 254
            // is handed out, the counter reaches 255 and resets to 1. Without a callback the
            // request uses code 0 and nothing is stored in the map.
            if (resultCallback != null) {
                requestCode = this.requestCode;
                this.requestCode++;
                if (this.requestCode >= 255)
                    this.requestCode = 1;

                // The stored wrapper carries the essential flag, the denied list and the message
                // along with the caller's callback, so it can act on a denial before reporting the
                // result.
                permissionCallbacks.put(requestCode, new PermissionResultCallback(this, isEssentialPermission, listPermNeedAsk, msg, resultCallback));
            }

            String[] permisionArrayReal = new String[listPermNeedAsk.size()];
            for (int i = 0; i < listPermNeedAsk.size(); i++)
                permisionArrayReal[i] = listPermNeedAsk.get(i);
            ActivityCompat.requestPermissions(this,
                    permisionArrayReal,
                    requestCode);
        } else if (resultCallback != null) {
            resultCallback.onResult(true, null, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        ResultCallback<Void, Void, Void> resultCallback = permissionCallbacks.get(requestCode);
        if (resultCallback != null) {

            // An empty grantResults array, which happens when the request is interrupted, counts
            // as not granted. Otherwise the result starts as true and any single denial turns it
            // false.
            boolean hasAllPermission = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                // Camera and audio denials are saved under
                // "reader_permissions". Any denial makes the overall result false.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (permissions[i].equals("android.permission.RECORD_AUDIO")) {
                        AppContext.getInstance().getSettings().putBoolean("reader_permissions", "record_audio", false);
                    } else if (permissions[i].equals("android.permission.CAMERA")) {
                        AppContext.getInstance().getSettings().putBoolean("reader_permissions", "camera", false);
                    }
                    hasAllPermission = false;
                }
            }
            // The callback runs once and is then removed. A repeated result for the same code
            // finds no entry and only reaches the event manager.
            resultCallback.onResult(hasAllPermission, null, null, null);
            permissionCallbacks.remove(requestCode);
        }
        // Every permission result reaches the event manager, whether or not this class had a
        // callback registered for the code.
        AppContext.getInstance().getEventManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Failures to start the activity, for example when no activity handles the intent, are
        // caught and logged. The caller gets no signal.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startActivityForResult, but it reports whether the start succeeded: true on success,
     * false if an exception was caught.
     */
    public boolean tryStartActivityForResult(Intent i, int requestCode) {
        try {
            super.startActivityForResult(i, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private GiftBroadcastReceiver giftReceiver;

    /**
     * Ad SDK entry point, created in superOnCreate and resumed in superOnResume.
     */
    private AdCenter adCenter;
}
