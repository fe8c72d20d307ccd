/*
 * Receives the thumbnail update result and, whatever the success flag or output path, posts a
 * ReloadRunnable to the host activity's UI thread when that activity is not null.
 */
package com.ralderia.home.local;

import com.ralderia.app.AppContext;
import com.ralderia.view.filebrowser.ThumbnailCallback;

class OperationCallback implements ThumbnailCallback {

    final RefreshRunnable task;

    OperationCallback(RefreshRunnable refreshRunnable) {
        this.task = refreshRunnable;
    }

    @Override
    public void onOperationDone(boolean isSuccess, String outputPath) {
        if (AppContext.getInstance().getHomeController().getView().getHostActivity() != null)
            AppContext.getInstance().getHomeController().getView().getHostActivity().runOnUiThread(new ReloadRunnable(this));
    }
}
