/*
 * Save handler of the name-entry dialog: it checks the typed name, builds the target path in the
 * folder of the current filePath, then either asks before replacing an existing file or exports at
 * once according to the owner's mode. A rejected name keeps the input dialog open and shows a
 * toast.
 */
package com.ralderia.read.func.morecomments;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;

import java.io.File;

class SaveClickListener implements View.OnClickListener
{
    final AnnotExportDialog owner;

    SaveClickListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        String name = owner.inputDialog.getInputEditText().getText().toString().trim();
        // A name that is empty after trimming, or is only the extension such as .pdf, is rejected.
        if (name != null && !"".equals(name) && !owner.extension.equals(name))
        {
            // A typed extension is stripped so it is not doubled: report.pdf becomes report, and
            // .pdf is added again below.
            if (name.endsWith(owner.extension))
            {
                name= name.substring(0,
                                     name.length()
                                     - owner.extension.length());
            }
            // The input dialog is dismissed only once the name has passed the check.
            owner.inputDialog.dismiss();
            // Only the folder of the previous filePath is kept; the typed name replaces its file
            // name.
            String parentPath = FileUtils
                                .getParentPath(owner.filePath);
            owner.filePath = parentPath + "/" + name
                                   + owner.extension;
            // owner.file is set only for this existence check and set back to null after either
            // branch.
            owner.file = new File(owner.filePath);
            if (owner.file.exists())
            {
                // The confirm button goes to OverwriteConfirmListener and the other to
                // ReplaceConfirmListener; both reach the owner through this listener, so they act
                // on the filePath set just above.
                OverwriteConfirmListener okListener = new OverwriteConfirmListener(this);
                ReplaceConfirmListener cancelListener = new ReplaceConfirmListener(this);
                owner.showConfirmDialog(
                    owner.context,
                    owner.context
                    .getResources()
                    .getString(
                        AppResource
                        .getIdentifier(AppResource.R2.string,
                           "rv_emailreview_warningdlg_title",
                           R.string.rv_emailreview_warningdlg_title)),
                    owner.context
                    .getResources()
                    .getString(
                        AppResource
                        .getIdentifier(AppResource.R2.string,
                           "fx_string_filereplace_warning",
                           R.string.fx_string_filereplace_warning)),
                    okListener, cancelListener);
            }
            else
            {
                // Modes 3 and 4 both export annotations and differ only in the boolean passed;
                // with any other mode nothing is exported here.
                if (owner.mode == 2)
                    owner.exportForm(owner.filePath);
                else if (owner.mode == 3)
                    owner.exportAnnots(owner.filePath, false);
                else if (owner.mode == 4)
                    owner.exportAnnots(owner.filePath, true);
            }
            owner.file = null;
        }
        else
        {
            // The name prompt string is reused as the toast text and shown for 2000 ms.
            AppContext.getInstance().getToastManager().show(owner.context.getResources().getString(
                                      AppResource.getIdentifier(AppResource.R2.string,
                                                    "rd_annot_inputname_title",
                                                    R.string.rd_annot_inputname_title
                                                    )), 2000);
        }
    }
}
