package com.melvevel.mpki;

import java.security.cert.X509Certificate;

/**
 * A crypto device holding one user key pair and its certificate: open it (init, login), use the
 * key (sign, encrypt, decrypt, export) and close it (logout, disconnect).
 */
public interface MCrypto {
    void init(String sdkConfig) throws MCryptoException;

    void login(String psw) throws MCryptoException;

    void logout() throws MCryptoException;

    void disconnect() throws MCryptoException;

    void changePin(String oldPin, String newPin) throws MCryptoException;

    X509Certificate getX509Certificate() throws MCryptoException;

    X509Certificate getEncryptCertificate() throws MCryptoException;

    X509Certificate getSignCertificate() throws MCryptoException;

    byte[] encrypt(byte[] plaindata) throws MCryptoException;

    byte[] decrypt(byte[] cipherData) throws MCryptoException;

    byte[] exportCert() throws MCryptoException;

    /** Signs an already computed hash made with the named digest (e.g. "SHA1", "SHA256"). */
    byte[] sign(byte[] hash, String digestArgument) throws MCryptoException;

    byte[] sign(byte[] hash) throws MCryptoException;

    byte[] exportPublicKeyM() throws MCryptoException;

    byte[] exportPublicKeyE() throws MCryptoException;

    byte[] verifyRecovery(byte[] signData) throws MCryptoException;

    byte[] signRecovery(byte[] plainData) throws MCryptoException;

    byte[] des3Encrypt(byte[] data) throws MCryptoException;

    byte[] des3Decrypt(byte[] data) throws MCryptoException;

    byte[] listPin() throws MCryptoException;

    String getSIPInfo() throws MCryptoException;

    void genRSAKeyPair() throws MCryptoException;

    void importCert(byte[] cert) throws MCryptoException;

    void deleteCert() throws MCryptoException;

    void importPrivateKey(byte[] modulus, byte[] eksymkey) throws MCryptoException;

    void importPublicKey(byte[] modulus, byte[] eksymkey) throws MCryptoException;

    int unblock(String newPin) throws MCryptoException;

    String getHotp() throws MCryptoException;
}
