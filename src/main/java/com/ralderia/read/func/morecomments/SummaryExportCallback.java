/*
 * On OK, builds a file name in the chosen folder from the open document's base name and the
 * owner's extension, stores it in owner.filePath, closes the chooser and opens the name-entry step
 * through exportFile with the annotation summary title.
 */
package com.ralderia.read.func.morecomments;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Button handler for the summary save chooser: OK confirms the folder and cancel cancels.
 */
class SummaryExportCallback implements MatchDialog.DialogListener
{
    final SaveLocationListener parent;

    SummaryExportCallback(SaveLocationListener outer)
    {
        parent = outer;
    }

    /**
     * Back presses get no handling in this callback.
     */
    @Override
    public void onBackClick()
    {

    }

    @Override
    public void onResult(long param)
    {
        if (param == MatchDialog.DIALOG_OK)
        {
            // The suggested name starts from the open document's own base name.
            String fileName = FileUtils.getBaseName(AppContext.getInstance().getReaderContext()
                    .getDocView().getDocument().getDocumentInfo().filePath);
            parent.owner.filePath = parent.owner.saveDialog.getSelectedPath() + "/" + fileName
                                    + parent.owner.extension;
            // The full path goes through getUniquePath, and only its base name is kept and
            // rejoined with the chosen folder and extension, so filePath and the name passed to
            // exportFile agree.
            String newPath = FileUtils.getUniquePath(parent.owner.filePath);
            newPath = FileUtils.getBaseName(newPath);
            parent.owner.filePath = parent.owner.saveDialog.getSelectedPath() + "/" + newPath
                                    + parent.owner.extension;
            // getSelectedPath has already been read, so the chooser can be dismissed before
            // exportFile.
            parent.owner.saveDialog.dismiss();
            // the pattern lists characters not allowed in a file name
            parent.owner.exportFile(parent.owner.context, "[/\\\\:*?<>|\"\n\t]",
                                    parent.owner.context.getResources().getString(
                                        AppResource.getIdentifier(AppResource.R2.string,
                                                      "rd_more_view_annot_summarize",
                                                      R.string.rd_more_view_annot_summarize
                                                      )),
                                    "",
                                    newPath.trim()
                                    + parent.owner.extension,
                                    parent.owner.handleBitmap, parent.owner.bbox);

        }
        else if (param == MatchDialog.DIALOG_CANCEL)
        {
            // Buttons other than OK and cancel are ignored.
            parent.owner.saveDialog.dismiss();
        }
    }
}
