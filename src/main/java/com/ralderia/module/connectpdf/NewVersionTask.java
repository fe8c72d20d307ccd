/*
 * Acts on a step's result before a new version is registered. When isCanceled is true, it builds a
 * new-version event and sends it through the tool. When it is false, it only shows the
 * not-a-registered-user toast.
 */
package com.ralderia.module.connectpdf;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class NewVersionTask extends SimpleCallback<Void,Void,Void> {

    final ConnectPdfTool module;

    NewVersionTask(ConnectPdfTool module) {
        this.module = module;
    }

    @Override
    public void onResult(boolean isCanceled, Void param, Void result, Void progress) {
        if(isCanceled){

            CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();

            // Nothing happens when no document is open.
            if (module.reader.getDocView().getDocument() != null) {
                // A document that can be saved as a copy but not modified in place needs a target
                // path. SaveAsPathCallback stores the chosen path in the event and sends it, and
                // cancelling the dialog sends nothing.
                if (AppContext.getInstance().getReaderContext().getDocView().getDocument().canSaveAsFile() && !AppContext.getInstance().getReaderContext().getDocView().getDocument().canModifyFile()) {
                    // Select path
                    FileSelectDialog openFilePopup = new FileSelectDialog(module.reader.getMainFrame().getActivity(), module.reader.getDocView().getDocument().getDocumentInfo().filePath, "pdf", new SaveAsPathCallback(this, event));

                    openFilePopup.show();
                } else {
                    module.sendNewVersionEvent(event);
                }
            }
        } else {
            AppContext.getInstance().getToastManager().show(AppResource.getString("connected_pdf_register_new_version_not_foxit_user", R.string.connected_pdf_register_new_version_not_foxit_user));
        }
    }
}
