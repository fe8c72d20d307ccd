/*
 * Accepts any entry that is neither hidden nor unreadable; used to count a storage root's entries.
 */
package com.ralderia.module.createpdf;

import java.io.File;
import java.io.FileFilter;

class ReadableFileFilter implements FileFilter {
    final FileBrowserCallback owner;

    ReadableFileFilter(FileBrowserCallback owner) {
        this.owner = owner;
    }

    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead();
    }
}
