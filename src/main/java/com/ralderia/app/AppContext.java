package com.ralderia.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.ralderia.app.common.HistoryManager;
import com.ralderia.app.db.AppDatabase;
import com.ralderia.app.event.AppEventManager;
import com.ralderia.app.frame.AppActivity;
import com.ralderia.app.settings.AppSettings;
import com.ralderia.app.util.AppDisplay;
import com.ralderia.app.util.AppPreferences;
import com.ralderia.app.util.DensityUtil;
import com.ralderia.home.HomeController;
import com.ralderia.home.imp.HomePageManager;
import com.ralderia.module.sharedreview.ShareReviewManager;
import com.ralderia.read.ReaderContext;
import com.ralderia.read.imp.ReaderController;
import com.ralderia.read.search.SearchModule;
import com.ralderia.config.ThemeConfig;
import com.ralderia.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The application-wide registry: the Application creates it once with init(), and every part of
 * the program reaches the shared services and the registered modules through getInstance().
 */
public class AppContext {
    /** Preference key of the flag that asks for the user guide to be copied to the home folder. */
    public static final String GUIDE_FLAG_KEY = "app_copy_guide_pending";

    private static AppContext sInstance;

    private Context mContext;
    private AppActivity mMainActivity;
    private final LinkedHashMap<String, AppModule> mModules = new LinkedHashMap<String, AppModule>();

    private ReaderContext mReaderContext;
    private HomeController mHomeController;
    private AppDisplay mDisplay;
    private AppPreferences mPreferences;
    private AppSettings mSettings;
    private ThreadManager mThreadManager;
    private AppEventManager mEventManager;
    private ToastManager mToastManager;
    private DialogManager mDialogManager;
    private AppDatabase mDatabase;
    private StorageManager mStorageManager;
    private AccountInfo mAccount;
    private HistoryManager mHistoryManager;
    private ShareManager mShareManager;
    private LicenseManager mLicenseManager;
    private SignatureCache mSignatureCache;
    private IdleTimer mIdleTimer;
    private MemoryMonitor mMemoryMonitor;
    private PermissionHelper mPermissionHelper;
    private ActivityLauncher mActivityLauncher;
    private ShareReviewManager mShareReviewManager;
    private final ThemeConfig mThemeConfig = new ThemeConfig();

    public static synchronized AppContext getInstance() {
        if (sInstance == null) {
            sInstance = new AppContext();
        }
        return sInstance;
    }

    private AppContext() {
    }

    /**
     * Called by the Application from onCreate: keeps the application context and sets up the
     * display metrics, so later callers can use every getter.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ensureDensity();
        getStorageManager().watchVolumes();
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public String getAppPackageName() {
        return mContext.getPackageName();
    }

    public AppActivity getMainActivity() {
        return mMainActivity;
    }

    public void setMainActivity(AppActivity activity) {
        mMainActivity = activity;
        getDialogManager().setActivity(activity);
    }

    // ---- modules ----

    /** Keeps the module under its name and loads it (a disabled one is only kept); a module kept before under that name is unloaded. */
    public boolean registerModule(AppModule module) {
        if (module == null) {
            return false;
        }
        AppModule old = mModules.get(module.getName());
        if (old != null && old != module && old.isEnabled()) {
            old.unloadModule();
        }
        mModules.put(module.getName(), module);
        return module.isEnabled() && module.loadModule();
    }

    public boolean unregisterModule(AppModule module) {
        if (module == null || mModules.get(module.getName()) != module) {
            return false;
        }
        mModules.remove(module.getName());
        return module.isEnabled() && module.unloadModule();
    }

    public AppModule getModuleByName(String name) {
        return mModules.get(name);
    }

    public List<AppModule> getModules() {
        return new ArrayList<AppModule>(mModules.values());
    }

    /** Unloads every module, newest first; the Application calls this when it ends. */
    public void unloadModules() {
        List<AppModule> modules = getModules();
        for (int i = modules.size() - 1; i >= 0; i--) {
            if (modules.get(i).isEnabled()) {
                modules.get(i).unloadModule();
            }
        }
        mModules.clear();
    }

    public SearchModule getSearchModule() {
        for (AppModule module : mModules.values()) {
            if (module instanceof SearchModule) {
                return (SearchModule) module;
            }
        }
        return null;
    }

    // ---- shared services, created on first use ----

    public synchronized ReaderContext getReaderContext() {
        if (mReaderContext == null) {
            mReaderContext = new ReaderController();
            // the modules reach the reader's frame and bars as they load, so build them with it
            mReaderContext.initModules();
        }
        return mReaderContext;
    }

    /** The reader, as the module that opens documents. */
    public ReaderContext getReaderModule() {
        return getReaderContext();
    }

    public synchronized HomeController getHomeController() {
        if (mHomeController == null) {
            mHomeController = new com.ralderia.home.imp.HomePageManager();
        }
        return mHomeController;
    }

    public synchronized AppDisplay getAppDisplay() {
        if (mDisplay == null) {
            mDisplay = new AppDisplay(mContext);
        }
        return mDisplay;
    }

    /** Makes sure the static density helpers know the screen metrics. */
    public void ensureDensity() {
        if (mContext != null && !DensityUtil.isInitialized()) {
            DensityUtil.init(mContext);
        }
    }

    public synchronized AppPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = new AppPreferences(mContext);
        }
        return mPreferences;
    }

    public synchronized AppSettings getSettings() {
        if (mSettings == null) {
            mSettings = new AppSettings(mContext);
        }
        return mSettings;
    }

    /** Reads the settings again from storage, dropping cached values. */
    public void reloadSettings() {
        getSettings().reload();
    }

    public boolean hasFlag(String key) {
        return getPreferences().getBoolean(AppPreferences.DEFAULT_SECTION, key, false);
    }

    public void setFlag(String key, boolean value) {
        getPreferences().putBoolean(AppPreferences.DEFAULT_SECTION, key, value);
    }

    /** The key of the guide-copy flag that the home page reads and clears. */
    public String getSharedKey() {
        return GUIDE_FLAG_KEY;
    }

    public synchronized ThreadManager getThreadManager() {
        if (mThreadManager == null) {
            mThreadManager = new ThreadManager();
        }
        return mThreadManager;
    }

    public synchronized AppEventManager getEventManager() {
        if (mEventManager == null) {
            mEventManager = new AppEventManager();
        }
        return mEventManager;
    }

    public synchronized ToastManager getToastManager() {
        if (mToastManager == null) {
            mToastManager = new ToastManager(mContext);
        }
        return mToastManager;
    }

    public synchronized DialogManager getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager();
        }
        return mDialogManager;
    }

    public synchronized AppDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = new AppDatabase(mContext);
        }
        return mDatabase;
    }

    public synchronized StorageManager getStorageManager() {
        if (mStorageManager == null) {
            mStorageManager = new StorageManager(mContext);
        }
        return mStorageManager;
    }

    public synchronized AccountInfo getAccount() {
        if (mAccount == null) {
            mAccount = new AccountInfo(getSettings());
        }
        return mAccount;
    }

    public synchronized HistoryManager getHistoryManager() {
        if (mHistoryManager == null) {
            mHistoryManager = new HistoryManager();
        }
        return mHistoryManager;
    }

    public synchronized ShareManager getShareManager() {
        if (mShareManager == null) {
            mShareManager = new ShareManager(mContext);
        }
        return mShareManager;
    }

    public synchronized LicenseManager getLicenseManager() {
        if (mLicenseManager == null) {
            mLicenseManager = new LicenseManager(getSettings());
        }
        return mLicenseManager;
    }

    public synchronized SignatureCache getSignatureCache() {
        if (mSignatureCache == null) {
            mSignatureCache = new SignatureCache();
        }
        return mSignatureCache;
    }

    public synchronized IdleTimer getIdleTimer() {
        if (mIdleTimer == null) {
            mIdleTimer = new IdleTimer();
        }
        return mIdleTimer;
    }

    public synchronized MemoryMonitor getMemoryMonitor() {
        if (mMemoryMonitor == null) {
            mMemoryMonitor = new MemoryMonitor(mContext);
        }
        return mMemoryMonitor;
    }

    public synchronized PermissionHelper getPermissionHelper() {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper();
        }
        return mPermissionHelper;
    }

    public synchronized ActivityLauncher getActivityLauncher() {
        if (mActivityLauncher == null) {
            mActivityLauncher = new ActivityLauncher();
        }
        return mActivityLauncher;
    }

    public synchronized ShareReviewManager getShareReviewManager() {
        if (mShareReviewManager == null) {
            mShareReviewManager = new ShareReviewManager();
        }
        return mShareReviewManager;
    }

    public ThemeConfig getThemeConfig() {
        return mThemeConfig;
    }

    public StatisticManager getStatistics() {
        return StatisticManager.getInstance();
    }

    /** The distribution channel named by the manifest's APP_CHANNEL meta-data, "official" without one. */
    public String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("APP_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("APP_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package always knows itself; fall through to the default
        }
        return "official";
    }

    /** The system web view's user agent. */
    public String getUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(mContext);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
