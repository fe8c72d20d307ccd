/*
 * Selection listener that rebuilds the panel's toolbars when the redaction controller becomes the
 * new selection. The inequality check skips notifications where the selection did not change.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

class DocumentSwitchListener implements SelectionChangeListener {
    final RedactionModule panel;

    DocumentSwitchListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onSelectionChanged(DocSelection oldSelection, DocSelection newSelection) {
        if (newSelection == panel.redactionController && oldSelection != newSelection) {
        	panel.setupToolbars();
        }
    }
}
