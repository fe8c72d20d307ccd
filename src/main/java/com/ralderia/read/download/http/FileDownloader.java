package com.ralderia.read.download.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file an intent's data URL names into a local path on a worker thread, with a
 * progress view the caller places over its screen. The callback gets (success, local path) on
 * the main thread.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 16 * 1024;

    private volatile boolean canceled;
    private View progressView;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * A file name for the intent's data in the folder: the last path segment (".pdf" added when
     * it has no extension), numbered when the folder already holds that name.
     */
    public String getFileName(Intent intent, String folder) {
        String name = null;
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null)
            name = uri.getLastPathSegment();
        if (name == null || name.trim().length() == 0)
            name = "download.pdf";
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (name.indexOf('.') < 0)
            name = name + ".pdf";

        int dot = name.lastIndexOf('.');
        String base = name.substring(0, dot);
        String ext = name.substring(dot);
        String result = name;
        for (int i = 1; folder != null && new File(folder, result).exists(); i++)
            result = base + "(" + i + ")" + ext;
        return result;
    }

    /** The progress view, built on the first call; remove it from its parent when done. */
    public View getProgressView() {
        if (progressView == null) {
            Context context = AppContext.getInstance().getApplicationContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setClickable(true);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressText = new TextView(context);
            progressText.setGravity(Gravity.CENTER);
            progressText.setText("0%");
            int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
            layout.addView(progressBar, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(progressText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressView = layout;
        }
        return progressView;
    }

    /** Stops a running download; its callback then reports failure. */
    public void cancel(String reason) {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Fetches intent's data URL into localPath. A partly written file is deleted when the
     * download fails or is cancelled.
     */
    public void download(final Intent intent, final String localPath, final ResultCallback<Object, Void, Void> callback) {
        canceled = false;
        final Uri uri = intent == null ? null : intent.getData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = uri != null && fetch(uri.toString(), localPath);
                final boolean success = ok && !canceled;
                if (!success)
                    new File(localPath).delete();
                AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResult(success, success ? localPath : null, null, null);
                    }
                });
            }
        }, "FileDownloader").start();
    }

    private boolean fetch(String url, String localPath) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2)
                return false;
            long total = connection.getContentLength();
            File file = new File(localPath);
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long done = 0;
                int n;
                while (!canceled && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0)
                        postProgress((int) (done * 100 / total));
                }
            } finally {
                out.close();
                in.close();
            }
            return !canceled;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void postProgress(final int percent) {
        if (progressBar == null)
            return;
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
            }
        });
    }
}
