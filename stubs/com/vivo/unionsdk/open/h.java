// Stand-in for the vivo union SDK: its payment callback (named "h" in the SDK). Nothing can be
// bought here; a payment reports isSuccess false.
package com.vivo.unionsdk.open;

public interface h {
    void onVivoPayResult(String transNo, boolean isSuccess, String errorCode);
}
