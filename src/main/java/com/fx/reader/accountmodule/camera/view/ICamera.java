package com.fx.reader.accountmodule.camera.view;

import android.content.Context;
import android.util.Size;

import java.util.List;

/**
 * A camera for the scan and OCR pages: preview, tap to focus, flash, and still pictures handed to
 * the PictureCallback.
 */
public interface ICamera {

    enum FlashState {
        AUTO, ON, CLOSE, TORCH
    }

    /** A picture was taken and saved under the tag the caller gave. */
    interface ResultListener {
        void onResult(String tag, String path);
    }

    interface ErrorListener {
        void onCameraError();
    }

    /** Horizontal swipes over the preview, to change the capture mode. */
    interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    void startPreview();

    void takePicture(String tag, String photoName, boolean picHasFilterName, boolean picHasDrawTime);

    void closeCamera();

    boolean checkCameraPermission(Context context);

    boolean checkStoragePermission(Context context);

    void setPictureCallback(PictureCallback pictureCallback);

    void setFlashState(FlashState flashState);

    FlashState getFlashState();

    void setEnabled(boolean enabled);

    Size getPreviewSize();

    List<String> getAvailableTags();

    void clearResultListener();

    void setSwipeListener(SwipeListener swipeListener);

    void release();
}
