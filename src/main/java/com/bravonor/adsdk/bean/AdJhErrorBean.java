package com.bravonor.adsdk.bean;

/**
 * The aggregation service's answer when it has no ad.
 */
public class AdJhErrorBean {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
