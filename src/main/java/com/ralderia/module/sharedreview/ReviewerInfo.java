package com.ralderia.module.sharedreview;

/**
 * A reviewer of an e-mail or shared review as the local database keeps it.
 */
public class ReviewerInfo {
    public String name;
    public String email;
    public String jobTitle;
    public String count;
    public boolean isInitiator;
}
