package com.bravonor.adsdk.bean;

/**
 * An ad from the aggregation service. interaction 1 downloads an app, 2 opens a page.
 */
public class AdJhDataBean {
    private String adid;
    private String imgSrc;
    private String clcUrl;
    private String adLogo;
    private int interaction;
    private String pkgname;

    public String getAdid() {
        return adid;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getClcUrl() {
        return clcUrl;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public int getInteraction() {
        return interaction;
    }

    public String getPkgname() {
        return pkgname;
    }
}
