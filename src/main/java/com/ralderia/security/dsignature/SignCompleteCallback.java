package com.ralderia.security.dsignature;

/**
 * Told once a digital signature has been placed, or has failed.
 */
interface SignCompleteCallback {
    void onComplete(boolean success);
}
