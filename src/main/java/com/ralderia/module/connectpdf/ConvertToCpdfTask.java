/*
 * Callback that runs once a check has decided whether the current document may be converted to a
 * connected PDF. On success it sends a CTP_ConvertToCPDFEvent, first asking for a target PDF path
 * when the document can be saved as a file but not modified in place; on failure it shows a toast.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class ConvertToCpdfTask extends SimpleCallback<Void, Void, Void> {
    final ConnectPdfTool tool;

    ConvertToCpdfTask(ConnectPdfTool tool) {
        this.tool = tool;
    }

    @Override
    public void onResult(boolean result, Void param, Void data, Void extra) {
        if (result) {
            CTP_ConvertToCPDFEvent convertEvent = new CTP_ConvertToCPDFEvent();
            // With no open document nothing happens and no message is shown.
            if (this.tool.reader.getDocView().getDocument() != null) {
                // A document that may only be saved as a copy needs a target file first
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderContext().getDocView().getDocument().canModifyFile()) {
                    // The dialog starts at the current file's path with "pdf" as extension;
                    // FileSelectCallback sends the event once a path is chosen.
                    new FileSelectDialog(this.tool.reader.getMainFrame().getActivity(), this.tool.reader.getDocView().getDocument().getDocumentInfo().filePath, "pdf", new FileSelectCallback(this, convertEvent)).show();
                } else {
                    this.tool.sendConvertEvent(convertEvent);
                }
            }
        } else {
            AppContext.getInstance().getToastManager().show(AppResource.getString("connected_pdf_conver_to_cpdf_not_foxit_user", R.string.connected_pdf_conver_to_cpdf_not_foxit_user));
        }
    }
}
