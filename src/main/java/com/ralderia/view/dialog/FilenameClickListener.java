package com.ralderia.view.dialog;

import android.view.View;

/**
 * A tap on the file name opens the rename dialog with the name without its extension.
 */
class FilenameClickListener implements View.OnClickListener {
    final UIDocSaveAsDialog dialog;

    FilenameClickListener(UIDocSaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showRenameDialog(dialog.filenameView.getText().toString());
    }
}
