/*
 * Keeps the enabled state of the fill-and-sign main button in step with the open document, and
 * refreshes the tool bar when a document opens while the tool is active.
 */
package com.ralderia.annot.fillsign;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentEventListener extends DocEventAdapter
{
    final FillAndSignTool owner;

    DocumentEventListener(FillAndSignTool owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc, int errCode)
    {
        if (doc == null)
            return;

        // This branch only enables the button; a document that cannot be modified leaves the
        // button as it was.
        if (doc.canModifyContents())
        {
            owner.mainButton.setEnabled(true);
        }

        if (AppContext.getInstance().getReaderContext().getToolManager().getActiveTool() == owner.toolHandler)
            owner.updateBarState();
    }

    @Override
    public void onDocumentUpdated(DM_Document doc, int oldFileSize, int newFileSize)
    {
        // Updates to any document other than the one in the view are ignored.
        if (doc != AppContext.getInstance().getReaderContext().getDocView().getDocument())
            return;

        if (owner.mainButton != null)
        {
            // An XFA type of 0 disables the button even if contents can be modified; otherwise the
            // button is enabled when modification is allowed and left unchanged when it is not.
            if (doc.getXfaType() == 0)
            {
                owner.mainButton.setEnabled(false);
            }
            else if (doc.canModifyContents())
            {
                owner.mainButton.setEnabled(true);
            }
        }
    }
}
