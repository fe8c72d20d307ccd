package com.ralderia.module.sharedreview;

/**
 * What is posted to the review server to start or join a review.
 */
public class ReviewRequest {
    public String reviewId;
    public String title;
    public String source;
    public String email;
    public String currentEmail;
    public String displayName;
    public String initiator;
    public String reviewerId;
    public String reviewerEmail;
    public String addedTo;
    public String addedCc;
    public String deadline;
    public String version;
    public String versionInfo;
    public boolean isOwner;
    public boolean isAdmin;
}
