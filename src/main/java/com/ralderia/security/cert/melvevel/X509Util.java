package com.ralderia.security.cert.melvevel;

import java.security.cert.X509Certificate;

/**
 * Reads names out of a certificate: who issued it, and who published (holds) it.
 */
class X509Util {

    /** The issuer's common name, or its whole distinguished name when it has none. */
    static String getIssuer(X509Certificate cert) {
        String dn = cert.getIssuerX500Principal().getName();
        String cn = commonName(dn);
        return cn != null ? cn : dn;
    }

    /** The holder's common name, or the holder's whole distinguished name. */
    static String getPublisher(X509Certificate cert) {
        String dn = cert.getSubjectX500Principal().getName();
        String cn = commonName(dn);
        return cn != null ? cn : dn;
    }

    private static String commonName(String dn) {
        // RFC 2253 form: attributes separated by unescaped commas
        int start = 0;
        boolean escaped = false;
        for (int i = 0; i <= dn.length(); i++) {
            char c = i < dn.length() ? dn.charAt(i) : ',';
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == ',') {
                String part = dn.substring(start, i).trim();
                if (part.regionMatches(true, 0, "CN=", 0, 3))
                    return part.substring(3).replace("\\", "");
                start = i + 1;
            }
        }
        return null;
    }
}
