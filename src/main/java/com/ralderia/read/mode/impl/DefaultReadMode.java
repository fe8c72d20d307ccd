package com.ralderia.read.mode.impl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.read.download.http.FileDownloader;

/**
 * Remote documents (http and https links) are fetched with a FileDownloader.
 */
public class DefaultReadMode implements ReadModeHandler {

    private final FileDownloader downloader = new FileDownloader();
    private boolean active;
    private int state = STATE_LOCAL;

    /** Whether the intent names a remote document rather than a local file or content uri. */
    public static boolean isCloudIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.getScheme() == null)
            return false;
        String scheme = uri.getScheme().toLowerCase();
        return scheme.equals("http") || scheme.equals("https");
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setState(int state) {
        this.state = state;
        if (state == STATE_LOCAL && active)
            downloader.cancel("local open");
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String resolveSavePath(Intent intent, String folder) {
        return downloader.getFileName(intent, folder);
    }

    @Override
    public View createLoadingView() {
        return downloader.getProgressView();
    }

    @Override
    public void openFile(Intent intent, String path, final ResultCallback<Object, Void, Void> callback) {
        active = true;
        downloader.download(intent, path, new SimpleCallback<Object, Void, Void>() {
            @Override
            public void onResult(boolean success, Object result, Void p2, Void p3) {
                active = false;
                if (callback != null)
                    callback.onResult(success, result, p2, p3);
            }
        });
    }
}
