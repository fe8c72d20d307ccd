package com.ralderia.app.frame;

import com.calrilin.config.AppConstants;
import com.calrilin.userinfo.entity.UpdateEntity;
import com.lantelix.commonlibrary.net.retrofit.download.FileDownloader;
import com.lantelix.commonlibrary.utils.AppUtils;
import com.ralderia.app.AppContext;
import com.ralderia.security.md5.Md5Util;

import java.io.File;

/**
 * The foreground download of a forced update: the progress dialog follows the download, and a
 * package whose MD5 matches the update is installed.
 */
class ApkDownloadCallback implements FileDownloader.DownloadListener {
    final AppActivity activity;
    final File apkPath;
    final UpdateEntity updateEntity;

    ApkDownloadCallback(AppActivity activity, File apkPath, UpdateEntity updateEntity) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.updateEntity = updateEntity;
    }

    @Override
    public void onStart() {
        activity.startOcr();
    }

    @Override
    public void onProgress(int percent) {
        activity.recognizeText(String.valueOf(percent));
    }

    @Override
    public void onFinish(File file) {
        activity.hideDownloadProgress();
        if (updateEntity.md5Str != null && !updateEntity.md5Str.equals(Md5Util.getFileMd5(file))) {
            file.delete();
            AppContext.getInstance().getToastManager().show("下载的安装包已损坏，请重试");
            return;
        }
        AppUtils.installApk(activity, file.getAbsolutePath(), AppConstants.FILE_PROVIDER_AUTHORITY);
    }

    @Override
    public void onFail(String errorInfo) {
        activity.hideDownloadProgress();
        AppContext.getInstance().getToastManager().show("下载失败：" + errorInfo);
    }
}
