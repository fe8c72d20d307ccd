/*
 * Builds the save-as target from the chosen folder and the typed name. It then either asks before
 * replacing an existing file, or records the target and runs the save callback.
 */
package com.ralderia.read.imp;

import android.view.View;

import com.ralderia.doc.Document;
import com.ralderia.view.dialog.PermissionDialog;

import java.io.File;

class SaveAsConfirmListener implements View.OnClickListener {
        final SaveAsDialogListener owner;
        final PermissionDialog dialog;
        final String targetDir;

        SaveAsConfirmListener(SaveAsDialogListener owner1, PermissionDialog dialog,String dir) {
            this.owner = owner1;
            this.dialog = dialog;
            targetDir = dir;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            String name = dialog.getInputEditText().getText().toString();
            // The extension depends on the document entry: protectType 2 gives .ppdf, otherwise
            // fileFormat 3 gives .ofd, otherwise .pdf. E.g. folder /docs and name report with
            // neither gives /docs/report.pdf.
            String fullPath = targetDir + "/" + name;
            if (owner.docEntry != null && owner.docEntry.protectType == 2)
                fullPath += ".ppdf";
            else if (owner.docEntry != null && owner.docEntry.fileFormat == 3)
                fullPath += ".ofd";
            else
                fullPath += ".pdf";
            File dest = new File(fullPath);
            // if the file has already exist, alert.
            if (dest.exists()) {
                // The folder is passed too, so declining the overwrite reopens the name dialog
                // there.
                owner.showReplaceDialog(fullPath, targetDir);
            } else {
                owner.document.getFileDescriptor().saveMode = Document.SAVE_MODE_SAVE_AS;
                owner.document.getFileDescriptor().saveAsPath = fullPath;
                owner.onSaved.run();
            }
        }
    }
