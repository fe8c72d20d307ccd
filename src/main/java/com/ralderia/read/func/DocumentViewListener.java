/*
 * Document event adapter: on each document change it sets the module's hidden flag and recomputes
 * the page-jump views through updateVisibility.
 */
package com.ralderia.read.func;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentViewListener extends DocEventAdapter {
    final PageNumberJumpModule owner;

    DocumentViewListener(PageNumberJumpModule pageNumberJumpModule) {
        this.owner = pageNumberJumpModule;
    }

    @Override
    public void onDocumentChanged(DM_Document dM_Document, int i, int i2) {
        this.owner.hidden = true;
        this.owner.updateVisibility();
    }
}
