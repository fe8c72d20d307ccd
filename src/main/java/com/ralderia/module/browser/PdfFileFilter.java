/*
 * Accepts readable, non-hidden folders and files whose names end in .pdf in any letter case, for
 * example Report.PDF.
 */
package com.ralderia.module.browser;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
    final FileBrowserCallback owner;

    PdfFileFilter(FileBrowserCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        // The result stays false for hidden or unreadable entries, for non-PDF files, and for
        // entries that are neither a file nor a folder.
        boolean dir = false;
        if (!file.isHidden() && file.canRead()) {
            if (file.isDirectory()) {
                return true;
            }

            if (file.isFile()) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".pdf")) {
                    dir = true;
                }
            }
        }
        return dir;
    }
}
