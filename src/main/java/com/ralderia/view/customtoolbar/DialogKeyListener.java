package com.ralderia.view.customtoolbar;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.view.propertybar.PropertyBarActions;

/**
 * Back in the tool list closes an open property bar first, then the list.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final CustomToolbarController owner;

    DialogKeyListener(CustomToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
            return false;
        PropertyBarActions propertyBar = AppContext.getInstance().getReaderContext().getMainFrame().getPropertyBar();
        if (propertyBar != null && propertyBar.isVisible()) {
            propertyBar.reset();
            return true;
        }
        dialog.dismiss();
        return true;
    }
}
