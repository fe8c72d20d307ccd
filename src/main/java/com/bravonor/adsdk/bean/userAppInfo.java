/*
 * Holds one installed app's name, package, version, install time and update time, with both times
 * stored as formatted text.
 */
package com.bravonor.adsdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class userAppInfo {
    private String appName;
    private String packageName;
    private String versionName;
    private String firstInstallTime;
    private String lastUpdateTime;

    public userAppInfo(){

    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    /**
     * Takes milliseconds since the epoch but stores text in yyyy-MM-dd HH:mm:ss using the device's
     * default time zone and locale, so the getter returns a String, not the long passed in; HH is
     * 24-hour, so 3 PM prints as 15.
     */
    public void setFirstInstallTime(long firstInstallTime) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date(firstInstallTime));
        this.firstInstallTime = dateString;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Same conversion as setFirstInstallTime, stored in lastUpdateTime.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date(lastUpdateTime));
        this.lastUpdateTime = dateString;
    }
}
