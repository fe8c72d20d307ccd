/*
 * Keeps readable, non-hidden directories, and files whose text after the last dot is pdf in any
 * case.
 */
package com.ralderia.module.emailreview;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
    final AttachmentBrowseListener listener;

    PdfFileFilter(AttachmentBrowseListener browseListener) {
        this.listener = browseListener;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead()) {
            return false;
        }
        // 46 is '.'; with no dot, -1 + 1 compares the whole name.
        return !file.isFile() || file.getName().substring(file.getName().lastIndexOf(46) + 1).equalsIgnoreCase("pdf");
    }
}
