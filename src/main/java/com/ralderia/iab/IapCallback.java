package com.ralderia.iab;

/**
 * Answers a purchase, subscription or sign-in check: true when the feature may be used.
 */
public interface IapCallback {
    void onResult(boolean result);
}
