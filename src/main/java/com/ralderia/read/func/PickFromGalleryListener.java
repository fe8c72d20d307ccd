/*
 * Gallery item of the add-page popup. It logs an event, closes the popup, and sets up the
 * controller's image loader if needed. It then starts the local album activity for a result with
 * request code 1001.
 */
package com.ralderia.read.func;

import android.content.Intent;

import com.ralderia.app.AppContext;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.uil.UilLocalAlbum;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class PickFromGalleryListener implements ToolItemClickListener {
    final ThumbnailController owner;

	PickFromGalleryListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Add_Click_FromGallery");
        owner.addPopupWindow.dismiss();
        Intent Int = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The loader is set up only while imageLoaderReady is false; this method does not set the
        // flag itself.
        if (!owner.imageLoaderReady) {
            owner.initImageLoader(AppContext.getInstance().getApplicationContext());
        }
        Int = new Intent(AppContext.getInstance().getReaderContext().getMainFrame().getActivity(), UilLocalAlbum.class);
        // The activity gets the result back with request code 1001, so any handler there must
        // check for that value.
        AppContext.getInstance().getReaderContext().getMainFrame().getActivity().startActivityForResult(Int, 1001);

    }

}
