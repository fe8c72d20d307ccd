/*
 * Copies the attachment tab's shown state into the mode manager. When the tab with id 4 changes,
 * panel 4 is set visible exactly when the tab is shown; changes to other tabs are ignored.
 */
package com.ralderia.read.panel.attachment;

import com.ralderia.app.event.PanelTabListenerAdapter;
import com.ralderia.view.panel.PanelTab;

class TabStateListener extends PanelTabListenerAdapter {
    final AttachmentPanel panel;

    TabStateListener(AttachmentPanel attachmentpanel) {
        this.panel = attachmentpanel;
    }

    @Override
    public void onTabChanged(PanelTab paneltab) {
        if (paneltab.getTabId() == 4) {
            if (paneltab.isShown()) {
                panel.panelManager.setPanelVisible(4, true);
                return;
            } else {
                panel.panelManager.setPanelVisible(4, false);
                return;
            }
        } else {
            return;
        }
    }
}
