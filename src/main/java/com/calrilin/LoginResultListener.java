package com.calrilin;

/**
 * Result of sending the user to the sign-in page.
 */
public interface LoginResultListener {
    void onSuccess();

    void onFailure();
}
