package com.ralderia.app;

import android.Manifest;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.frame.AppActivity;

/**
 * Asks for runtime permissions through the main activity, which keeps the pending requests and
 * tells the caller whether all were granted.
 */
public class PermissionHelper {
    /** Asks for storage access. */
    public void requestPermissions(ResultCallback<Void, Void, Void> callback) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, "", callback);
    }

    /**
     * Asks for the permissions not granted yet; essential ones are asked again, with message,
     * when refused. Without a main activity the answer is "not granted".
     */
    public void requestPermissions(String[] permissions, boolean essential, String message,
                                   ResultCallback<Void, Void, Void> callback) {
        AppActivity activity = AppContext.getInstance().getMainActivity();
        if (activity == null) {
            callback.onResult(false, null, null, null);
            return;
        }
        activity.requestPermissions(permissions, essential, message, callback);
    }
}
