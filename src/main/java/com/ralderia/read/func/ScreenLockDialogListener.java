/*
 * Click handler of the screen-lock tool item. It closes the mode dialog and then sends code 7 with
 * no value to the module's item listener.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.view.menu.ToolItem;
import com.ralderia.view.menu.ToolItemClickListener;

class ScreenLockDialogListener implements ToolItemClickListener {
    final ScreenLockModule owner;

    ScreenLockDialogListener(ScreenLockModule screenLockModule) {
        this.owner = screenLockModule;
    }

    @Override
    public void onItemClick(ToolItem toolItem) {
        AppContext.getInstance().getReaderContext().getMainFrame().dismissModeDialog();
        this.owner.itemListener.onValueChanged(7, null);
    }
}
