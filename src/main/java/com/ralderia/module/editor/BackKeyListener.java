/*
 * Handles the back key in the file-select dialog by moving the browser up one level instead of
 * closing the dialog. The root list (empty path) is the top level. From there, in mode 1, it swaps
 * the file list back for the gallery panel.
 */
package com.ralderia.module.editor;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.AppContext;

import java.io.File;
import java.util.List;

/**
 * 文件浏览器返回按键事件
 *
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    // 上级类
    final SelectFilePanel selectFilePanel;

    BackKeyListener(SelectFilePanel selectFilePanel) {
        this.selectFilePanel = selectFilePanel;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Key-down and repeats are consumed so that only the release moves up, once per press.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            String curPath = selectFilePanel.fileBrowser.getCurrentPath();
            if (curPath == null || curPath.length() == 0) {
                if (selectFilePanel.mode == 1) {
                    selectFilePanel.fileListPanel.setVisibility(View.GONE);
                    selectFilePanel.galleryPanel.setVisibility(View.VISIBLE);
                }
                return true;
            }

            // A storage root goes straight to the root list rather than to its parent directory.
            List<String> rootDirs = AppContext.getInstance().getStorageManager().getRootPaths();
            if (rootDirs.contains(curPath)) {
                selectFilePanel.fileBrowser.setPath((String) null);
                return true;
            }

            // Otherwise the parent is the text before the last separator, e.g. /a/b/c goes to
            // /a/b; a path with no separator falls back to the root list.
            int lastSep = curPath.lastIndexOf(File.separator);
            if (lastSep != -1) {
                String md = curPath.substring(0, lastSep);
                selectFilePanel.fileBrowser.setPath(md);
                return true;
            } else {
                selectFilePanel.fileBrowser.setPath((String) null);
                return true;
            }
        }
        // Other keys fall through to the dialog's default handling.
        return false;
    }

}
