package com.ralderia.module.browser;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * What the convert picker lists: visible folders and the files the converter takes.
 */
class ItemFileFilter implements FileFilter {
    static final String[] TYPES = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "jpg", "png", "bmp", "gif",
            "tiff", "jpx", "txt", "html", "htm", "shtml"};
    final CreatePdfPanel owner;

    ItemFileFilter(CreatePdfPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead())
            return false;
        if (file.isDirectory())
            return true;
        String name = file.getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        if (dot < 0)
            return false;
        String ext = name.substring(dot + 1);
        for (String type : TYPES) {
            if (type.equals(ext))
                return true;
        }
        return false;
    }
}
