package com.ralderia.app.listener;

/**
 * Told the result of activating a licence: the code, and an error message and key when it failed.
 */
public interface ActivationListener {
    void onActivationResult(String code, String errorMsg, String errorKey);
}
