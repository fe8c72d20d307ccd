/*
 * Ends callout work that belongs to a page other than the current one. After a page change it
 * deactivates the creation tool if that tool is tied to another page. It also deselects a selected
 * callout annotation that lies on a different page.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.DocSelection;
import com.ralderia.doc.DocView;

class CalloutPageChangeListener implements DocView.PageEventListener{    
    final CalloutModule owner;
    
    CalloutPageChangeListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
        if (owner.reader.getToolManager().getActiveTool() != null) {
            if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
                // A pageIndex of -1 keeps the tool active whatever the page; otherwise, for
                // example, a tool at page 3 is dropped when curIndex becomes 4.
                if (owner.calloutHandler.pageIndex != -1 && owner.calloutHandler.pageIndex != curIndex)
                    owner.reader.getToolManager().setActiveTool((DocSelection) null);
            }
        }

        // Checked separately from the tool, so both the tool and a selected annotation can be
        // cleared by one page change.
        if (owner.reader.getDocView().getDocument().getCurrentAnnot() != null) {
            if (owner.reader.getDocView().getDocument().getCurrentAnnot().getAnnotHandler() == owner.toolHandler) {
                if (owner.reader.getDocView().getDocument().getCurrentAnnot().getPage().getPageIndex() != curIndex) {
                    owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
                }
            }
        }
    }

    @Override
    public void onPageShown(int pageIndex) {}
    @Override
    public void onPageHidden(int pageIndex) {}
    @Override
    public void onPageReleased(int nPageCount) {}
}
