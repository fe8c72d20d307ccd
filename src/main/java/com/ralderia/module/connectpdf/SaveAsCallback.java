/*
 * Takes the path chosen in a file dialog, stores it as value 1 of the new-version event's data,
 * and sends the event through the tool; cancelling sends nothing.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class SaveAsCallback implements FileSelectDialog.Callback {

    final ConnectPdfTool module;
    final CTP_Generate_New_VersionEvent event;


    SaveAsCallback(ConnectPdfTool module, CTP_Generate_New_VersionEvent event) {

        this.module = module;
        this.event = event;
    }

    @Override
    public void onFileSelected(String sourceFile) {
        event.mDatas.setValue(1, sourceFile);
        module.sendNewVersionEvent(event);
    }

    @Override
    public void onCancel() {

    }
}
