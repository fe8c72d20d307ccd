/*
 * File filter for the save-location chooser that accepts readable, non-hidden entries that are
 * either not regular files or are files whose name ends in .pdf.
 */
package com.ralderia.read.func.morecomments;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter
{
    final SaveLocationListener parent;

    PdfFileFilter(SaveLocationListener outer)
    {
        parent = outer;
    }

    @Override
    public boolean accept(File pathname)
    {
        // visible, readable folders and PDF files only
        if (!pathname.isHidden() && pathname.canRead())
        {
            // The name is lowercased first, so report.PDF is accepted as well as report.pdf.
            if (pathname.isFile() && pathname.getName().toLowerCase().endsWith(".pdf"))
                return true;
            // Entries that are not regular files, such as folders, are accepted.
            if (!pathname.isFile())
                return true;
        }
        return false;
    }
}
