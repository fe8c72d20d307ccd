package com.fx.reader.accountmodule.camera.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralderia.app.util.MediaUtil;

/**
 * Opens the camera and picture screens for the OCR and scan pages, and shows their messages.
 */
public class CameraActivityHelper {
    public static final int REQUEST_CAMERA = 7001;
    public static final int REQUEST_PICK_IMAGE = 7002;
    private static final CameraActivityHelper instance = new CameraActivityHelper();

    public static CameraActivityHelper getInstance() {
        return instance;
    }

    /** The camera takes a picture for the activity; it comes back under REQUEST_CAMERA. */
    public void startCamera(Activity activity) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** The user picks a picture for the activity; it comes back under REQUEST_PICK_IMAGE. */
    public void loadImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_PICK_IMAGE);
    }

    public void openFile(Activity activity, String filePath) {
        MediaUtil.openFile(activity, filePath);
    }

    public void showMessage(Activity activity, String msg) {
        if (msg != null && !activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showMessage(activity, "没有可用的应用");
        }
    }
}
