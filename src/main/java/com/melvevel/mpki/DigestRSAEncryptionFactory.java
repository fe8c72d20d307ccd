package com.melvevel.mpki;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the DigestSignature for a digest name ("SHA1", "SHA-256", "MD5" ...).
 */
public class DigestRSAEncryptionFactory {
    private static final DigestRSAEncryptionFactory INSTANCE = new DigestRSAEncryptionFactory();
    private final Map<String, ASN1ObjectIdentifier> digests = new HashMap<String, ASN1ObjectIdentifier>();

    private DigestRSAEncryptionFactory() {
        digests.put("MD5", PKCSObjectIdentifiers.md5);
        digests.put("SHA1", OIWObjectIdentifiers.idSHA1);
        digests.put("SHA224", NISTObjectIdentifiers.id_sha224);
        digests.put("SHA256", NISTObjectIdentifiers.id_sha256);
        digests.put("SHA384", NISTObjectIdentifiers.id_sha384);
        digests.put("SHA512", NISTObjectIdentifiers.id_sha512);
    }

    public static DigestRSAEncryptionFactory getInstance() {
        return INSTANCE;
    }

    public DigestSignature generateDigestRSAEncryption(String digestArgument) throws NoSuchAlgorithmException {
        String key = digestArgument == null ? "" : digestArgument.toUpperCase(Locale.US).replace("-", "");
        ASN1ObjectIdentifier oid = digests.get(key);
        if (oid == null) {
            throw new NoSuchAlgorithmException("unsupported digest: " + digestArgument);
        }
        return new DigestSignature(oid);
    }
}
