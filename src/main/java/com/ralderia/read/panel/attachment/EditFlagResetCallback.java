/*
 * Clears the editing flag on the panel's adapterListener whenever a save reports back, whether
 * flag is true or false. The other two callbacks do nothing.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.doc.model.DM_Annot;

import java.util.ArrayList;
import java.util.List;

class EditFlagResetCallback implements AttachmentPanel.AttachmentCallback {
    final AttachmentAdapterListener owner;

    EditFlagResetCallback(AttachmentAdapterListener panelcontroller) {
        owner = panelcontroller;
    }

    @Override
    public void onAnnotSaved(boolean flag, DM_Annot dm_annot, String s) {
        owner.panel.adapterListener.editing = false;
    }

    @Override
    public void onNamesLoaded(ArrayList<ArrayList<String>> arraylist) {
    }

    @Override
    public void onAnnotsLoaded(boolean flag, List<DM_Annot> list) {
    }
}
