package com.ralderia.module.sharedreview;

/**
 * A review as the collaboration sync file records it: who sent it to whom, when, and its state.
 */
public class CollabSyncRecord {
    public String reviewId;
    public String type;
    public String pathName;
    public String commentServer;
    public String commentSource;
    public String sentDate;
    public String deadDate;
    public String from;
    public String to;
    public String cc;
    public String isInitiator;
    public int workState;
    public int numReviewers;
}
