package com.ralderia.view.annot;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.dialog.PermissionDialog;

/**
 * The comment of an annotation: a dialog that shows its text and lets the user change it.
 */
public final class AnnotNoteView {

    private AnnotNoteView() {
    }

    public static void show(DM_Annot annot) {
        if (annot == null || AppContext.getInstance().getMainActivity() == null)
            return;
        PermissionDialog dialog = new PermissionDialog(AppContext.getInstance().getMainActivity());
        String subject = annot.getSubject();
        dialog.setTitle(subject == null || subject.isEmpty() ? annot.getType() : subject);
        dialog.getPromptView().setVisibility(View.GONE);
        dialog.getInputEditText().setSingleLine(false);
        dialog.getInputEditText().setMinLines(3);
        dialog.getInputEditText().setText(annot.getContents());
        dialog.getOkButton().setOnClickListener(new SaveClick(dialog, annot));
        dialog.show();
    }

    static class SaveClick implements View.OnClickListener {
        final PermissionDialog dialog;
        final DM_Annot annot;

        SaveClick(PermissionDialog dialog, DM_Annot annot) {
            this.dialog = dialog;
            this.annot = annot;
        }

        @Override
        public void onClick(View v) {
            String text = dialog.getInputEditText().getText().toString();
            if (!text.equals(annot.getContents()) && annot.getPage() != null) {
                // The page hands the new contents to the annotation's handler, which commits a
                // modify event with the old and new text and an undo item.
                DM_Annot properties = new DM_Annot(null, annot.getType());
                properties.setProperties(annot);
                properties.setContents(text);
                annot.getPage().modifyAnnot(annot, properties, true, true, null, null);
            }
            dialog.dismiss();
        }
    }
}
