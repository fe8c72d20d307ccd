/*
 * Handler for the second button of the overwrite confirmation: it closes that dialog, moves
 * filePath to a free name in the same folder, and reopens the name-entry step with that name and a
 * title picked by the owner's mode.
 */
package com.ralderia.read.func.morecomments;

import android.view.View;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;

class ReplaceConfirmListener implements View.OnClickListener
{
    final SaveClickListener parent;

    ReplaceConfirmListener(SaveClickListener outer)
    {
        parent = outer;
    }

    @Override
    public void onClick(View v)
    {
        parent.owner.tabDialog.dismiss();
        // The getUniquePath result is split into folder and base name, and filePath is rebuilt
        // from them with the owner's extension, so it matches the name suggested below.
        String uniquePath = FileUtils.getUniquePath(parent.owner.filePath);
        String fileName = FileUtils.getBaseName(uniquePath);
        String parentPath = FileUtils.getParentPath(uniquePath);
        parent.owner.filePath = parentPath + "/" + fileName
                                      + parent.owner.extension;
        String strTitle = "";
        // Mode 2 uses the form-export title, modes 3 and 4 the annotation summary title, and any
        // other mode the generic name-entry title.
        if (parent.owner.mode == 2)
        {
            strTitle = parent.owner.context.getResources().getString(
                           AppResource.getIdentifier(AppResource.R2.string,
                                         "formfiller_export_title",
                                         R.string.formfiller_export_title
                                         ));
        }
        else if (parent.owner.mode == 3
                 || parent.owner.mode == 4)
        {
            strTitle = parent.owner.context.getResources().getString(
                           AppResource.getIdentifier(AppResource.R2.string,
                                         "rd_more_view_annot_summarize",
                                         R.string.rd_more_view_annot_summarize
                                         ));
        }
        else
        {
            strTitle = parent.owner.context.getResources().getString(
                           AppResource.getIdentifier(AppResource.R2.string,
                                         "rd_annot_inputname_title",
                                         R.string.rd_annot_inputname_title
                                         ));
        }
        // The suggested name is trimmed and given the extension; the pattern of disallowed
        // characters is the same one both save-folder callbacks pass.
        parent.owner.exportFile(
            parent.owner.context, "[/\\\\:*?<>|\"\n\t]",
            strTitle, "", fileName.trim()
            + parent.owner.extension, parent.owner.handleBitmap,
            parent.owner.bbox);
    }
}
