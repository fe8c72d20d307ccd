package com.ralderia.module.jscore;

import com.ralderia.app.util.StringUtil2;
import com.ralderia.doc.model.DM_Document;

/**
 * A connected PDF opened: its notifications may have news, so the menu item is marked.
 */
class AppEventListener implements com.ralderia.app.event.DocEventListener {
    final JSC_Module module;

    AppEventListener(JSC_Module module) {
        this.module = module;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        if (module.connectedMenuItem != null && doc != null && !StringUtil2.isEmpty(doc.getCpdfDocId()))
            module.connectedMenuItem.setHasNotification(true);
    }
}
