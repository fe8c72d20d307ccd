/*
 * Document-change listener that asks the owner to reload its pages on any state change, but only
 * while pageLoaded is still false; nStart and nCount are ignored.
 */
package com.ralderia.read.func.morecomments;

import com.ralderia.read.DocumentChangeListener;

class PageChangeListener implements DocumentChangeListener
{
    final AnnotExportDialog owner;

    PageChangeListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onStateChanged(int nStart, int nCount)
    {
        if (!owner.pageLoaded)
            owner.reloadPages();
    }

}
