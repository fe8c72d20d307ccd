/*
 * File filter that rejects hidden files and files the app cannot read, and accepts everything
 * else.
 */
package com.calrilin.cloud.view;

import java.io.File;
import java.io.FileFilter;

class VisibleFileFilter implements FileFilter {
    final CloudDocView docView;
    VisibleFileFilter(CloudDocView docView) {
        this.docView = docView;
    }
    @Override
    public boolean accept(File pathname) {
        if (pathname.isHidden() || !pathname.canRead()) {
            return false;
        }
        return true;
    }
}
