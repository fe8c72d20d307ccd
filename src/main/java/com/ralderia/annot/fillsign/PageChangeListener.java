/*
 * On each page state change, enables the main fill-and-sign button when a modifiable document is
 * open; this listener never disables the button.
 */
package com.ralderia.annot.fillsign;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

class PageChangeListener implements DocumentChangeListener
{
    final FillAndSignTool owner;

    PageChangeListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int pageNo, int currentPageNo)
    {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        if (doc != null && owner.mainButton != null && doc.canModifyContents())
        {
            owner.mainButton.setEnabled(true);
        }
    }
}
