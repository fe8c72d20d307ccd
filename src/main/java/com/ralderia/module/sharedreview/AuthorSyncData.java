package com.ralderia.module.sharedreview;

import java.util.List;

/**
 * The comments one author has on the review server, with the time the list was built.
 */
public class AuthorSyncData {
    public String author;
    public String lastBuildDate;
    public List<ReviewItem> items;
}
