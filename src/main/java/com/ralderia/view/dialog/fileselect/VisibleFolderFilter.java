/*
 * Lets a listing through only entries that are not hidden and can be read by the app; files pass
 * as well as folders.
 */
package com.ralderia.view.dialog.fileselect;

import java.io.File;
import java.io.FileFilter;

class VisibleFolderFilter implements FileFilter
{
    final UIFolderSelectDialog dialog;
    
    VisibleFolderFilter(UIFolderSelectDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public boolean accept(File pathname)
    {
        return (!pathname.isHidden() && pathname.canRead());
    }
}
