/*
 * Downloads an APK in the background when started with an intent carrying the URL and save name.
 * IntentService runs onHandleIntent on a worker thread for one intent at a time. A request is
 * dropped if the shared FileDownloader is already busy. Otherwise a progress notification is shown
 * and the download starts, with a DownloadCallback holding the service, the target file and the
 * name.
 */
package com.calrilin.userinfo.appupdate;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.foxit.mobile.pdf.edit.R;
import com.lantelix.commonlibrary.utils.NotificationUtils;

import java.io.File;

public class DownLoadService extends IntentService {

    /**
     * Passed to showNotification as a fixed value, so every download uses the same one.
     */
    private final int channelId = 1;

    public DownLoadService() {
        super("DownLoadService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // a download is already running
        if (com.lantelix.commonlibrary.net.retrofit.download.FileDownloader.getInstance().isDownloading()) {
            // Returns without reading the extras, so a second request made during a download is
            // discarded rather than queued.
            Toast.makeText(this, "正在为您下载", Toast.LENGTH_SHORT).show();
            return;
        }
        String downUrl = intent.getExtras().getString(com.lantelix.commonlibrary.base.Constants.downloadUrl);
        String apkName = intent.getExtras().getString(com.lantelix.commonlibrary.base.Constants.saveName);
        // The target file comes from ApkPathUtil, while apkName travels separately to the
        // callback.
        String path = com.calrilin.tools.ApkPathUtil.getApkPath(DownLoadService.this);
        final File apkFilePath = new File(path);
        NotificationUtils.getInstance().showNotification(getApplicationContext(), channelId, R.drawable._30500_fx_launcher, "download", "下载", "正在下载", "为您加载中,请稍后");
        com.lantelix.commonlibrary.net.retrofit.download.FileDownloader.getInstance().download(this, apkFilePath, downUrl, new DownloadCallback(this, apkFilePath, apkName));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
