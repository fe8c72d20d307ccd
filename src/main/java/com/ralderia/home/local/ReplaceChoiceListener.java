package com.ralderia.home.local;

import android.widget.CheckBox;

import com.ralderia.view.dialog.match.MatchDialog;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * "Replace" for a file that already exists in the paste target. With "apply to all" checked the
 * paste runs at once, replacing every remaining duplicate; otherwise the next duplicate is asked
 * about.
 */
class ReplaceChoiceListener implements MatchDialog.ConfirmListener {
    final LocalHomePage.PasteTargetCallback callback;
    final CheckBox applyAll;
    final List<FileItem> dups;
    final UIMatchDialog dialog;
    final String gotoPath;
    final FileItem curDup;

    ReplaceChoiceListener(LocalHomePage.PasteTargetCallback callback, CheckBox applyAll, List<FileItem> dups,
                          UIMatchDialog dialog, String gotoPath, FileItem curDup) {
        this.callback = callback;
        this.applyAll = applyAll;
        this.dups = dups;
        this.dialog = dialog;
        this.gotoPath = gotoPath;
        this.curDup = curDup;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        if (applyAll.isChecked()) {
            dups.clear();
        }
        callback.confirmReplace(dups, gotoPath);
    }
}
