package com.ralderia.view.propertybar.imp;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

/**
 * Closes the property bar when its document closes.
 */
class PropertyBarDocEventListener extends DocEventAdapter {
    final AnnotPropertyBar bar;

    PropertyBarDocEventListener(AnnotPropertyBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        bar.reset();
    }
}
