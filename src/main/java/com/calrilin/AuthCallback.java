package com.calrilin;

/**
 * Result of asking the user to sign in for the cloud.
 */
public interface AuthCallback {
    void onSuccess();

    void onFailure();
}
