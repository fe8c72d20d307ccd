package com.ralderia.module.emailreview;

/**
 * A document under review as the collaboration sync file lists it. reviewType: 1 shared, 2 e-mail,
 * 3 cloud review.
 */
public class ReviewDocInfo {
    public String pathName;
    public String docName;
    public String reviewId;
    public int reviewType;
}
