/*
 * Item handler for the export-type list: it closes the type dialog, sets mode and extension from
 * the chosen row, and opens a folder chooser that starts in the open document's folder, or in the
 * app directory when that folder is empty or the document path is not writable. The chooser lists
 * folders and PDF files through PdfFileFilter, and its buttons go to SummaryExportCallback.
 */
package com.ralderia.read.func.morecomments;

import android.view.View;
import android.widget.AdapterView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.FileUtils;

class SaveLocationListener implements AdapterView.OnItemClickListener
{
    final AnnotExportDialog owner;

    SaveLocationListener(AnnotExportDialog outer)
    {
        owner = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.typeDialog.dismiss();
        // Row 0 selects mode 3 and row 1 mode 4, both with .pdf; any other row leaves mode and
        // extension as they were.
        if (position == 0)
        {
            owner.mode = 3;
            owner.extension = ".pdf";
        }
        else if (position == 1)
        {
            owner.mode = 4;
            owner.extension = ".pdf";
        }
        
        String path = AppContext.getInstance().getReaderContext().getDocView().getDocument()
                .getDocumentInfo().filePath;
        // With no document path nothing more happens, though the type dialog is already dismissed.
        if (path == null || "".equals(path))
            return;
        String parentPath = FileUtils.getParentPath(path);
        // Writability is checked on the document's own path, not on its parent folder.
        if ("".equals(parentPath) || !AppContext.getInstance().getStorageManager().isWritable(path))
            parentPath = FileUtils.getAppDirectory();

        PdfFileFilter fileFilter = new PdfFileFilter(this);
        String strDlgTitle = owner.context.getResources().getString(
                                 AppResource.getIdentifier(AppResource.R2.string,
                                               "rd_annot_save_to",
                                               R.string.rd_annot_save_to 
                                               ));
        SummaryExportCallback cb = new SummaryExportCallback(this);
        // The chooser starts in parentPath, and its buttons are reported to the callback built
        // above.
        owner.showSaveDialog(owner.context, parentPath, fileFilter, strDlgTitle, 5L, cb);
    }
}
