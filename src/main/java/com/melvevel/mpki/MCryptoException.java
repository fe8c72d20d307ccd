package com.melvevel.mpki;

/**
 * Error of the crypto device layer (key store, key pair, certificate or cipher).
 */
public class MCryptoException extends Exception {

    public MCryptoException(String message) {
        super(message);
    }

    public MCryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public MCryptoException(Throwable cause) {
        super(cause);
    }
}
