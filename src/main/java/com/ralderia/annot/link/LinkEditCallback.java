/*
 * Receives the outcome of creating a link and, whether or not it succeeded, ends the link tool's
 * drag through the dialog callback that started the creation.
 */
package com.ralderia.annot.link;

import com.ralderia.app.common.SimpleCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class LinkEditCallback extends SimpleCallback<DM_Page, DM_Annot, Void> {
    @Override
    public void onResult(boolean success, DM_Page m, DM_Annot annot, Void result) {
        owner.owner.resetTouchState();
    }

    LinkEditCallback(LinkSettingDialogCallback callback) {
        owner = callback;
    }

    final LinkSettingDialogCallback owner;
}
