package com.ralderia.home.cloud;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the cloud pages: the local folder of cloud files, sizes and times as shown, and the
 * flag that stops running transfers.
 */
public class CloudUtil {

    /** Set to 1 to stop the running transfers at their next block; 0 lets them run. */
    public static volatile int cancelState = 0;

    private static final String TMP_FOLDER = ".Tmp/";

    /** The local folder under which the cloud drives' files are kept; it ends with "/". */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory() + File.separator + "Foxit/Foxit cloud/";
    }

    /**
     * The account name in a path of the cloud cache, which is root/.Tmp/service/account/...; null
     * for any other path.
     */
    public static String getAccountFromPath(String path) {
        String prefix = getRootPath() + TMP_FOLDER;
        if (path == null || !path.startsWith(prefix)) {
            return null;
        }
        String[] segments = path.substring(prefix.length()).split("/");
        return segments.length > 1 ? segments[1] : null;
    }

    /** A size in bytes, given as a number text, as shown: "512 B", "1.5 KB", "2.25 MB". */
    public static String formatSize(String bytes) {
        try {
            return formatSize(Long.parseLong(bytes.trim()));
        } catch (NumberFormatException e) {
            return bytes;
        }
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        DecimalFormat format = new DecimalFormat("#.##");
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + " " + units[unit];
    }

    /** A time in milliseconds as shown in the file lists. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** Free bytes on the storage that holds the cloud files. */
    public static long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static boolean makeDirs(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}
