package com.ralderia.module.createpdf;

import java.io.File;
import java.io.FileFilter;

/**
 * Counts a folder's children as the browser would list them: visible folders and PDF files.
 */
class SubFileFilter implements FileFilter {
    final MergePdfPanel owner;

    SubFileFilter(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        return owner.fileFilter.accept(file);
    }
}
