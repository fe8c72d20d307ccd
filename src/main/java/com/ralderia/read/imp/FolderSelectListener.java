package com.ralderia.read.imp;

import com.ralderia.view.dialog.fileselect.UIFolderSelectDialog;
import com.ralderia.view.dialog.match.MatchDialog;

class FolderSelectListener implements MatchDialog.DialogListener {
        final SaveAsDialogListener owner;
        final UIFolderSelectDialog dialog;

        FolderSelectListener(SaveAsDialogListener owner,
                             UIFolderSelectDialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        /**
         * The picker is dismissed first. OK goes on to the name dialog for the current
         * folder; any other button runs onCancel if set.
         */
        @Override
        public void onResult(long btnType) {
            dialog.dismiss();
            if (btnType == MatchDialog.DIALOG_OK) {
                String dir = dialog.getSelectedPath();
                owner.showSaveNameDialog(dir);
            } else if (owner.onCancel != null)
                owner.onCancel.run();
        }

        @Override
        public void onBackClick() {

        }
    }
