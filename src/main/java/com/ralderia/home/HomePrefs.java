package com.ralderia.home;

/**
 * The preference file of the home pages' view settings (list or grid, sort order ...).
 */
public class HomePrefs {

    public static String getPrefName() {
        return "hm_home";
    }
}
