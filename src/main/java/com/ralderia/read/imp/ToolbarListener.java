/*
 * After any toolbar item click, the layout's panel is marked checked when a mode is active with a
 * tab id above zero. It is marked unchecked otherwise, including when no mode is set.
 */
package com.ralderia.read.imp;

import com.ralderia.app.event.ToolbarEventAdapter;
import com.ralderia.view.menu.ToolItem;

class ToolbarListener extends ToolbarEventAdapter {
        final ReaderController owner;

        ToolbarListener(ReaderController owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(ToolItem btn) {
            if (owner.readerLayout.getModeManager().getCurrentMode() != null && owner.readerLayout.getModeManager().getCurrentMode().getTabId() > 0) {
                owner.readerLayout.setPanelChecked(true);
            } else {
                owner.readerLayout.setPanelChecked(false);
            }
        }
    }
