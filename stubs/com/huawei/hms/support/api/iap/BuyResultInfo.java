// Stand-in for the Huawei HMS in-app purchase SDK: the result of a purchase. Nothing can be bought
// here, so a result always reads as not paid.
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {

    private final int returnCode;

    public BuyResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
