package com.ralderia.annot.formfiller.xfa;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the import picker browse folders while listing only readable, visible XFA data files
 * (.xml and .xdp).
 */
class ImportFileSelectCallback implements FileFilter {
    final XfaAnnotHandler handler;

    ImportFileSelectCallback(XfaAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || !file.canRead()) {
            return false;
        }
        if (!file.isFile()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        return name.endsWith(".xml") || name.endsWith(".xdp");
    }
}
