/*
 * Accepts any readable entry that is not hidden, files and directories alike; FileBrowserCallback
 * uses it to count the children of storage roots.
 */
package com.ralderia.module.editor;

import java.io.File;
import java.io.FileFilter;

/**
 * 选择文件时过滤隐藏文件
 *
 */
class VisibleFileFilter implements FileFilter {

    final FileBrowserCallback browserCallback;

    VisibleFileFilter(FileBrowserCallback fileBrowserCallback) {
        this.browserCallback = fileBrowserCallback;
    }
    
    public boolean accept(File f) {
        return !f.isHidden() && f.canRead();
    }
}
