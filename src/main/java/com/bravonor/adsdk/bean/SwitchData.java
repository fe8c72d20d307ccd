/*
 * Holds ad configuration values, all plain strings except the int isSplashVideoAble, set through
 * the constructor or setters and read through getters. Only getSpareType substitutes a value for
 * null; every other getter returns the stored value as it is.
 */
package com.bravonor.adsdk.bean;

public class SwitchData {
    private String msg;

    private String code;

    private String adNum;

    private String appID;

    private String codeZoneId;

    private String spareType;

    private String spareAppID;

    private String spareCodeZoneId;

    private String source;

    private String time;

    private String codeScale;

    private String uuid;
    private String templateType;
    /**
     * A primitive int, so unlike the string fields it can never hold null.
     */
    private int isSplashVideoAble;
    private String splashVideoCodeZoneId;

    public String getAdNum() {
        return adNum;
    }

    public String getAppID() {
        return appID;
    }

    public String getCode() {
        return code;
    }

    public String getCodeScale() {
        return codeScale;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public int getIsSplashVideoAble() {
        return isSplashVideoAble;
    }

    public String getMsg() {
        return msg;
    }

    public String getSource() {
        return source;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }

    public String getSpareType() {
        // Returns "" instead of null so callers can compare or call string methods on it without a
        // null check; the field itself can still be null, as toString shows.
        return spareType == null ? "" : spareType;
    }

    public String getSplashVideoCodeZoneId() {
        return splashVideoCodeZoneId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeScale(String codeScale) {
        this.codeScale = codeScale;
    }

    public void setCodeZoneId(String codeZoneId) {
        this.codeZoneId = codeZoneId;
    }

    public void setIsSplashVideoAble(int isSplashVideoAble) {
        this.isSplashVideoAble = isSplashVideoAble;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpareAppID(String spareAppID) {
        this.spareAppID = spareAppID;
    }

    public void setSpareCodeZoneId(String spareCodeZoneId) {
        this.spareCodeZoneId = spareCodeZoneId;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public void setSplashVideoCodeZoneId(String splashVideoCodeZoneId) {
        this.splashVideoCodeZoneId = splashVideoCodeZoneId;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Every parameter but one is a String, so two arguments passed in swapped order still compile;
     * arguments must follow the declared order exactly, for example codeZoneId fifth and spareType
     * sixth.
     */
    public SwitchData(String msg, String code, String adNum, String appID, String codeZoneId, String spareType, String spareAppID, String spareCodeZoneId, String source, String time, String codeScale, String uuid, String templateType, int isSplashVideoAble, String splashVideoCodeZoneId) {
        this.msg = msg;
        this.code = code;
        this.adNum = adNum;
        this.appID = appID;
        this.codeZoneId = codeZoneId;
        this.spareType = spareType;
        this.spareAppID = spareAppID;
        this.spareCodeZoneId = spareCodeZoneId;
        this.source = source;
        this.time = time;
        this.codeScale = codeScale;
        this.uuid = uuid;
        this.templateType = templateType;
        this.isSplashVideoAble = isSplashVideoAble;
        this.splashVideoCodeZoneId = splashVideoCodeZoneId;
    }

    @Override
    public String toString() {
        // Prints spareType as stored, so a null shows here as null even though getSpareType
        // returns an empty string.
        return "SwitchData{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", adNum='" + adNum + '\'' +
                ", appID='" + appID + '\'' +
                ", codeZoneId='" + codeZoneId + '\'' +
                ", spareType='" + spareType + '\'' +
                ", spareAppID='" + spareAppID + '\'' +
                ", spareCodeZoneId='" + spareCodeZoneId + '\'' +
                ", source='" + source + '\'' +
                ", time='" + time + '\'' +
                ", codeScale='" + codeScale + '\'' +
                ", uuid='" + uuid + '\'' +
                ", templateType='" + templateType + '\'' +
                ", isSplashVideoAble=" + isSplashVideoAble +
                ", splashVideoCodeZoneId='" + splashVideoCodeZoneId + '\'' +
                '}';
    }
}
