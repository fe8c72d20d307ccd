package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * The ad server's answer to an ad data request: a code ("200" on success), a message and the ads.
 */
public class AdData {
    private String code;
    private String msg;
    private List<AdResponse> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdResponse> getBeanList() {
        return beanList;
    }
}
