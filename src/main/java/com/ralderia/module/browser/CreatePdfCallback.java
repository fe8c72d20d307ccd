package com.ralderia.module.browser;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The PDF of the web page was named: the browser closes and the page at the address typed is
 * converted.
 */
class CreatePdfCallback implements DM_Event.EventListener {
    final TitleConfirmClickListener owner;

    CreatePdfCallback(TitleConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (!success || event == null)
            return;
        owner.dialog.dismiss();
        owner.owner.convertWebPage(owner.inputField.getText().toString().trim(), (String) event.mDatas.getValue(0));
    }
}
