package com.ralderia.app.util;

/**
 * Limits of uploads to the cloud drive.
 */
public class UploadLimit {
    /** The largest file the cloud drive takes in one upload, 100 MB. */
    public static final long MAX_FILE_SIZE = 100L * 1024 * 1024;

    public static Long getMaxFileSize() {
        return MAX_FILE_SIZE;
    }
}
