package com.ralderia.module.emailreview;

/**
 * Plain record for one tracker row; openDocInfo uses type 1 to choose how reviewers load.
 */
public class TrackerItem {
    public String title;
    public String path;
    public String key;
    public int type;
}
