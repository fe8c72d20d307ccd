package com.ralderia.annot.formfiller;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Completion callback that deletes the annotation named annotName from the page once the page
 * operation succeeds; on failure nothing changes.
 */
class RemoveAnnotCallback implements ResultCallback<DM_Page, Void, Void> {
    /**
     * Reference to the {@link WidgetFormFiller.MessageHandler} that owns this callback.
     */
    final WidgetFormFiller.MessageHandler owner;

    /**
     * Name (NM) of the annotation that should be removed if the operation succeeds.
     */
    final String annotName;

        RemoveAnnotCallback(WidgetFormFiller.MessageHandler owner, String annotName) {
            this.owner = owner;
            this.annotName = annotName;
        }

        @Override
        public void onResult(boolean success, final DM_Page page, Void data, Void userData) {
            if (success) {
                final DM_Annot focusAnnot = page.getAnnot(annotName);
                // Focus is cleared before removal, so the current annotation is not left on the
                // one being deleted. This runs even when the name no longer resolves.
                owner.owner.docView.getDocument().setCurrentAnnot(null, false);
                if (focusAnnot != null) {
                    page.removeJavaAnnot(focusAnnot, null);
                }
            }
        }

        @Override
        public void onProgress(long value) {
        }
    }
