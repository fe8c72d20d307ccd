/*
 * Accepts any entry that is visible and readable; FileListListener uses it to count the children
 * of storage roots.
 */
package com.ralderia.home.local;

import java.io.File;
import java.io.FileFilter;

class ReadableVisibleFilter implements FileFilter {

    final FileListListener listener;

    ReadableVisibleFilter(FileListListener ls) {
        this.listener = ls;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead();
    }
}
