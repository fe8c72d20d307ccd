package com.bravonor.adsdk.bean;

/**
 * An app an ad offers for download, and its download progress in bytes.
 */
public class FileInfo {
    private final int adId;
    private final String url;
    private final String appName;
    private long length;
    private long finished;
    private final String packageName;

    public FileInfo(int adId, String url, String appName, long length, long finished, String packageName) {
        this.adId = adId;
        this.url = url;
        this.appName = appName;
        this.length = length;
        this.finished = finished;
        this.packageName = packageName;
    }

    public int getAdId() {
        return adId;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public String getPackageName() {
        return packageName;
    }
}
