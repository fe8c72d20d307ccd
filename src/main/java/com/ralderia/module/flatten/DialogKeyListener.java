/*
 * A dialog key listener that treats the Back key as cancelling a save: the dialog is dismissed and
 * the cancel for the module's folderId is reported to the library module, if that module is
 * registered.
 */
package com.ralderia.module.flatten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final FLT_Module module;

    DialogKeyListener(FLT_Module module) {
        this.module = module;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back is handled, so the cancel fires once per press. Returning true
        // consumes it, while other keys and the press itself return false and are left to the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            LibraryModule module1 = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (null != module1) {
                module1.onSaveCancelled(this.module.folderId);
            }
            return true;
        } else {
            return false;
        }
    }
}
