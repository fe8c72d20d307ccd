package com.melvevel.mpki;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.io.IOException;

/**
 * PKCS#1 v1.5 RSA signature over a hash computed by the caller: the hash is wrapped in a DigestInfo
 * of the digest algorithm and encrypted with the private key.
 */
public class DigestSignature {
    private final ASN1ObjectIdentifier digestOid;
    private AsymmetricBlockCipher cipher;

    DigestSignature(ASN1ObjectIdentifier digestOid) {
        this.digestOid = digestOid;
    }

    public void initSign(RSAKeyParameters privateKey) {
        cipher = new PKCS1Encoding(new RSABlindedEngine());
        cipher.init(true, privateKey);
    }

    public byte[] sign(byte[] hash) throws IOException, InvalidCipherTextException {
        if (cipher == null) {
            throw new IllegalStateException("initSign not called");
        }
        DigestInfo info = new DigestInfo(new AlgorithmIdentifier(digestOid, DERNull.INSTANCE), hash);
        byte[] encoded = info.getEncoded(ASN1Encoding.DER);
        return cipher.processBlock(encoded, 0, encoded.length);
    }
}
