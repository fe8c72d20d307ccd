package com.ralderia.view.customtoolbar;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

/**
 * Builds the custom bar for each opened document and closes its dialogs when it closes.
 */
class DocListener extends DocEventAdapter {
    final CustomToolbarController owner;

    DocListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        owner.buildToolbar();
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        owner.dismiss();
    }
}
