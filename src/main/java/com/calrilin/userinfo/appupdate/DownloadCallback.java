package com.calrilin.userinfo.appupdate;

import android.widget.Toast;

import com.calrilin.config.AppConstants;
import com.lantelix.commonlibrary.net.retrofit.download.FileDownloader;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.lantelix.commonlibrary.utils.NotificationUtils;

import java.io.File;

/**
 * Shows the update download's progress in its notification and installs the apk once it is in.
 */
class DownloadCallback implements FileDownloader.DownloadListener {
    static final int notificationId = 1;
    final DownLoadService service;
    final File apkFile;
    final String apkName;

    DownloadCallback(DownLoadService service, File apkFile, String apkName) {
        this.service = service;
        this.apkFile = apkFile;
        this.apkName = apkName;
    }

    @Override
    public void onStart() {
        NotificationUtils.getInstance().updateProgress(notificationId, 0);
    }

    @Override
    public void onProgress(int percent) {
        NotificationUtils.getInstance().updateProgress(notificationId, percent);
    }

    @Override
    public void onFinish(File file) {
        NotificationUtils.getInstance().cancel(notificationId);
        AppUtils.installApk(service.getApplicationContext(), file.getPath(), AppConstants.FILE_PROVIDER_AUTHORITY);
    }

    @Override
    public void onFail(String errorInfo) {
        NotificationUtils.getInstance().cancel(notificationId);
        Toast.makeText(service.getApplicationContext(), "下载失败" + (apkName == null ? "" : "：" + apkName), Toast.LENGTH_SHORT).show();
    }
}
