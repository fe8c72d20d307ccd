/*
 * Filters directory listings for the file-select panel. Hidden or unreadable entries are dropped,
 * and directories are kept so the user can browse. Files pass only if their lower-cased extension
 * is audio in mode 0 or video in mode 1.
 */
package com.ralderia.module.editor;

import com.ralderia.app.util.FileUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 选择文件时过滤其他类型文件
 *
 */
class MediaFileFilter implements FileFilter {
    
    final SelectFilePanel selectFilePanel;

    MediaFileFilter(SelectFilePanel selectFilePanel) {
        this.selectFilePanel = selectFilePanel;
    }
    
    public boolean accept(File f) {

        if (f.isHidden() || !f.canRead()) {
            return false;
        }

        if (f.isDirectory()) {
            return true;
        }

        String extensionString = FileUtils.getExtension(f.getName().toLowerCase());

        if (selectFilePanel.mode == 0) {
            if (FileUtils.isAudioType(extensionString))
                return true;
        }

        if (selectFilePanel.mode == 1) {
            if (FileUtils.isVideoType(extensionString))
                return true;
        }

        // Any other mode accepts no files.
        return false;
    }
}
