/*
 * Handles the result of the save-as dialog on the ad path and always dismisses the dialog first.
 * Choice 4 shows a rewarded ad, and its reward leads through AdRewardCallback and
 * PurchaseResultCallback to AdOptimizeRunnable. Choice 1 reports a cancelled save for the module's
 * current folderId to the library module. Any other choice only closes the dialog.
 */
package com.ralderia.module.flatten;

import com.calrilin.PrefsManager;
import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class AdDialogCallback implements MatchDialog.DialogListener{
    final FLT_Module module;
    final UIDocSaveAsDialog dialog;

    AdDialogCallback(FLT_Module module, UIDocSaveAsDialog dialog) {
        this.module = module;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long index) {
        dialog.dismiss();
        if (index == 4L) {
            PrefsManager.getInstance().showAd(AppContext.getInstance().getMainActivity(), "admorepage", new AdRewardCallback(this));
        } else if (index == 1L) {
            // The library module may not be registered, so the cancel report is skipped when the
            // lookup returns null.
            LibraryModule libraryModule = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (null != libraryModule) {
                libraryModule.onSaveCancelled(module.folderId);
            }
        }
    }

    @Override
    public void onBackClick() {

    }
}
