/*
 * Finishes an extraction whose destination came from the file picker. It closes the save-as dialog
 * and posts message 1 to the controller's handler. On success it copies the exported file from the
 * save-as path to the picked path, adds that path to the library, refreshes the local home page
 * and shows a result dialog over the thumbnail dialog.
 */
package com.ralderia.read.func;

import android.os.Message;

import com.calrilin.tools.dialog.ResultDialog;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.home.local.LocalHomePage;
import com.ralderia.home.scan.util.FileCopier;

import java.io.File;

class ExtractRenameListener implements DM_Event.EventListener {
    final FileSelectCallback parent;
    final String path;

    ExtractRenameListener(FileSelectCallback parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onEvent(DM_Event evt, boolean success, int error, DM_Page page) {
        parent.parent.dialog.dismiss();
        Message msg1 = new Message();
        msg1.what = 1;
        // Message 1 pairs with the message 0 that FileSelectCallback posts before the export, and
        // it is sent whether or not the export succeeded.
        parent.parent.host.handler.sendMessage(msg1);

        if (success) {
            AppLogger.debug("suyu", String.format("extract done , rename %s to %s", parent.path, path));
            File file = new File(parent.path);
            File target = new File(path);
            // copied stays false if copyFile throws, so the result dialog then reports a failed
            // copy.
            boolean copied = false;
            try {
                copied = FileCopier.copyFile(file.getPath(), target.getPath(), null);

                LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
                // If no library module is registered, the new file is simply not added to the
                // library.
                if (module != null)
                    module.addFile(parent.parent.host.pendingPaths, path, parent.parent.host.pendingNames);
            } catch (Exception e) {
                // An error in the copy or the library update is only printed. The home refresh and
                // result dialog still follow; the dialog reports whether the copy succeeded.
                e.printStackTrace();
            }

            // This refresh sits after the try block, so it runs whether or not the copy worked.
            LocalHomePage localHome = (LocalHomePage) AppContext.getInstance().getModuleByName("local");
            localHome.refreshAfterAdClose();

            // 提取成功弹窗
            ResultDialog extractDialog = new ResultDialog();
            extractDialog.show(parent.parent.host.thumbnailDialog, parent.parent.host.dialogView, copied, target.getPath());
        }
    }
}
