package com.ralderia.read.panel.attachment;

/**
 * The delete button is usable while at least one row is checked.
 */
class AttachmentAdapterListener extends AttachmentAdapter.Listener {

    AttachmentAdapterListener(AttachmentPanel panel) {
        super(panel);
    }

    @Override
    void onCheckedChanged(int checkedCount) {
        if (panel.deleteButton != null)
            panel.deleteButton.setEnabled(checkedCount > 0);
    }
}
