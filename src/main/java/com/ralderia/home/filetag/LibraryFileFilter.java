package com.ralderia.home.filetag;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

/**
 * The library's file picker lists readable folders and documents that are not hidden.
 */
class LibraryFileFilter implements FileFilter {
    final LibraryView owner;

    LibraryFileFilter(LibraryView owner) {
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
