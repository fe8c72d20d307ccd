package com.calrilin;

/**
 * Whether the user holds a membership.
 */
public interface SubscriptionCallback {
    void onSubscribed();

    void onNotSubscribed();
}
