package com.bravonor.adsdk.bean;

/**
 * What a caller asks of a draw (full-screen video feed) ad: the slot and how many ads.
 */
public class DrawSlot {
    private final String adZoneId;
    private final int adNum;

    public DrawSlot(String adZoneId, int adNum) {
        this.adZoneId = adZoneId;
        this.adNum = adNum;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public int getAdNum() {
        return adNum;
    }
}
