/*
 * While the callout creation tool is the active tool, each selection change pushes the module's
 * style into the property bar and rebuilds the confirm toolbar item.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class CalloutDocChangeListener implements SelectionChangeListener{
    final CalloutModule owner;
    
    CalloutDocChangeListener(CalloutModule m) {
        owner = m;
    }

    @Override
    public void onSelectionChanged(DocSelection oldSel, DocSelection newSel) {
        if (owner.reader.getToolManager().getActiveTool() == owner.calloutHandler) {
            owner.updatePropertyBar();
            owner.createToolbarItem();
        }
    }
}
