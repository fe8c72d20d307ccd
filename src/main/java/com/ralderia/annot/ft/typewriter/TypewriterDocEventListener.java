package com.ralderia.annot.ft.typewriter;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.DocSelection;
import com.ralderia.doc.model.DM_Document;

/**
 * Back first leaves the typewriter tool, otherwise deselects a typewriter being edited; a
 * document about to close ends any typing.
 */
class TypewriterDocEventListener implements DocEventListener {
    final TypewriterModule owner;

    TypewriterDocEventListener(TypewriterModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        if (owner.reader.getToolManager().getActiveTool() == owner.typewriterAnnot) {
            owner.reader.getToolManager().setActiveTool((DocSelection) null);
            return true;
        }
        if (owner.reader.getToolManager().getCurrentAnnotHandler() == owner.typewriterHandler) {
            owner.reader.getDocView().getDocument().setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }

    @Override
    public void onDocumentWillClose(DM_Document doc) {
        owner.typewriterAnnot.closeEditor();
    }
}
