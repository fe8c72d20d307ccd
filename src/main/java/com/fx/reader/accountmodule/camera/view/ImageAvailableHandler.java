package com.fx.reader.accountmodule.camera.view;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * Takes each still picture off the image reader (on the camera's thread) and hands its JPEG bytes
 * to the controller's picture callback on the main thread.
 */
class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    final Camera2Controller controller;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    ImageAvailableHandler(Camera2Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        final byte[] jpeg;
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            jpeg = new byte[buffer.remaining()];
            buffer.get(jpeg);
        } finally {
            image.close();
        }
        final String tag = controller.photoTag;
        final String name = controller.photoName;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.pictureCallback != null) {
                    controller.pictureCallback.onPictureTaken(jpeg, tag, name);
                }
            }
        });
    }
}
