/*
 * Lets a listing through only entries that are not hidden and can be read by the app; files and
 * folders are treated alike.
 */
package com.ralderia.view.dialog.fileselect;

import java.io.File;
import java.io.FileFilter;

class VisibleFileFilter implements FileFilter
{
    final UIFileSelectDialog dialog;
    
    VisibleFileFilter(UIFileSelectDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public boolean accept(File pathname)
    {
        return (!pathname.isHidden() && pathname.canRead());
    }
}
