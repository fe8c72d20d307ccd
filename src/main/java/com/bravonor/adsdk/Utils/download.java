package com.bravonor.adsdk.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bravonor.adsdk.bean.FileInfo;

/**
 * Downloads the app a download ad offers, through the system download manager.
 */
public class download {
    public static long down(Context context, FileInfo fileInfo) {
        if (fileInfo.getUrl() == null || fileInfo.getUrl().length() == 0) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        String name = fileInfo.getAppName() == null || fileInfo.getAppName().length() == 0
                ? "ad_" + fileInfo.getAdId() : fileInfo.getAppName();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileInfo.getUrl()));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        Toast.makeText(context, name, Toast.LENGTH_SHORT).show();
        return manager.enqueue(request);
    }
}
