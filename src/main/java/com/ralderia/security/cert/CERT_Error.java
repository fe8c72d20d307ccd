/*
 * Lists certificate operation result codes, each with a fixed integer returned by getValue; the
 * numbers are not contiguous.
 */
package com.ralderia.security.cert;

public enum CERT_Error {
    Success(0),
    Error(1),
    Format(4),
    Password(5),

    Network(11),
    OutOfDate(1001),
    MCryptoError(12);

    private final int value;

    private CERT_Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
