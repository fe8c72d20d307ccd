package com.ralderia.view.uil;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A folder of the album list opens its photos.
 */
class FolderClickListener implements AdapterView.OnItemClickListener {
    static final int REQUEST_PHOTOS = 1;

    final UilLocalAlbum activity;

    FolderClickListener(UilLocalAlbum activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.folderPaths == null || position >= activity.folderPaths.size())
            return;
        Intent intent = new Intent(activity, UilLocalAlbumDetail.class);
        intent.putExtra("local_folder_path", activity.folderPaths.get(position));
        intent.putExtra("local_folder_name", activity.folderNames.get(position));
        activity.startActivityForResult(intent, REQUEST_PHOTOS);
    }
}
