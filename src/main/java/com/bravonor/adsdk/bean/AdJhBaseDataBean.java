package com.bravonor.adsdk.bean;

/**
 * The aggregation service's answer; "full" holds the ad when there is one.
 */
public class AdJhBaseDataBean {
    private AdJhDataBean full;

    public AdJhDataBean getFull() {
        return full;
    }
}
