/*
 * File filter that rejects hidden or unreadable entries and keeps readable entries that are not
 * plain files, such as folders. Plain files are kept only when their name ends in .fdf, in any
 * case.
 */
package com.ralderia.annot.formfiller;

import java.io.File;

class FdfFileFilter implements java.io.FileFilter
{

    final WidgetFormFiller owner;

    FdfFileFilter(WidgetFormFiller widgetformfiller)
    {
        owner = widgetformfiller;
    }

    @Override
    public boolean accept(File file)
    {
        if (!file.isHidden() && file.canRead())
            if(!file.isFile()||file.getName().toLowerCase().endsWith(".fdf"))
                return true;
            else
                return false;
        else
            return false;
        }
}
