/*
 * Gathers a one-time snapshot of the device, app and environment into a DeviceInfo. The Builder
 * constructor runs a fixed series of collector methods, and each one fills builder fields from
 * Build, system services or the Context. build() then copies those fields into a new DeviceInfo
 * under its snake_case names and turns the network code into a string. Values are captured when
 * the Builder is created, so calling build() later reports the state at construction, not at build
 * time.
 */
package com.huawei.agconnect.crash.internal.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.a.b;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {
    private String rom_ver;

    private String model;

    private String package_name;

    private String app_ver;

    private String lib_ver;

    private String sys_language;

    private String manufacturer;

    private String os;

    private String os_ver;

    private String screen_width;

    private String screen_height;

    /**
     * Holds "0" for landscape and "1" for any other orientation, taken from HORIZONTAL and
     * PORTRAIT.
     */
    private String screen_direction;

    private boolean root_permission;

    /**
     * Holds available memory in megabytes, not total memory, as assigned by build().
     */
    private double memory;

    /**
     * Holds free space on the external storage root in gigabytes.
     */
    private double disk_space;

    /**
     * Holds one of the NetType codes as a decimal string, for example "1" for Wi-Fi or "4" for
     * LTE.
     */
    private String network;

    public String getAppver(){
        return app_ver;
    }

    public String getLibver(){
        return lib_ver;
    }

    public String getModel() {
        return model;
    }

    public static class Builder {

        /**
         * Numeric network classes stored in network: Wi-Fi is 1, unknown is 0, and each mobile
         * class uses its generation number.
         */
        interface NetType {
            int TYPE_2G = 2;

            int TYPE_3G = 3;

            int TYPE_4G = 4;

            int TYPE_5G = 5;

            int TYPE_WIFI = 1;

            int TYPE_UNKNOWN = 0;
        }

        private static final String TAG = "DeviceInfo";

        private static final double BYTE_TO_MB = 1024.0 * 1024.0;

        private static final double BYTE_TO_GB = 1024.0 * 1024.0 * 1024.0;

        private static final String DEFAULT_LANG = "en";

        private static final int HORIZONTAL = 0;

        private static final int PORTRAIT = 1;

        public static final int TYPE_WIFI_P2P = 13;

        /**
         * Classifies a connection. A null or disconnected network gives UNKNOWN, and Wi-Fi types
         * give WIFI. Mobile connections are bucketed by radio subtype, and any other type is
         * logged and gives UNKNOWN. For example, a connected mobile network with subtype LTE
         * returns 4.
         */
        public static int getNetworkType(NetworkInfo Info) {
            if ((Info == null) || !Info.isConnected()) {
                return NetType.TYPE_UNKNOWN;
            }

            int type = Info.getType();

            if (NetType.TYPE_WIFI == type || TYPE_WIFI_P2P == type) {
                return NetType.TYPE_WIFI;
            }

            if (type == ConnectivityManager.TYPE_MOBILE) {
                int subtype = Info.getSubtype();
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return NetType.TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetType.TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetType.TYPE_4G;
                    // NR (5G)
                    case 20:
                        return NetType.TYPE_5G;
                    // Mobile subtypes not listed above fall back to UNKNOWN instead of a guessed
                    // generation.
                    default:
                        return NetType.TYPE_UNKNOWN;
                }
            } else {
                Logger.e(TAG, "unknown type:" + type);
            }

            return NetType.TYPE_UNKNOWN;
        }

        /**
         * Reads orientation from the context's current configuration; square or undefined
         * orientations count as not landscape.
         */
        public static boolean isLandscape(Context context) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        /**
         * Uses the incremental build string for one specific manufacturer, and Build.DISPLAY for
         * any other device or when that string is empty.
         */
        private String romVer() {
            String ver = null;
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                ver = Build.VERSION.INCREMENTAL;
            }
            if (TextUtils.isEmpty(ver)) {
                ver = Build.DISPLAY;
            }
            return ver;
        }

        /**
         * Fills the OS, ROM, model and manufacturer fields from static Build values, and sets
         * isRoot from b.a().
         */
        private void basic() {
            os_ver = Build.VERSION.RELEASE;
            rom_ver = romVer();
            model = Build.MODEL;
            manufacturer = Build.MANUFACTURER;
            isRoot = b.a();
        }

        private String rom_ver;

        private String os_ver;

        private String model;

        private String pkgName;

        private String version;

        private String manufacturer;

        /**
         * Fixed at "Android"; no collector changes it.
         */
        private String os = "Android";

        private String language;

        private String sdkVersion;

        private String screenWidth;

        private String screenHeight;

        private String screenDirection;

        private double totalMemory;

        private double availableMemory;

        private double freeDisk;

        private int network;

        private boolean isRoot;

        /**
         * The package name always comes from the context. version stays null if the package lookup
         * fails, and that failure is only logged.
         */
        private void app(Context context) {
            pkgName = context.getPackageName();

            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "cannot found version of " + pkgName);
            }

            // The library version is a fixed string, not read from any package metadata.
            sdkVersion = "1.3.2.301";
        }

        /**
         * Uses the default locale's language code, falling back to "en" only when no default
         * locale is returned.
         */
        private void language() {
            Locale locale = Locale.getDefault();

            String lang = null;
            if (locale == null) {
                lang = DEFAULT_LANG;
            } else {
                lang = locale.getLanguage();
            }
            language = lang;
        }

        /**
         * Leaves all three screen fields null when no display metrics are available.
         */
        private void screen(Context context) {
            DisplayMetrics dm = getDisplayMetrics(context);
            if (null != dm) {
                screenWidth = String.valueOf(dm.widthPixels);
                screenHeight = String.valueOf(dm.heightPixels);
                screenDirection = String.valueOf(isLandscape(context) ? HORIZONTAL : PORTRAIT);
            }
        }

        /**
         * Returns null when the window service or the default display is missing. Otherwise it
         * returns the real metrics, which cover the full display, including system decoration
         * areas.
         */
        public static DisplayMetrics getDisplayMetrics(Context context) {
            DisplayMetrics displayMetrics = null;
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager == null) {
                return displayMetrics;
            }
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
            }
            return displayMetrics;
        }

        /**
         * Classifies whichever connection is currently active; no active network gives UNKNOWN
         * through getNetworkType.
         */
        private void network(Context context) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            network = getNetworkType(conn.getActiveNetworkInfo());
        }

        /**
         * Measures available bytes on the external storage root and converts them to gigabytes.
         * API 18 and later use getAvailableBytes. Older levels multiply block count by block size,
         * casting to long first so the product cannot overflow int. For example, 2147483648 bytes
         * gives 2.0.
         */
        private void disk(Context context) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getAbsolutePath());
            long avaliable;
            if (Build.VERSION.SDK_INT >= 18) {
                avaliable = statFs.getAvailableBytes();
            } else {
                avaliable = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            }

            freeDisk = avaliable / BYTE_TO_GB;
        }

        /**
         * Reads system memory through ActivityManager and converts bytes to megabytes, so
         * 4294967296 bytes becomes 4096.0. Any exception is logged and leaves both values at 0.
         */
        private void memory(Context context) {
            try {
                ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                mgr.getMemoryInfo(info);
                totalMemory = info.totalMem / BYTE_TO_MB;
                availableMemory = info.availMem / BYTE_TO_MB;
            } catch (Exception e) {
                Logger.e(TAG, "memory exception");
            }
        }

        /**
         * Collects every value eagerly here, so the snapshot reflects the moment the Builder was
         * created.
         */
        public Builder(Context context) {
            // basic
            basic();

            // app
            app(context);

            // language
            language();

            // screen
            screen(context);

            // memory
            memory(context);

            // disk
            disk(context);

            // network
            network(context);
        }

        /**
         * Copies the builder fields into a new DeviceInfo. memory receives available rather than
         * total memory, and the int network code becomes its decimal string.
         */
        public DeviceInfo build() {
            DeviceInfo event = new DeviceInfo();

            event.rom_ver = rom_ver;
            event.model = model;
            event.package_name = pkgName;
            event.app_ver = version;
            event.lib_ver = sdkVersion;
            event.sys_language = language;
            event.manufacturer = manufacturer;
            event.os = os;
            event.os_ver = os_ver;
            event.screen_width = screenWidth;
            event.screen_height = screenHeight;
            event.screen_direction = screenDirection;
            event.root_permission = isRoot;
            event.memory = availableMemory;
            event.disk_space = freeDisk;
            event.network = String.valueOf(network);

            return event;
        }
    }

}
