package com.fx.reader.accountmodule.camera.view;

/** Receives each still picture as JPEG bytes, with the tag and name takePicture was given. */
public interface PictureCallback {
    void onPictureTaken(byte[] jpeg, String tag, String photoName);
}
