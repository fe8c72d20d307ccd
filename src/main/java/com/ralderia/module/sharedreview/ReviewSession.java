package com.ralderia.module.sharedreview;

/**
 * One reviewer of the open shared document: identity, role and how many of the comments are theirs ("n/total").
 */
public class ReviewSession {
    public String reviewId;
    public String docName;
    public String name;
    public String email;
    public String jobTitle;
    public String type;
    public String count;
}
