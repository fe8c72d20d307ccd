package com.ralderia.home;

/**
 * Preference files and flags of the home pages.
 */
public class HomeConfig {

    /** Set once the cloud drive page has been enabled; then the drive's file access is registered. */
    public static boolean cloudEnabled = false;

    /** Key, in the account preferences, of the user to sign in again. */
    public static final String reloginUserKey = "relogin_user";

    public static String getCloudPrefs() {
        return "hm_cloud";
    }

    public static String getTaskPrefs() {
        return "hm_cloud_task";
    }

    public static String getAccountPrefs() {
        return "hm_account";
    }
}
