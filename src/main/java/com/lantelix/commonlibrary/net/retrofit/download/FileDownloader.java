package com.lantelix.commonlibrary.net.retrofit.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantelix.commonlibrary.net.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file at a time to a given path, reporting progress on the main thread.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean downloading;

    public static FileDownloader getInstance() {
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void download(Context context, final File target, final String url, final DownloadListener listener) {
        if (downloading) {
            return;
        }
        downloading = true;
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(target, url, listener);
                    post(listener, -1, target, null);
                } catch (IOException e) {
                    target.delete();
                    post(listener, -1, null, e.getMessage() == null ? e.toString() : e.getMessage());
                } finally {
                    downloading = false;
                }
            }
        }, "FileDownloader").start();
    }

    void fetch(File target, String url, DownloadListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpManager.rebase(url)).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(listener, percent, null, null);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** percent >= 0: progress; else file set: finished; else error set: failed. */
    void post(final DownloadListener listener, final int percent, final File file, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (percent >= 0) listener.onProgress(percent);
                else if (file != null) listener.onFinish(file);
                else listener.onFail(error);
            }
        });
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        void onFinish(File file);

        void onFail(String errorInfo);
    }
}
