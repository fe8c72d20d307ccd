/*
 * On OK, builds a file name in the chosen folder from the open document's base name and the
 * owner's extension, stores it in owner.filePath, closes the chooser and opens the name-entry step
 * through exportFile with the form-export title.
 */
package com.ralderia.read.func.morecomments;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;
import com.ralderia.view.dialog.match.MatchDialog;

/**
 * Same flow as SummaryExportCallback, but titled for form export. OK confirms the folder, cancel only
 * closes the chooser, and other buttons do nothing.
 */
class FormExportCallback implements MatchDialog.DialogListener
{
    final AnnotExportDialog owner;

    FormExportCallback(AnnotExportDialog outer)
    {
        owner = outer;
    }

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
            owner.filePath = owner.saveDialog.getSelectedPath() + "/" + fileName
                                   + owner.extension;
            // The full candidate path goes through getUniquePath, then only its base name is kept
            // and rejoined with the folder and extension, so filePath and the suggested name
            // agree.
            String newPath = FileUtils.getUniquePath(owner.filePath);
            newPath = FileUtils.getBaseName(newPath);
            owner.filePath = owner.saveDialog.getSelectedPath() + "/" + newPath
                                   + owner.extension;
            // The selected folder has already been read twice above, so the chooser can be
            // dismissed before exportFile runs.
            owner.saveDialog.dismiss();
            // exportFile gets the pattern of characters not allowed in a name, the form-export
            // title, an empty string, the trimmed name plus extension, and the owner's
            // handleBitmap and bbox.
            owner.exportFile(
                owner.context, "[/\\\\:*?<>|\"\n\t]",
                owner.context.getResources().getString(
                    AppResource.getIdentifier(AppResource.R2.string,
                                  "formfiller_export_title",
                                  R.string.formfiller_export_title
                                  )),
                "", newPath.trim()
                + owner.extension, owner.handleBitmap,
                owner.bbox);
        }
        else if (param == MatchDialog.DIALOG_CANCEL)
        {
            owner.saveDialog.dismiss();
        }
    }
}
