package com.ralderia.security.cert.detail;

/**
 * What a certificate shows to the user: names, serial number, validity and key usage, and the
 * string resource of its status.
 */
public class CertDetail {
    public String issuer;
    public String publisher;
    public String subject;
    public String serialNumber;
    public String email;
    public String validFrom;
    public String validTo;
    public String issuerUniqueId;
    public String maskedText;
    public boolean expired;
    public boolean[] keyUsage;
    public int statusResId;
}
