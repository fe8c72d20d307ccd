/*
 * Click handler that closes the add popup and opens the photo2pdf module's scanner on newPage.jpeg
 * in the cache directory, without logging an event.
 */
package com.ralderia.read.func;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.home.scan.ScanPage;

class ScanNewPageClickListener implements View.OnClickListener {
    final ThumbnailController owner;

    ScanNewPageClickListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.addPopupWindow.dismiss();
        // This is the same path CaptureFromCameraListener uses, so both entry points write the
        // same file.
        String path = FileUtils.getCacheDir() + "/newPage.jpeg";
        ((ScanPage) AppContext.getInstance().getModuleByName("photo2pdf")).openScanner(path);
    }

}
