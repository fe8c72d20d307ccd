package com.lantelix.commonlibrary.core.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new screenshots while listening and reports each one's path.
 * A screenshot is a new image, added in the last few seconds, whose path names a screenshot.
 */
public class ScreenShotListenManager {
    static final long recentMs = 10000;
    static final String[] keywords = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏"};
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (observer != null) return;
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage();
            }
        };
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer == null) return;
        context.getContentResolver().unregisterContentObserver(observer);
        observer = null;
    }

    /** The owner came to the foreground: listen again. */
    public void onResumed() {
        startListen();
    }

    /** The owner went to the background: stop listening. */
    public void onPaused() {
        stopListen();
    }

    void checkLatestImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long added = cursor.getLong(1) * 1000;
            if (path == null || path.equals(lastPath)) return;
            if (Math.abs(System.currentTimeMillis() - added) > recentMs) return;
            String lower = path.toLowerCase(Locale.US);
            for (String key : keywords) {
                if (lower.contains(key)) {
                    lastPath = path;
                    if (listener != null) listener.onShot(path);
                    return;
                }
            }
        } catch (RuntimeException e) {
            // no read permission for the media store: nothing to report
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
