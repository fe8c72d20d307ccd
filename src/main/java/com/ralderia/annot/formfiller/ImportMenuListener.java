/*
 * Handles a click on the import form data item: it logs two analytics events, then opens the XFA
 * handler's import dialog for XFA types 0 and 1 or the widget form filler's import dialog for any
 * other type.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;
import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class ImportMenuListener implements ToolItemClickListener {
        /**
         * Reference to the owning {@link FormFillerModule} instance.
         */
        final FormFillerModule owner;

        ImportMenuListener(FormFillerModule context) {
            owner = context;
        }

        @Override
        public void onItemClick(final ToolItem item) {
			// Analytics is logged before the document is checked, so every click is counted.
			com.lantelix.commonlibrary.utils.UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_more_click_importformfields");
	            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FORM_IMPORT");
            // XFA types 0 and 1 are handled by the XFA annot handler
            if (owner.docView.getDocument().getXfaType() == 0 ||
                    owner.docView.getDocument().getXfaType() == 1) {
                // The cast expects the "XfaAnnot" handler to be an XfaAnnotHandler; with no such
                // handler registered, the click ends here.
                XfaAnnotHandler handler = (XfaAnnotHandler) owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
                if (handler != null)
                    handler.showImportDialog();
            } else {
                // Casting null picks the overload that takes a DM_Event.EventListener, so no
                // listener is passed to the dialog.
                owner.formFiller.showImportDialog((DM_Event.EventListener) null);
            }
        }
    }
