/*
 * Mutable pair of key and value strings, both starting as empty rather than null.
 */
package com.ralderia.module.connectpdf;

class UrlPair {
    String key = "";
    String value = "";
}
