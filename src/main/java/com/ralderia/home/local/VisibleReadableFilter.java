/*
 * Accepts any visible, readable entry, whatever its type; LocalFileListener uses it to count the
 * children of storage roots.
 */
package com.ralderia.home.local;

import java.io.File;
import java.io.FileFilter;

class VisibleReadableFilter implements FileFilter {

    final LocalFileListener listener;

    VisibleReadableFilter(LocalFileListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead();
    }
}
