/*
 * Accepts visible, readable directories and visible, readable files whose names
 * ModuleRegistry.isPdfOrPpdf approves, the same test DocumentFileFilter applies, for the target
 * picker's listings.
 */
package com.ralderia.home.local;

import com.ralderia.config.ModuleRegistry;

import java.io.File;
import java.io.FileFilter;

class TargetDocumentFilter implements FileFilter {

    final HM_LocalDialog.TargetModel model;

    TargetDocumentFilter(HM_LocalDialog.TargetModel targetModel) {
        this.model = targetModel;
    }

    @Override
    public boolean accept(File pathname) {
        String name = pathname.getName().toLowerCase();
        return !pathname.isHidden() && pathname.canRead() && (pathname.isDirectory() || (pathname.isFile() && ModuleRegistry.isPdfOrPpdf(pathname.getName())));
    }
}
