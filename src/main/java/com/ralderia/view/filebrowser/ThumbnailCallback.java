package com.ralderia.view.filebrowser;

/**
 * Told when a thumbnail asked for has been made, or could not be.
 */
public interface ThumbnailCallback {

    void onOperationDone(boolean success, String path);
}
