package com.ralderia.annot.multimedia;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;

/**
 * Once the permission question is answered, a granted permission starts playing the file on the
 * UI thread; a refusal plays nothing.
 */
class PlayMediaPermissionTask implements ResultCallback<Void, Void, Void> {
    final MultimediaAnnotHandler view;
    final String path;

    PlayMediaPermissionTask(MultimediaAnnotHandler view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onResult(boolean granted, Void unused1, Void unused2, Void unused3) {
        if (granted) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new PlayAudioTask(view, path));
        }
    }
}
