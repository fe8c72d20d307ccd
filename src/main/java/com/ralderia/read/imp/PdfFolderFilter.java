/*
 * Folder picker filter that drops hidden or unreadable entries. It keeps every non-file entry,
 * such as folders, but keeps files only when their name ends in .pdf in any letter case.
 */
package com.ralderia.read.imp;

import java.io.File;
import java.io.FileFilter;

class PdfFolderFilter implements FileFilter {
        final SaveAsDialogListener owner;

        PdfFolderFilter(SaveAsDialogListener owner) {
            this.owner = owner;
        }

        @Override
        public boolean accept(File pathname) {
            if (pathname.isHidden() || !pathname.canRead()) {
                return false;
            }
            return (!pathname.isFile() || pathname.getName().toLowerCase().endsWith(".pdf"));
        }
    }
