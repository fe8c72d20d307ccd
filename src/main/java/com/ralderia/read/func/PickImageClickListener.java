/*
 * Closes the add popup and opens the local album activity for picking images.
 */
package com.ralderia.read.func;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.uil.UilLocalAlbum;

class PickImageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    PickImageClickListener(ThumbnailController outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        owner.addPopupWindow.dismiss();

        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The image loader is set up only the first time, tracked by imageLoaderReady.
        if (!owner.imageLoaderReady) {
            owner.initImageLoader(AppContext.getInstance().getApplicationContext());
        }

        Intent localIntent2 = new Intent(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), UilLocalAlbum.class);
        // Request code 1001 comes back to the main frame activity's result handler.
        AppContext.getInstance().getReaderContext().getMainFrame().getActivity().startActivityForResult(localIntent2, 1001);
    }
}
