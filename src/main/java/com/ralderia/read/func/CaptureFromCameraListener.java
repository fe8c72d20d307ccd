/*
 * Camera item of the add-page popup. It logs an event, closes the popup, and opens the scanner of
 * the module registered as photo2pdf, pointing it at newPage.jpeg in the cache directory.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.home.scan.ScanPage;
import com.ralderia.view.menu.ToolItemClickListener;
import com.ralderia.view.menu.ToolItem;
import com.lantelix.commonlibrary.utils.UmengAnalytics;

class CaptureFromCameraListener implements ToolItemClickListener {
    final ThumbnailController owner;

	CaptureFromCameraListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(ToolItem item) {
        UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_PageManagement_ManagePage_Add_Click_FromCamera");
        owner.addPopupWindow.dismiss();
        // Every capture is given this same path, so each new capture targets the file of the one
        // before.
        String path = FileUtils.getCacheDir() + "/newPage.jpeg";
        ((ScanPage) AppContext.getInstance().getModuleByName("photo2pdf")).openScanner(path);
    }

}
