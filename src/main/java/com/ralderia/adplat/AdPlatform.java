package com.ralderia.adplat;

/**
 * The documents the ad platform opens alongside the user's (ad pages, cover documents); they are
 * closed together with the document they belong to.
 */
public class AdPlatform {
    /** An ad document opened in the document core. */
    public static class AdDocEntry {
        public String fileId;
        public String url;

        public AdDocEntry(String fileId, String url) {
            this.fileId = fileId;
            this.url = url;
        }
    }

    /** An ad page (a one-page document) shown at a page position of the user's document. */
    public static class AdPageEntry {
        public String fileId;
        public int pageIndex;

        public AdPageEntry(String fileId, int pageIndex) {
            this.fileId = fileId;
            this.pageIndex = pageIndex;
        }
    }
}
