package com.ralderia.read.screencapture;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.ralderia.app.AppContext;

/**
 * The saved capture is in the media store: it is offered to the apps that can share an image.
 */
class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    final ScreenCaptureModule owner;

    MediaScanCallback(ScreenCaptureModule owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        if (uri == null)
            return;
        owner.lastCapturePath = path;
        owner.lastCaptureName = new java.io.File(path).getName();
        AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppContext.getInstance().getReaderContext().getMainFrame().getActivity()
                        .startActivity(Intent.createChooser(share, owner.lastCaptureName));
            }
        });
    }
}
