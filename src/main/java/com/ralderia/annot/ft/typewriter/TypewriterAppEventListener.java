package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.doc.model.DM_Annot;

/**
 * When another annotation becomes current while text is being typed, the typed text is finished
 * first.
 */
class TypewriterAppEventListener implements AnnotEventListener {
    final TypewriterModule owner;

    TypewriterAppEventListener(TypewriterModule owner) {
        this.owner = owner;
    }

    @Override
    public void onCurrentAnnotChanged(DM_Annot last, DM_Annot current) {
        if (current != null && owner.typewriterAnnot.isEditing) {
            owner.typewriterAnnot.onDeactivate();
        }
    }
}
