/*
 * Accepts readable, non-hidden folders and files whose name ends in .pdf in any letter case; the
 * browser uses it to count a folder's entries.
 */
package com.ralderia.module.createpdf;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
    final FileBrowserCallback owner;

    PdfFileFilter(FileBrowserCallback owner) {
        this.owner = owner;
    }

    @Override // java.io.FileFilter
    public boolean accept(File f) {
        if (f.isHidden() || !f.canRead()) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        if (f.isFile() && f.getName().toLowerCase().endsWith(".pdf")) {
            return true;
        }
        return false;
    }
}
