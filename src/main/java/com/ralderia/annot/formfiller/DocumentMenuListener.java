/*
 * Turns off the import, export and reset form menu items of its FormFillerModule whenever a
 * document state change reports stage 0; items not yet created are skipped.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentMenuListener extends DocEventAdapter {
        /**
         * Reference to the owning {@link FormFillerModule} instance.
         */
        final FormFillerModule owner;

        DocumentMenuListener(FormFillerModule context) {
            owner = context;
        }

        /**
         * Modifications leave menu state as it is.
         */
        @Override
        public void onDocumentModified(final DM_Document document) {}

        @Override
        public void onDocumentStateChanged(final DM_Document document, int mode, int reason, final int stage) {
            // Other stages change nothing; FormFillerModule.updateMenuState is the shown code that
            // enables these items again.
            if (stage == 0) {
                if (owner.importItem != null) {
                    owner.importItem.setEnabled(false);
                }
                if (owner.exportItem != null) {
                    owner.exportItem.setEnabled(false);
                }
                if (owner.resetItem != null) {
                    owner.resetItem.setEnabled(false);
                }
            }
        }
    }
