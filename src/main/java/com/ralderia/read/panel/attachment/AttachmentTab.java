/*
 * Panel tab for the attachment panel. Activating it with an open document starts loading while
 * loadStatus is 0, and it refuses to close while edit mode is on.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.app.AppContext;
import com.ralderia.view.panel.BasePanelTab;

class AttachmentTab extends BasePanelTab {
    final AttachmentPanel panel;

    AttachmentTab(AttachmentPanel attachmentpanel, int i, String s, View view, int j, View view1) {
        super(i, s, view, j, view1);
        panel = attachmentpanel;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        if (panel.loadStatus == 0 &&
                AppContext.getInstance().getReaderContext().getDocView().getDocument() != null) {
            panel.startPageLoad();
        }
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    @Override
    public boolean canClose() {
        // A close request in edit mode only leaves edit mode and returns false, so the next close
        // request succeeds.
        if (panel.editMode) {
            AttachmentPanel.changeEditMode(panel, 1);
            return false;
        } else {
            return true;
        }
    }
}
