/*
 * Handles the choice made in the save-as strategy dialog. It first copies the dialog's folder
 * values into the module, then dismisses the dialog. On OK, formats 1 and 2 save at once with
 * modes 0 and 2, while format 4 first checks a subscription and saves through PurchaseCallback and
 * OptimizeRunnable with mode 1. Cancel reports the folder to the library module.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppContext;
import com.ralderia.home.filetag.LibraryModule;
import com.ralderia.module.connectpdf.account.AppFoxitAccount;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.UIDocSaveAsDialog;
import com.ralderia.view.dialog.match.MatchDialog;

/** 选择保存策略对话框的回调 */
class SaveAsDialogCallback implements MatchDialog.DialogListener {
    final FLT_Module module;
    final UIDocSaveAsDialog dialog;

    SaveAsDialogCallback(FLT_Module module, UIDocSaveAsDialog dialog) {
        this.module = module;
        this.dialog = dialog;
    }

    @Override
    public void onResult(long index) {
        // Copied before the branch, so every outcome, including cancel, leaves folderId and
        // folderPath set for onSaveCancelled and for later save callbacks.
        module.folderId = dialog.getFolderNames();
        module.folderPath = dialog.getFileNames();
        dialog.dismiss();
        if (index == MatchDialog.DIALOG_OK) {
            String filePath = dialog.getFilePath();
            // Format values other than 1, 2 and 4 match no case, and nothing is saved.
            switch (dialog.getSelectedFormat()) {
                case 1:
                    StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FILE_SAVEAS_ORIGINAL");
                    // An undo-clear option of 2 becomes true; any other value becomes false.
                    boolean batchUndoClearOriginal = dialog.getUndoClearOption() == 2;
                    module.saveDocument(0, filePath, batchUndoClearOriginal);
                    break;
                case 2:
                    StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "EVENT_READ_MORE_FILE_SAVEAS_FLATTEN");
                    boolean batchUndoClearFlatten = dialog.getUndoClearOption() == 2;
                    module.saveDocument(2, filePath, batchUndoClearFlatten);
                    break;
                case 4:
                    // Passes the raw option rather than a boolean; OptimizeRunnable does the == 2
                    // check only after the subscription succeeds.
                    AppFoxitAccount.getInstance().subscribe(new PurchaseCallback(this, filePath, dialog.getUndoClearOption()));
                    break;
            }
        } else if (index == MatchDialog.DIALOG_CANCEL) {
            // This local variable hides the field, so the field is reached through this.module.
            LibraryModule module = (LibraryModule) AppContext.getInstance().getModuleByName("library");
            if (null != module) {
                module.onSaveCancelled(this.module.folderId);
            }
        }
    }

    @Override
    public void onBackClick() {

    }

}
