/*
 * Accepts visible, readable directories, and visible, readable files whose names
 * ModuleRegistry.isPdfOrPpdf approves; LocalFileListener uses it to count a folder's children.
 */
package com.ralderia.home.local;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

class DocumentFileFilter implements FileFilter {

    final LocalFileListener listener;

    DocumentFileFilter(LocalFileListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead() && (pathname.isDirectory() || (pathname.isFile() && ModuleRegistry.isPdfOrPpdf(pathname.getName())));
    }
}
