/*
 * Confirm handler for overwriting a file that already exists: it closes the confirmation dialog
 * and runs the export chosen by the owner's mode on the same filePath.
 */
package com.ralderia.read.func.morecomments;

import android.view.View;

import java.io.File;

class OverwriteConfirmListener implements View.OnClickListener
{
    final SaveClickListener parent;

    OverwriteConfirmListener(SaveClickListener outer)
    {
        parent = outer;
    }

    @Override
    public void onClick(View v)
    {
        parent.owner.tabDialog.dismiss();
        if (parent.owner.mode == 2)
            parent.owner.exportForm(parent.owner.filePath);
        else if (parent.owner.mode == 3)
        {
            // In mode 3 the existing file is deleted first and the export runs only if the delete
            // succeeds; modes 2 and 4 export without deleting.
            if (new File(parent.owner.filePath).delete())
                parent.owner.exportAnnots(parent.owner.filePath, false);
        }
        else if (parent.owner.mode == 4)
            parent.owner.exportAnnots(parent.owner.filePath, true);
    }
}
