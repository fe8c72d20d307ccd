/*
 * Takes the file chosen in a file-select dialog, stores its path in the pending conversion event,
 * and hands the event to the tool to send. Cancelling does nothing.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.view.dialog.fileselect.FileSelectDialog;

class ConvertPathCallback implements FileSelectDialog.Callback {
    final ConnectPdfTool manager;
    final CTP_ConvertToCPDFEvent event;

    ConvertPathCallback(ConnectPdfTool tool, CTP_ConvertToCPDFEvent event) {
        this.manager = tool;
        this.event = event;
    }

    @Override
    public void onFileSelected(String path) {
        this.event.mDatas.setValue(1, path);
        this.manager.sendConvertEvent(this.event);
    }

    @Override
    public void onCancel() {

    }
}
