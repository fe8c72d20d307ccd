package com.ralderia.security.dsignature;

/**
 * Told when the certificate list has been read again; hasCerts is false when none is usable.
 */
interface SignResultCallback {
    void onResult(boolean hasCerts);
}
