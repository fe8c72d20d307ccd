package com.bravonor.adsdk.bean;

/**
 * One of the program's own ads as the ad server (or the aggregation service) sends it.
 */
public class AdResponse {
    private int adId;
    private String adIdJh;
    private String uuid;
    private String title;
    private String appName;
    private String picUrl;
    private String clickUrl;
    private String kjAdLogo;
    /** "1" when a click downloads the app, anything else opens the page. */
    private String downApp;
    private String adJump;
    private String targetPack;

    public int getAdId() {
        return adId;
    }

    public String getAdIdJh() {
        return adIdJh;
    }

    public void setAdIdJh(String adIdJh) {
        this.adIdJh = adIdJh;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getKjAdLogo() {
        return kjAdLogo;
    }

    public void setKjAdLogo(String kjAdLogo) {
        this.kjAdLogo = kjAdLogo;
    }

    public String isDownApp() {
        return downApp;
    }

    public void setDownApp(String downApp) {
        this.downApp = downApp;
    }

    public String getAdJump() {
        return adJump;
    }

    public void setAdJump(String adJump) {
        this.adJump = adJump;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }
}
