/*
 * Shows the insert menu only when the active tool switches to the module's edit controller from a
 * different tool. Re-selecting the same tool or leaving it does nothing.
 */
package com.ralderia.module.editor;

import com.ralderia.app.event.OnToolChangeListener;
import com.ralderia.doc.DocSelection;

class ToolChangeListener implements OnToolChangeListener {
    final EditModule owner;

    ToolChangeListener(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onToolChanged(DocSelection last, DocSelection current) {
        if (current == owner.editController && last != owner.editController) {
            owner.showInsertMenu();
        }
    }
}
