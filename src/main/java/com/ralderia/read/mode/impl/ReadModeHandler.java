package com.ralderia.read.mode.impl;

import android.content.Intent;
import android.view.View;

import com.ralderia.app.common.ResultCallback;

/**
 * Opens documents that arrive as remote links: fetches the file into a local folder and then
 * hands the local path back.
 */
public interface ReadModeHandler {

    /** A remote open takes over. */
    int STATE_REMOTE = 2;
    /** A local open takes over; a running fetch is dropped. */
    int STATE_LOCAL = 1;

    /** True while a fetch is running. */
    boolean isActive();

    void setState(int state);

    int getState();

    /** The file name, inside folder, under which the intent's document is stored. */
    String resolveSavePath(Intent intent, String folder);

    /** A view that shows the fetch progress. */
    View createLoadingView();

    /** Fetches the intent's document into path; callback gets (success, path). */
    void openFile(Intent intent, String path, ResultCallback<Object, Void, Void> callback);
}
