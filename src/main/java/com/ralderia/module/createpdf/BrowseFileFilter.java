package com.ralderia.module.createpdf;

import java.io.File;
import java.io.FileFilter;

/**
 * What the merge browser lists: visible folders and PDF files.
 */
class BrowseFileFilter implements FileFilter {
    final MergePdfPanel owner;

    BrowseFileFilter(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead())
            return false;
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
    }
}
