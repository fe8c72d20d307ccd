/*
 * Applies results of background file work to the owner LocalHomePage on the Looper it is built
 * with, choosing the action by the message what code, 11001 to 11008. Scan hits and item batches
 * are appended to the shared fileItems list. Copy, move and delete results close the loading
 * dialog, show a toast on failure and reload the list. Single-item updates re-sort the list and
 * start a thumbnail refresh. Any other what code is ignored.
 */
package com.ralderia.home.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.FileUtils;
import com.ralderia.app.util.StringUtil2;
import com.ralderia.view.dialog.LoadingDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;

class FileOperationHandler extends Handler {

    final LocalHomePage owner;

    FileOperationHandler(LocalHomePage localHomePage, Looper looper) {
        super(looper);
        this.owner = localHomePage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A file found by the scan task; ignored if it belongs to an older task
            case 11001:
                String currentpath = owner.loader.getCurrentPath();
                // A null current path also drops the message; obj must be a File.
                if (msg.arg1 == owner.loader.getTaskId() && currentpath != null) {
                    File item = (File) msg.obj;
                    FileItem fileItem = new FileItem();
                    fileItem.path = item.getPath();
                    fileItem.parentPath = item.getParent();
                    fileItem.name = item.getName();
                    fileItem.date = StringUtil2.formatDate(item.lastModified());
                    // Hits get type 16781313, which is odd, so a click opens them as documents;
                    // the browser refreshes after each hit.
                    fileItem.type = 16781313;
                    fileItem.searchKey = owner.loader.getKeyword();
                    fileItem.size = FileUtils.formatFileSize(item.length());
                    owner.fileItems.add(fileItem);
                    owner.fileBrowser.refresh(true);
                }
                break;
            // Items are added only in state 1, or in state 4 entered from state 1, but the browser
            // refreshes whenever obj is a FileItem array.
            case 11002:
                if (FileItem[].class.isInstance(msg.obj)) {
                    FileItem[] items = (FileItem[]) msg.obj;
                    if (owner.state == 1 || (owner.previousState == 1 && owner.state == 4)) {
                        Collections.addAll(owner.fileItems, items);
                    }
                    owner.fileBrowser.refresh(true);
                }
                break;
            // Copy, move and delete share one pattern: close the loading dialog, show a toast on
            // false, reload. obj must be a non-null Boolean or unboxing throws.
            case 11003:
                LoadingDialog.dismiss(AppContext.getInstance().getHomeController().getView().getHostActivity());
                boolean result = (Boolean) msg.obj;
                if (!result) {
                    AppContext.getInstance().getToastManager().show(R.string.hm_copy_failed);
                }
                owner.refreshFileList();
                break;
            case 11004:
                LoadingDialog.dismiss(AppContext.getInstance().getHomeController().getView().getHostActivity());
                result = (Boolean) msg.obj;
                if (!result) {
                    AppContext.getInstance().getToastManager().show(R.string.hm_move_failed);
                }
                owner.refreshFileList();
                break;
            case 11005:
                LoadingDialog.dismiss(AppContext.getInstance().getHomeController().getView().getHostActivity());
                result = (Boolean) msg.obj;
                if (!result) {
                    AppContext.getInstance().getToastManager().show(R.string.cloud_deletefailed);
                }
                owner.refreshFileList();
                break;
            case 11006:
                // Sorting is skipped in state 1 and in state 4 entered from state 1, so those
                // lists keep their arrival order.
                if (owner.previousState != 1 || owner.state != 4) {
                    if (owner.state != 1) {
                        Collections.sort(owner.fileItems, owner.fileBrowser.getComparator());
                    }
                }
                FileItem updateFileItem = (FileItem) msg.obj;
                // The thumbnail update runs on the thread manager; selection is cleared and the
                // browser refreshed without waiting for it.
                AppContext.getInstance().getThreadManager().execute(new RefreshRunnable(this, updateFileItem));
                owner.fileBrowser.clearSelection();
                owner.fileBrowser.refresh(true);
                break;
            case 11007:
                FileItem dstFile = (FileItem) msg.obj;
                // A null item is ignored; otherwise it is sorted in, and the edit item is enabled
                // since the list is no longer empty.
                if (dstFile != null) {
                    owner.fileItems.add(dstFile);
                    Collections.sort(owner.fileItems, owner.fileBrowser.getComparator());
                    owner.fileBrowser.refresh(true);
                    owner.editItem.setEnabled(true);
                }
                break;
            case 11008:
                owner.homeView.getLoadingView().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
