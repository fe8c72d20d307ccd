package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.annot.formfiller.xfa.XfaAnnotHandler;

/**
 * When the XFA type is 0 and the XfaAnnot module is loaded, moves focus to the next annotation and
 * skips the dispatch. Otherwise it runs owner.nextFieldSearch.
 */
class XfaOrFormClickListener implements View.OnClickListener {
    final WidgetFormFiller owner;

    XfaOrFormClickListener(WidgetFormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.docView.getDocument().getXfaType() == 0) {
            XfaAnnotHandler xfaHandler = (XfaAnnotHandler) com.ralderia.app.AppContext.getInstance().getModuleByName("XfaAnnot");
            if (xfaHandler != null) {
                xfaHandler.focusNextAnnot();
                return;
            }
        }
        owner.app.getThreadManager().runOnUiThread(owner.nextFieldSearch);
    }
}
