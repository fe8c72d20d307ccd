package com.ralderia.view.uil;

import android.view.View;

import java.util.List;

/**
 * Shows the album's folders once they are read and stops the progress animation.
 */
class AlbumLoadCallback implements LocalAlbumManager.LoadCallback {
    final UilLocalAlbum activity;

    AlbumLoadCallback(UilLocalAlbum activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<AlbumFolder> folders) {
        if (activity.isFinishing())
            return;
        activity.progressView.clearAnimation();
        activity.progressView.setVisibility(View.GONE);
        activity.folderList.setAdapter(activity.new FolderAdapter(activity, folders));
    }
}
