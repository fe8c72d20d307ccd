/*
 * Accepts any entry, whether file or folder, that is not hidden and that the app can read.
 */
package com.ralderia.module.browser;

import java.io.File;
import java.io.FileFilter;

class ReadableFileFilter implements FileFilter {
    final FileBrowserCallback owner;

    ReadableFileFilter(FileBrowserCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden() && file.canRead();
    }
}
