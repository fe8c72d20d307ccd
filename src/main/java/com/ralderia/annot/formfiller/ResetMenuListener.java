/*
 * Handles a click on the reset form item: it logs analytics, then resets all fields through the
 * XFA handler when the XFA type is 0, or through the widget form filler for any other type.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;
import com.ralderia.app.AppContext;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class ResetMenuListener implements ToolItemClickListener {
       /**
       * Reference to the owning {@link FormFillerModule} instance.
       */
        final FormFillerModule owner;

     ResetMenuListener(FormFillerModule context) {
            owner = context;
        }

       @Override
        public void onItemClick(final ToolItem item) {
			com.lantelix.commonlibrary.utils.UmengAnalytics.getInstance().onEvent("New_documentreadingpage_top_more_click_resetformfields");
	            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FORM_RESET");
              // Unlike import and export, XFA type 1 is not sent to the XFA handler here; it falls
              // through to formFiller.resetForm.
              if (owner.docView.getDocument().getXfaType() == 0) {
               // When no handler is registered as "XfaAnnot", nothing is reset.
               XfaAnnotHandler handler = (XfaAnnotHandler) owner.reader.getToolManager().getAnnotHandler("XfaAnnot");
              if (handler != null)
                  handler.resetAllFields();
           } else {
                owner.formFiller.resetForm();
            }
            
        }
   }
