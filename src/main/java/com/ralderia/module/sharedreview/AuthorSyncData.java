package com.ralderia.module.sharedreview;

import java.util.ArrayList;

/**
 * The comments one author has on the review server, with the time the list was built.
 */
public class AuthorSyncData {
    public String author;
    public String lastBuildDate;
    public ArrayList<ReviewItem> items;
}
