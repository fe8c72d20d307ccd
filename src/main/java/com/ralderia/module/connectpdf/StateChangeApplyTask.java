/*
 * Runs on the main thread after StateChangeTask's login call to set the module's xfaDocument flag
 * and refresh menu visibility for the open document.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;

class StateChangeApplyTask implements Runnable {
    final StateChangeTask owner;

    StateChangeApplyTask(StateChangeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Types -1, 0 and 1 set the flag; the types 0 and 1 that DocumentListener passes on both
        // land here.
        if (owner.type == -1 || owner.type == 0 || owner.type == 1) {
            owner.owner.module.xfaDocument = true;
        } else {
            owner.owner.module.xfaDocument = false;
        }
        DM_Document document = AppContext.getInstance().getReaderContext().getDocView().getDocument();
        // Menus are refreshed only when a document is open.
        if (document != null) {
            owner.owner.module.updateMenuVisibility(document);
        }
    }
}
