/*
 * Holds process-wide static settings: the SDK level read once at class load, public feature
 * switches that any code may read or reassign at runtime, and the cloud server address.
 * getCloudServer reads a stored address from preferences first. When none is stored, it falls back
 * to the service configuration and saves a non-empty result through setCloudServer, so later calls
 * are answered from preferences without the fallback lookup.
 */
package com.ralderia.config;

import android.os.Build;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.module.connectpdf.ServiceConfig;

/**
 * to config some info of the app
 */
public class AppConfig {

    /**
     * Captured once when the class is first initialized and never re-read, so it reflects the
     * platform level for the life of the process.
     */
    public final static int sdkInt = Build.VERSION.SDK_INT;

    public static boolean cloudSyncEnabled = true;
    public static boolean pdfViewerEnabled = true;
    public static boolean scriptingEnabled = true;
    /** Connected PDF features (document ids, notifications, cloud sync of versions). */
    public static boolean connectedPdfEnabled = true;

    // cloud service
    public static String cloudVersion = "2.0.0.6";
    public static String cloudServerUrl = "http://webtools.example";
    static String prefNameEndPoint = "sp_name_cpdf_end_point";
    static String prefKeyCloudServer = "sp_key_cpdf_cloud_server";

    public static String getCloudServer() {
        // With an empty default, both a missing entry and a stored empty string fall through to
        // the service configuration lookup.
        String cloudServer = AppContext.getInstance().getPreferences().getString(prefNameEndPoint, prefKeyCloudServer, "");
        if (StringUtil2.isEmpty(cloudServer)) {
            cloudServer = ServiceConfig.getInstance().getUrl("fcp_cloud_domain");
            if (!StringUtil2.isEmpty(cloudServer)) {
                setCloudServer(cloudServer);
            } else {
                cloudServer = "";
            }
        }
        return cloudServer;
    }

    public static void setCloudServer(String cloudServer) {
        AppContext.getInstance().getPreferences().putString(prefNameEndPoint, prefKeyCloudServer, cloudServer);
    }

    public static String getNone() {
        return "";
    }

    public static String getFileProviderAuthority() {
        return AppContext.getInstance().getApplicationContext().getPackageName() + ".fileprovider";
    }
}
