/*
 * Handles a click on the export form data item: it logs two analytics events, then sends the
 * export to the XFA handler for XFA types 0 and 1 or to the widget form filler's export dialog for
 * any other type.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;
import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class ExportMenuListener implements ToolItemClickListener {
        /**
         * Reference to the owning {@link FormFillerModule} instance.
         */
        final FormFillerModule owner;

        ExportMenuListener(FormFillerModule context) {
            owner = context;
        }

        @Override
        public void onItemClick(final ToolItem item) {
			// Analytics runs before the document is examined, so every click is counted.
			com.lantelix.commonlibrary.utils.UmengAnalytics.getInstance().onEvent("New_DocumentReadingPage_Top_More_Click_ExportFormField");
	            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FORM_EXPORT");
            // XFA types 0 and 1 are handled by the XFA annot handler
            if (owner.docView.getDocument().getXfaType() == 0 ||
                    owner.docView.getDocument().getXfaType() == 1) {
                // The cast expects the handler registered as "XfaAnnot" to be an XfaAnnotHandler;
                // when none is registered, the click does nothing more.
                XfaAnnotHandler handler = (XfaAnnotHandler) owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
                if (handler != null)
                    handler.showExportMenu();
            } else {
                owner.formFiller.showExportDialog();
            }
        }
    }
