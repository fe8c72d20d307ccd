package com.ralderia.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralderia.app.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions from the main activity and tells the caller whether all were
 * granted. The activity hands the answer back through onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5E01;

    private ResultCallback<Void, Void, Void> mPending;

    /** Asks for storage access. */
    public void requestPermissions(ResultCallback<Void, Void, Void> callback) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null, callback);
    }

    /**
     * Asks for the permissions not granted yet. With showMessage, the message is shown first
     * when the system says the user should be told why.
     */
    public void requestPermissions(String[] permissions, boolean showMessage, String message,
                                   ResultCallback<Void, Void, Void> callback) {
        AppContext app = AppContext.getInstance();
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(app.getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true, null, null, null);
            return;
        }
        Activity activity = app.getMainActivity();
        if (activity == null) {
            callback.onResult(false, null, null, null);
            return;
        }
        if (showMessage && message != null
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, missing.get(0))) {
            app.getToastManager().show(message);
        }
        mPending = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Returns true when the answer was for a request made here. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPending == null) {
            return false;
        }
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        ResultCallback<Void, Void, Void> cb = mPending;
        mPending = null;
        cb.onResult(all, null, null, null);
        return true;
    }
}
