package com.ralderia.home.cloud;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

/**
 * The program's drive takes only PDF documents: the upload picker lists folders and PDF files
 * that are not hidden.
 */
class FoxitDriveFileFilter implements FileFilter {
    final CloudModule owner;

    FoxitDriveFileFilter(CloudModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead()) {
            return false;
        }
        return file.isDirectory() || ModuleRegistry.isPdfOrPpdf(file.getName());
    }
}
